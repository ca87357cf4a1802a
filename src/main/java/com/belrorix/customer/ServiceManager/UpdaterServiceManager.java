/*
 * Keeps a started service running with an ongoing "Live Tracking" notification and a repeating log
 * tick. onCreate builds the notification once: it is posted under NOTIFICATION_ID, and on Android
 * O and later it is also passed to startForeground. Each onStartCommand starts a chain on the
 * shared handler that reposts itself every 5000 ms. onDestroy clears those chains and cancels the
 * posted notification.
 */
package com.belrorix.customer.ServiceManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belrorix.customer.R;

import java.util.Timer;

public class UpdaterServiceManager extends Service {

    public ReferApiInterface referApiInterface;

    private Timer timer;
    // Runs the logging chains on the main looper; onDestroy removes them.
    private final Handler handler = new Handler();
    private final int UPDATE_INTERVAL = 60000;
    private String CHANNEL_ID = "Mizden";
    Notification notification;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    NotificationChannel notificationChannel;
    NotificationCompat notificationCompat;

    public UpdaterServiceManager() {
        timer = new Timer();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationForeground();
    }

    /**
     * ID used by notify and by the cancel in onDestroy; startForeground uses 1 instead, so the two
     * calls use different IDs.
     */
    private int NOTIFICATION_ID = 3;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start adds another chain on the service's handler.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Reposts itself every 5000 ms until onDestroy removes the chains.
                handler.postDelayed(this, 5000);
                Log.e("service", "refersMethod: " );
            }
        }, 5000);
        Log.e("service", "refersMethod: " );
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent; the intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
        // A null token matches every pending runnable and message on this handler, including the
        // chains from several starts.
        handler.removeCallbacksAndMessages(null);
        // notificationManager is assigned in notificationForeground during onCreate, so it is null
        // only if onCreate never reached that point.
        if(notificationManager!=null)
            notificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public interface ReferApiInterface {
        void refersMethod();
    }





    /**
     * On O and later the channel must exist before a notification is posted on it. The second
     * createNotificationChannel below reuses CHANNEL_ID, so it updates the existing channel rather
     * than adding one, and Android does not raise an existing channel's importance that way.
     */
    private void notificationForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //You should create a NotificationChannel on Android O (26) and higher
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            notificationChannel = new NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            //You should use the traditional Builder
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        notificationBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText("Live Tracking")
                .setOngoing(true)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.notification_ic);

        // 1000 ms on and 300 ms off; on O and later lights are set by the channel, so this only
        // takes effect on older versions.
        notificationBuilder.setLights(Color.YELLOW, 1000, 300);

        // Fetched again because the pre-O branch never assigned notificationManager.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID , NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            // The tracking notification built above, on the same channel.
            notification = notificationBuilder.build();

            startForeground(1, notification);

        }
    }


}
