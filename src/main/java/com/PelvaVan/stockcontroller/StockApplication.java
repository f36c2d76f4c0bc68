package com.PelvaVan.stockcontroller;

import android.app.Application;
import android.os.StrictMode;

import com.PelvaVan.stockcontroller.Tasks.Automatic_Export_Job;
import com.PelvaVan.stockcontroller.Tasks.SyncJob;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;

import jonathanfinerty.once.Once;

/**
 * App start: the VM policy for file links, Once's store and the android-job manager with the
 * app's two jobs (auto sync and automatic exports).
 */
public class StockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The shares (and the camera) hand other apps file:// links. With the manifest's target SDK,
        // Android 7 and later would stop those (FileUriExposedException); a policy that detects
        // nothing lets them through.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Once.initialise(this);
        JobManager.create(this).addJobCreator(new JobCreator() {
            @Override
            public Job create(String tag) {
                switch (tag) {
                    case SyncJob.TAG:
                        return new SyncJob();
                    case Automatic_Export_Job.TAG:
                        return new Automatic_Export_Job();
                    default:
                        return null;
                }
            }
        });
    }
}
