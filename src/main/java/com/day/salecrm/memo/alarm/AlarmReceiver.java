/*
 * Turns an alarm broadcast from AlarmHelper into a notification titled with the memo name; tapping
 * it opens MainActivity and dismisses it.
 */
package com.day.salecrm.memo.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.day.salecrm.R;
import com.day.salecrm.main.MainActivity;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		String content = intent.getStringExtra("content");
		// The alarm id becomes the notification id, so each alarm gets its own notification and a
		// repeat of the same id replaces it; a missing id falls back to 0.
		int id = intent.getIntExtra("id", 0);
		Intent startIntent = new Intent(context, MainActivity.class);
		// Request code 0 with FLAG_CANCEL_CURRENT means each new notification replaces the one
		// shared launch PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.notification).setContentTitle(content)
				.setTicker(content);
		// DEFAULT_ALL asks for the default sound, vibration and lights.
		mBuilder.setDefaults(Notification.DEFAULT_ALL);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(id, mBuilder.build());
	}
}
