/*
 * Settings screen with a notifications switch, a link to the About screen and a quit button. The
 * switch is bound to the "notification" int in the package-named SharedPreferences, the same store
 * One uses for its ad counter. In that value, 0 means on and 1 means off. Each toggle is written
 * at once with apply.
 */
package dobre.com.wiadomosci;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

public class Settings extends AppCompatActivity {

    int notifications =0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        LinearLayout quit = (LinearLayout) findViewById(R.id.quit);
        LinearLayout aboutInfo = (LinearLayout) findViewById(R.id.aboutInfo);
        Switch switch1 = (Switch) findViewById(R.id.switch1);

        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // The default of 0 means a missing key shows the switch as on. A value other than 0 or 1
        // leaves the switch in its layout state.
        notifications = prefs.getInt("notification", 0);

        if(notifications == 0){switch1.setChecked(true);}
        if(notifications == 1){switch1.setChecked(false);}

        // The listener is attached after the initial setChecked calls, so showing the stored value
        // does not write it back.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();

                if (isChecked) {
                    editor.putInt("notification", 0);
                } else {
                    editor.putInt("notification", 1);
                }

                editor.apply();

            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Settings.this.onBackPressed();
            }
        });

        aboutInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent slideactivity = new Intent(Settings.this, About.class);
                startActivity(slideactivity);

            }
        });

        // Moves the task to the background and then ends the app's own process, so the next launch
        // starts in a fresh process.
        quit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);

            }
        });

    }

    /**
     * Only forwards to the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
