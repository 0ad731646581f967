package com.velleren.user.soqia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velleren.user.soqia.activities.MainActivity;

/**
 * Receives the server's push messages about orders (sent to the token that MainActivity hands
 * the server). Each message reloads the orders list on screen, through MainActivity's local
 * receivers, and is shown as a notification that opens the driver's orders ("order_") or the
 * client's notifications ("noti").
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /** The local broadcasts that MainActivity's two receivers listen for. */
    public static final String CLIENT_ORDERS = "com.velleren.user.soqia.CLIENT_ORDERS";
    public static final String DRIVER_ORDERS = "com.velleren.user.soqia.DRIVER_ORDERS";
    private static final String CHANNEL = "orders";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        // Only a stored type of "2" counts as a driver; any other value is handled as a client.
        boolean driver = SharedPrefManager.getInstance(getApplicationContext()).get_usertype().equals("2");
        // The reload is broadcast before the notification is built, so lists refresh even if the
        // message has no title or body. A local broadcast reaches only receivers registered in
        // this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(driver ? DRIVER_ORDERS : CLIENT_ORDERS));

        RemoteMessage.Notification notification = message.getNotification();
        // The notification payload wins, and data-only messages fall back to the "title" and
        // "body" keys. Either may be null, which gives a notification without text. With a
        // notification payload this method runs only while the app is in the foreground.
        String title = notification != null ? notification.getTitle() : message.getData().get("title");
        String body = notification != null ? notification.getBody() : message.getData().get("body");
        // NEW_TASK with CLEAR_TASK drops any running task, so MainActivity starts fresh and reads
        // the "order_" or "noti" extra.
        Intent open = new Intent(this, MainActivity.class).putExtra(driver ? "order_" : "noti", "1")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with UPDATE_CURRENT makes every notification share one PendingIntent.
        // That holds because the extras depend only on the user type. FLAG_IMMUTABLE is required
        // from Android 12.
        PendingIntent tap = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26. Creating an existing channel again keeps its importance, so
        // calling this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.orders), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The millisecond clock cut to an int gives each message its own id, so notifications do
        // not replace each other. Two in the same millisecond would share one.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(tap)
                .build());
    }
}
