/*
 * Short-lived service that reminds the user to check inventories. On each start it reads its
 * settings and posts a reminder notification if the stored last run is more than three days old.
 * It then schedules itself to start again three days later through AlarmManager and stops at once.
 * The reminder and the rescheduling both happen in onCreate, so the cycle continues only as long
 * as each alarm fires.
 */
package com.PelvaVan.stockcontroller.Utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.util.Log;

import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;

public class CheckRecentRun extends Service {

	private static final String TAG = "CheckRecentPlay";

	/**
	 * One day in milliseconds is 24 × 60 × 60 × 1000 = 86400000, and delay is three of them,
	 * 259200000.
	 */
	private static Long MILLISECS_PER_DAY = 86400000L;
	private static Long MILLISECS_PER_MIN = 60000L;
	/** Milliseconds after which to run the service again (delay default is 3 DAYS) 86400000*3*/
	private static long delay = (MILLISECS_PER_DAY * 3);

	@Override
	public void onCreate() {
		super.onCreate();

		Log.v(TAG, "Service started");

		SharedPreferences settings = new ObscuredSharedPreferences(
				this.getApplication(), this.getSharedPreferences("Stock_Controller", MODE_PRIVATE));

		// Notifications count as enabled when the "enabled" key is absent.
		if (settings.getBoolean("enabled", true)) {
			// A missing "lastRun" reads as Long.MAX_VALUE, which is never below the cutoff, so no
			// reminder is sent until a run time has been stored. For example, a lastRun four days
			// ago is below now minus three days, so the reminder fires.
			if (settings.getLong("lastRun", Long.MAX_VALUE) < System
					.currentTimeMillis() - delay) {
				try {
					// If the big-style notification throws, the plainer one without a large icon
					// is tried instead.
					sendNotificationBig();
				} catch (Exception e) {
					sendNotification();
				}
			}
		} else {
			Log.i(TAG, "Notifications are disabled");
		}

		// The alarm is set whether or not a notification went out, so disabling notifications does
		// not end the schedule.
		setAlarm();

		Log.v(TAG, "Service stopped");
		this.stopSelf();
	}

	/**
	 * FLAG_CANCEL_CURRENT with the fixed request code 131313 replaces any earlier pending intent,
	 * so only one future start stays scheduled. RTC_WAKEUP lets the alarm wake the device at the
	 * wall-clock time.
	 */
	public void setAlarm() {
		// get a "PendingIntent"
		PendingIntent pi = PendingIntent.getService(this, 131313,
				new Intent(this, CheckRecentRun.class),
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
		Log.v(TAG, "Alarm set");
	}

	@TargetApi(16)
	public void sendNotificationBig() {

		String desc = getString(R.string.remember_control_inventories);

		Intent resultIntent = new Intent(this, MainActivity.class);
		Notification.Builder mBuilder = new Notification.Builder(this)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 131314,
						resultIntent, PendingIntent.FLAG_UPDATE_CURRENT))
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(desc).setDefaults(Notification.DEFAULT_ALL)
				.setStyle(new Notification.BigTextStyle().bigText(desc))
				.setSmallIcon(R.drawable.logo_notification)
				.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher))
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setTicker(desc).setWhen(System.currentTimeMillis());
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Both notification methods use id 131314, so a new reminder replaces an earlier one
		// instead of stacking.
		mNotifyMgr.notify(131314, mBuilder.build());

		Log.v(TAG, "Notification sent");
	}

	@TargetApi(16)
	public void sendNotification() {

		String desc = getString(R.string.remember_control_inventories);

		Intent resultIntent = new Intent(this, MainActivity.class);
		Notification.Builder mBuilder = new Notification.Builder(this)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 131314,
						resultIntent, PendingIntent.FLAG_UPDATE_CURRENT))
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(desc).setDefaults(Notification.DEFAULT_ALL)
				.setStyle(new Notification.BigTextStyle().bigText(desc))
				.setSmallIcon(R.drawable.logo_notification)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setTicker(desc).setWhen(System.currentTimeMillis());
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotifyMgr.notify(131314, mBuilder.build());

		Log.v(TAG, "Notification sent");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
