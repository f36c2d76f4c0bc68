package com.PelvaVan.stockcontroller.Tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.MyBus;
import com.PelvaVan.stockcontroller.Utils.ResultEvent;
import com.PelvaVan.stockcontroller.Utils.SyncEvent;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.evernote.android.job.Job;
import com.orhanobut.logger.Logger;

public class SyncJob extends Job {
    public static final String TAG = "autoSync_tag";

    @NonNull
    @Override
    protected Result onRunJob(final Params params) {

        Logger.d("run JOB");
        // The job runs on a worker thread with the application context: the message (a toast, as in
        // AlarmReceiver) and the bus posts (Otto wants the main thread) go through the main looper.
        final Context context = getContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getResources().getString(R.string.auto_sync_system_will_update), Toast.LENGTH_SHORT).show();

                // Sync events are posted only when online and logged in. Otherwise the job still
                // reports SUCCESS.
                if (Utilities.isOnline(context) && Utilities.isLogged(context)) {
                    // The flag is set before the events are posted, so their subscribers already see
                    // the automatic mode.
                    MainActivity.isAutoSync = true;
                    MyBus.getInstance().post(new ResultEvent("launchAlarmSync"));
                    MyBus.getInstance().post(new SyncEvent(false));
                }
            }
        });
        return isCanceled() ? (params.isPeriodic() ? Result.FAILURE : Result.RESCHEDULE) : Result.SUCCESS;
    }
}
