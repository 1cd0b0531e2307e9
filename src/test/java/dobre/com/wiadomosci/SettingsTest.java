/*
 * Checks the Settings screen: the notification switch writes 0 or 1 under "notification" and
 * reopens in its saved state, About opens and names the app, and each back control finishes its
 * screen.
 */
package dobre.com.wiadomosci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    static int saved() {
        Context context = RuntimeEnvironment.getApplication();
        // The -1 default tells "never written" apart from 0.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("notification", -1);
    }

    @Test
    public void notificationSwitchSavesAndShowsState() {
        Switch switch1 = open().findViewById(R.id.switch1);
        // The switch starts checked; a click stores 1, the value under which
        // MessageListenerService posts nothing, and the next click stores 0.
        assertTrue(switch1.isChecked());
        switch1.performClick();
        assertEquals(1, saved());
        switch1.performClick();
        assertEquals(0, saved());
        // After a third click stores 1, a newly opened Settings shows the switch unchecked.
        switch1.performClick();
        assertFalse(((Switch) open().findViewById(R.id.switch1)).isChecked());
    }

    @Test
    public void aboutShowsAppNameAndBackClosesIt() {
        Settings settings = open();
        settings.findViewById(R.id.aboutInfo).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        // innerText gathers all the text in the About window.
        assertTrue(ShadowView.innerText(about.getWindow().getDecorView()).contains("Wiadomości"));
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void backClosesSettings() {
        Settings settings = open();
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }
}
