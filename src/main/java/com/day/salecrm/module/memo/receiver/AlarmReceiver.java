/*
 * Handles a reminder broadcast by alerting the user and posting a notification. It reads the
 * reminder text and a notification id from the intent, switches the device to normal ringer mode,
 * plays the default notification sound once and vibrates once. It then posts a notification titled
 * with the text that opens MainActivity and is dismissed when tapped.
 */
package com.day.salecrm.module.memo.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.day.salecrm.R;
import com.day.salecrm.module.main.MainActivity;

import java.io.IOException;

public class AlarmReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("content");
        int id = intent.getIntExtra("id",0);
        Bundle bundle = intent.getExtras();
        // When the "content" extra is missing or empty, both content and id are read again from
        // the extras bundle, with id defaulting to 0.
        if(content==null||"".equals(content)){
            content = bundle.getString("content");
            id = bundle.getInt("id",0);
        }

        // 2表示正常响铃模式
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This changes the device-wide ringer setting, and the change stays after this broadcast
        // is handled.
        audioManager.setRingerMode(2);

        /**
         * 播放声音
         */
        PlaySound(context);
        /**
         * 震动
         */
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of -1 means the pattern plays once: a 3000 ms pause followed by 3000 ms
        // of vibration.
        vibrator.vibrate(new long[]{3000, 3000}, -1); // 停止 开启


        /* 创建一个启动其他Activity的Intent */
        Intent mIntent = new Intent(context, MainActivity.class);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same request code 0 and
        // intent, and replaces it.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context,0, mIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(content)
                .setTicker(content);

        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        mBuilder.setContentIntent(mPendingIntent);
        mBuilder.setAutoCancel(true);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 发出notification
        mNotificationManager.notify(id, mBuilder.build());
    }

    /**
     * Creates a new MediaPlayer on each call and prepares it synchronously. Any failure is only
     * printed, so onReceive still goes on to vibrate and post the notification.
     */
    public void PlaySound(Context mContext) {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            MediaPlayer mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mContext, notification);
            mMediaPlayer.setLooping(false); // 不循环播放
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
