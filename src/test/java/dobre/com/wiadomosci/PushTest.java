/*
 * Checks the push path against the local server. Registration stores the token, reports it and
 * records success; with the server down it keeps the same token and records failure, broadcasting
 * each time. A received message becomes one notification that opens MainActivity, and none appears
 * when the notification preference is 1.
 */
package dobre.com.wiadomosci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Also provides NewsServer.tokens, which records every registered token.
     */
    @Rule
    public final NewsServerRule server = new NewsServerRule();

    /**
     * The app's own preferences file, named after the package, as the app classes use it.
     */
    static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    static void register() {
        // Calls onHandleIntent directly on the test thread, so registration, network call
        // included, has finished before the next line runs.
        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleIntent(new Intent());
    }

    @Test
    public void registrationSendsTokenAndRecordsWhetherServerTookIt() {
        List<Intent> done = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent);
            }
        }, new IntentFilter(Prefs.REGISTRATION_COMPLETE));

        register();
        // A missing token reads as "", which fails the isEmpty check.
        String token = prefs().getString(Prefs.GCM_TOKEN, "");
        assertFalse(token.isEmpty());
        assertTrue(NewsServer.tokens.contains(token));
        assertTrue(prefs().getBoolean(Prefs.SENT_TOKEN_TO_SERVER, false));

        server.stop();
        register();
        // The token is reused because the InstanceID store keeps it; only the sent flag changes.
        assertEquals(token, prefs().getString(Prefs.GCM_TOKEN, ""));
        // With a default of true, passing proves false was written, not merely absent.
        assertFalse(prefs().getBoolean(Prefs.SENT_TOKEN_TO_SERVER, true));
        // Local broadcasts arrive through the main looper, so Wait.until idles it until both
        // completion broadcasts are in.
        Wait.until(() -> done.size() == 2);
        assertEquals(2, done.size());
    }

    static List<Notification> receive() {
        Intent message = new Intent().putExtra("from", "news").putExtra("title", "Pilne").putExtra("message", "Nowy wpis w serwisie");
        // startCommand passes the intent to onStartCommand, which hands its extras to
        // onMessageReceived as one message.
        Robolectric.buildService(MessageListenerService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void messageShowsNotificationOpeningMain() {
        List<Notification> shown = receive();
        assertEquals(1, shown.size());
        assertEquals("Pilne", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nowy wpis w serwisie", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void messageShowsNothingWhenSwitchedOff() {
        // commit writes synchronously, so the service reads 1.
        prefs().edit().putInt("notification", 1).commit();
        assertTrue(receive().isEmpty());
    }
}
