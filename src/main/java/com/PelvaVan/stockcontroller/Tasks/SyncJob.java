package com.PelvaVan.stockcontroller.Tasks;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.MyBus;
import com.PelvaVan.stockcontroller.Utils.ResultEvent;
import com.PelvaVan.stockcontroller.Utils.SyncEvent;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.evernote.android.job.Job;
import com.orhanobut.logger.Logger;
import com.tapadoo.alerter.Alerter;

public class SyncJob extends Job {
    public static final String TAG = "autoSync_tag";

    @NonNull
    @Override
    protected Result onRunJob(final Params params) {

        Logger.d("run JOB");
        // getContext() is cast to Activity, so this job must run with an activity context or the
        // cast throws.
        Alerter.create((Activity) getContext())
                .setText(getContext().getResources().getString(R.string.auto_sync_system_will_update))
                .setIcon(R.drawable.ic_face)
                .setBackgroundColor(R.color.colorAccent)
                .show();

        // Sync events are posted only when online and logged in. Otherwise the job still reports
        // SUCCESS.
        if (Utilities.isOnline(getContext()) && Utilities.isLogged(getContext())) {
            // The flag is set before the events are posted, so their subscribers already see the
            // automatic mode.
            MainActivity.isAutoSync = true;
            MyBus.getInstance().post(new ResultEvent("launchAlarmSync"));
            MyBus.getInstance().post(new SyncEvent(false));
        }
        return isCanceled() ? (params.isPeriodic() ? Result.FAILURE : Result.RESCHEDULE) : Result.SUCCESS;
    }
}
