package com.PelvaVan.stockcontroller;

import android.app.Application;

import com.PelvaVan.stockcontroller.Tasks.Automatic_Export_Job;
import com.PelvaVan.stockcontroller.Tasks.SyncJob;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;

import jonathanfinerty.once.Once;

/**
 * App start: Once's store and the android-job manager with the app's two jobs (auto sync and
 * automatic exports).
 */
public class StockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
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
