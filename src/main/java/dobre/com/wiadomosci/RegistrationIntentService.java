/*
 * Runs registration on IntentService's worker thread: it fetches the token, stores it, reports it
 * to the server with a GET, then records the outcome and announces completion with a local
 * broadcast. Every path, failing or not, ends in the same save and broadcast.
 */
package dobre.com.wiadomosci;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Gets this install's push token, keeps it under Prefs.GCM_TOKEN and sends it to the news server.
 * Prefs.SENT_TOKEN_TO_SERVER tells whether the server took it.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // One editor gathers both values, so they are applied together at the end.
        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
        boolean sent = false;
        HttpURLConnection conn = null;
        try {
            String token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
            // The token goes into the editor before any network step, so it is kept even when
            // sending fails.
            editor.putString(Prefs.GCM_TOKEN, token);
            URL url = new URL(getResources().getString(R.string.url_server) + "/app_register.php?token=" + token);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(MainActivity.READ_TIMEOUT);
            conn.setConnectTimeout(MainActivity.CONNECTION_TIMEOUT);
            conn.setRequestMethod("GET");
            // Only a 200 reply counts as sent; any other code, or any exception such as a refused
            // connection, leaves sent false.
            sent = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.e("Registration", "error: " + e);
        } finally {
            // conn is still null when the failure came before openConnection.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Written on every run, so a failed attempt overwrites an earlier true.
        editor.putBoolean(Prefs.SENT_TOKEN_TO_SERVER, sent);
        editor.apply();
        // Receivers of REGISTRATION_COMPLETE hear this after each attempt, whether it succeeded or
        // not.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Prefs.REGISTRATION_COMPLETE));
    }
}
