/*
 * Opens One, the post screen, from MainActivity's rows and checks what it shows and does. Each row
 * part starts One with its post's full title in the OneTitle extra. One shows the title, time and
 * category, an HTML body in a WebView and a main image. Further tests cover the image list and its
 * full-screen layer, sharing, the Settings and back buttons, and the Ad counter kept in
 * preferences.
 */
package dobre.com.wiadomosci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OneTest {

    /**
     * The same per-test server and Glide reset as in MainActivityTest.
     */
    @Rule
    public final NewsServerRule server = new NewsServerRule();

    /** Taps one part of a list row and returns the intent it starts. */
    static Intent tap(MainActivity activity, int position, int part) {
        // Row lookup goes through the MainActivityTest helpers, and the started intent must target
        // One.
        MainActivityTest.row(activity, R.id.openlist, position).findViewById(part).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(One.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static One open(Intent intent) {
        One one = Robolectric.buildActivity(One.class, intent).setup().get();
        // Idles the main looper once, so work One posted during setup runs before the caller reads
        // its views.
        Wait.until(() -> true);
        return one;
    }

    /**
     * Starts MainActivity afresh and opens the post in row 0 through its mode1 block.
     */
    static One openFirst() {
        return open(tap(MainActivityTest.startLoaded(), 0, R.id.mode1));
    }

    @Test
    public void tappingEachRowPartOpensItsPost() {
        MainActivity activity = MainActivityTest.startLoaded();
        // Row 1 holds two posts, view3 and view4; the list shows shortened titles, but the extra
        // carries the full one.
        assertEquals("Siatkarze w finale mistrzostw Europy", tap(activity, 1, R.id.view3).getStringExtra("OneTitle"));
        assertEquals("Szczyt klimatyczny zakończony porozumieniem", tap(activity, 1, R.id.view4).getStringExtra("OneTitle"));
        assertEquals("Islandia: nowa erupcja wulkanu na półwyspie Reykjanes", tap(activity, 4, R.id.mode2).getStringExtra("OneTitle"));

        One one = open(tap(activity, 0, R.id.mode1));
        assertEquals("Sejm przyjął ustawę o ochronie małych rzek", ((TextView) one.findViewById(R.id.title)).getText().toString());
        assertEquals("17.12.2026 23:14", ((TextView) one.findViewById(R.id.time)).getText().toString());
        assertEquals("Kraj", ((TextView) one.findViewById(R.id.categor)).getText().toString());
        // The body is checked as the HTML string passed to loadDataWithBaseURL.
        String html = shadowOf((WebView) one.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
        assertEquals("<p><b>Sejm przyjął ustawę o ochronie małych rzek. Najważniejsze informacje z działu Kraj.</b></p>", html);
        ImageView img = one.findViewById(R.id.img);
        Wait.until(() -> MainActivityTest.loaded(img));
        assertTrue(MainActivityTest.loaded(img));
    }

    @Test
    public void postImageIsListedAndShownFullScreen() {
        One one = openFirst();
        RecyclerView images = one.findViewById(R.id.openlistimg);
        // The first post has one image. Tapping it shows the full-screen bg layer, and tapping
        // either bg or imgOne hides it again.
        assertEquals(1, images.getAdapter().getItemCount());
        View bg = one.findViewById(R.id.bg);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, bg.getVisibility());
        bg.performClick();
        assertEquals(View.GONE, bg.getVisibility());
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        one.findViewById(R.id.imgOne).performClick();
        assertEquals(View.GONE, bg.getVisibility());
    }

    @Test
    public void shareSendsLinkThroughChooser() {
        One one = openFirst();
        one.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(one).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Udostępnij wpis", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the post's web address.
        assertEquals("http://news-portal.example/wpis/2", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesAndSettingsOpensSettings() {
        One one = openFirst();
        // Settings starts the Settings activity, and back finishes One.
        one.findViewById(R.id.settings).performClick();
        assertEquals(Settings.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
        one.findViewById(R.id.back).performClick();
        assertTrue(one.isFinishing());
    }

    @Test
    public void interstitialCounterCyclesAndUnloadedAdCoversNothing() {
        MainActivity activity = MainActivityTest.startLoaded();
        Intent post = tap(activity, 0, R.id.mode1);
        // Each opening of One moves the Ad preference along 1, 2, 3, 4 and back to 0, so five
        // openings make one cycle.
        int[] counts = {1, 2, 3, 4, 0};
        for (int count : counts) {
            One one = open(post);
            assertEquals(count, one.getSharedPreferences(one.getPackageName(), Context.MODE_PRIVATE).getInt("Ad", -1));
            // At count 2, even after 3 s of looper time, nothing is started and One stays open,
            // because InterstitialAd.isLoaded() returns false.
            if (count == 2) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                assertNull(shadowOf(one).getNextStartedActivity());
                assertFalse(one.isFinishing());
            }
        }
    }
}
