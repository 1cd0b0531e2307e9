/*
 * Shows the about screen, whose back row closes it the way the system Back key does; SettingsTest
 * confirms the activity then finishes.
 */
package dobre.com.wiadomosci;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Plain this would be the listener here, so the outer activity is named.
                About.this.onBackPressed();
            }
        });
    }

}
