/*
 * Reads the on/off switch from the preferences file named after the package, builds an
 * auto-cancelling notification with NotificationCompat and posts it under a fixed id.
 */
package dobre.com.wiadomosci;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Shows each received push message (its "title" and "message") as a notification that opens
 * MainActivity, unless notifications are switched off in Settings ("notification" is 1).
 */
public class MessageListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A missing key reads as 0, so notifications are on until Settings stores 1.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("notification", 0) == 1) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(data.getString("title"))
                .setContentText(data.getString("message"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // With the id fixed at 0, each new message replaces the previous notification instead of
        // adding another.
        manager.notify(0, builder.build());
    }
}
