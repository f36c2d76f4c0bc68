/*
 * Handles an alarm broadcast by showing a toast. When the device is online and a user is logged
 * in, it asks the app over MyBus to run an automatic sync, at most once per hour as judged by the
 * Once library for the "sync_data" tag.
 */
package com.PelvaVan.stockcontroller.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;

import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String SYNC_HOUR = "sync_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The toast appears on every broadcast, even when the checks below skip the sync.
        Toast.makeText(context, context.getResources().getString(R.string.auto_sync_system_will_update), Toast.LENGTH_SHORT).show();
        if (Utilities.isOnline(context) && Utilities.isLogged(context)) {
            if (!Once.beenDone(TimeUnit.HOURS, 1, SYNC_HOUR)) {
                // The static flag is set before the events are posted, so subscribers handling
                // them can already see that this sync was started automatically.
                MainActivity.isAutoSync = true;
                MyBus.getInstance().post(new ResultEvent("launchAlarmSync"));
                MyBus.getInstance().post(new SyncEvent(false));
            }
        }
    }
}
