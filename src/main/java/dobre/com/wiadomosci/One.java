/*
 * Shows one news post passed in through Intent extras: its title, date and categories as text, its
 * HTML body in a WebView, and its header image. Each open also advances an open counter in the
 * package-named SharedPreferences. One open in five loads an interstitial ad and shows it after
 * two seconds if it is ready by then. The header image is also put into a horizontal RecyclerView.
 * showImg opens the bg overlay with an enlarged image, and tapping the overlay or that image hides
 * it again. Pressing back leaves the screen and then blanks the WebView.
 */
package dobre.com.wiadomosci;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class One extends AppCompatActivity {
    /**
     * Post fields are filled from Intent extras in onCreate. OneLink is also the text the share
     * button sends.
     */
    String OneTitle = "";
    String OneContent = "";
    String OneCategories = "";
    String OneDate = "";
    String OneImg = "";
    String OneLink = "";
    /**
     * Created only on the open that finds the stored counter at 1, so on other opens it stays
     * null.
     */
    private InterstitialAd mInterstitialAd;
    private RecyclerView mRVImages;
    private ListsAdapterOne mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);


        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Open counter; the default of 0 means the very first open shows no ad.
        int ad = prefs.getInt("Ad", 0);
        Log.e("Ad", "" + ad);

        // Only the open that reads 1 shows an ad. With the wrap below, the stored value runs
        // 0,1,2,3,4,0,..., so the 2nd, 7th and 12th opens and so on read 1.
        if (ad ==1){

            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


            AdRequest adRequest = new AdRequest.Builder().build();

            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(adRequest);

            // The ad gets two seconds to load; if it is not loaded by then, it is skipped for this
            // open and not retried.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            }, 2000);

        }

        // Pre-increment then wrap: a read value of 4 becomes 5 and is stored as 0, which keeps the
        // counter in 0..4.
        if (++ad==5){ad=0;}

        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
        editor.putInt("Ad", ad);
        editor.apply();

        final ImageView img = (ImageView) findViewById(R.id.img);
        final ImageView imgOne = (ImageView) findViewById(R.id.imgOne);

        final RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        final RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);

        final TextView categor = (TextView) findViewById(R.id.categor);
        final WebView content = (WebView) findViewById(R.id.content);
        final TextView time = (TextView) findViewById(R.id.time);
        final TextView title = (TextView) findViewById(R.id.title);


        final RelativeLayout settings = (RelativeLayout) findViewById(R.id.settings);
        final RelativeLayout share = (RelativeLayout) findViewById(R.id.share);

        // getStringExtra returns null for any extra the sender did not put in.
        Intent intent = getIntent();
        OneTitle = intent.getStringExtra("OneTitle");
        OneContent= intent.getStringExtra("OneContent");
        OneCategories = intent.getStringExtra("OneCategories");
        OneLink = intent.getStringExtra("OneLink");
        OneImg= intent.getStringExtra("OneImg");
        OneDate= intent.getStringExtra("OneDate");

        Log.e("Link", OneLink);

        title.setText(OneTitle);
        time.setText(OneDate);
        categor.setText(OneCategories);

        String htmlString=OneContent;
        String mimeType = "text/html";
        String encoding = "utf-8";
        // JavaScript is on so scripts inside the post HTML can run, and the null base URL loads
        // the HTML string as a standalone page.
        content.getSettings().setJavaScriptEnabled(true);
        content.loadDataWithBaseURL(null, htmlString, mimeType, encoding, null);

        Handler handler = new Handler();

        // Animates the WebView to full opacity 300 ms after the HTML load is started.
        handler.postDelayed(new Runnable() {
            public void run() {
                content.animate().alpha(1);
            }
        }, 300);

        // The image view, Glide load and image list are set up only when OneImg is not the empty
        // string.
        if(!"".equals(OneImg)) {
            // Glide loads the URL asynchronously and caches the original downloaded data on disk.
            Glide
                    .with(One.this)
                    .load(OneImg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);

            // The post carries one image; it is listed for showImg.
            List<Lists> data = new ArrayList<>();
            Lists oneImg = new Lists();
            oneImg.img = OneImg;
            oneImg.thumb = OneImg;
            data.add(oneImg);
            // Horizontal list holding the single post image as both full image and thumbnail.
            mRVImages = (RecyclerView) findViewById(R.id.openlistimg);
            mAdapter = new ListsAdapterOne(One.this, data);
            mRVImages.setAdapter(mAdapter);
            mRVImages.setLayoutManager(new LinearLayoutManager(One.this, LinearLayoutManager.HORIZONTAL, false));
        }

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                One.this.onBackPressed();
            }
        });

        // Tapping either the overlay background or the enlarged image closes the overlay.
        bg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideImg();
            }
        });

        imgOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideImg();
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent slideactivity = new Intent(One.this, Settings.class);
                startActivity(slideactivity);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Shares only the post link as plain text, letting the user pick the target app
                // from the system chooser.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, OneLink);
                startActivity(Intent.createChooser(shareIntent, "Udostępnij wpis"));
            }
        });

    }

    /**
     * Makes the bg overlay visible and loads the given image URL into imgOne, falling back to the
     * no_picture drawable if the load fails. hideImg only hides the overlay, so the last image
     * stays in imgOne.
     */
    public void showImg(String id){

        ImageView img = (ImageView) findViewById(R.id.imgOne);
        RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
        bg.setVisibility(View.VISIBLE);

        Log.e("Img", "1");
        Glide
                .with(One.this)
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.no_picture)
                .into(img);
    }

    private void hideImg(){
        RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
        bg.setVisibility(View.GONE);
    }

    /**
     * The super call finishes the screen. 100 ms later an empty HTML document is loaded into the
     * WebView, so the post page is replaced by a blank one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {
                final WebView content = (WebView) findViewById(R.id.content);
                String htmlString="";
                String mimeType = "text/html";
                String encoding = "utf-8";
                content.getSettings().setJavaScriptEnabled(true);
                content.loadDataWithBaseURL(null, htmlString, mimeType, encoding, null);
            }
        }, 100);

    }

}
