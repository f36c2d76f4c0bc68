/*
 * Runs a scheduled export. onRunJob reads type, share, sort, columns, portrait, isAutomatic and
 * emailTo from the job extras and passes them to exports_pdf.prepareExport. Missing extras fall
 * back to the defaults given in the call.
 */
package com.PelvaVan.stockcontroller.Tasks;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;

import java.util.ArrayList;
import java.util.Arrays;

public class Automatic_Export_Job extends Job {
    public static final String TAG = "automatic_export_tag";

    @NonNull
    @Override
    protected Result onRunJob(final Params params) {

        // The scheduler must supply the "columns" string array, because unlike the other extras it
        // has no default.
        String[] positions = params.getExtras().getStringArray("columns");
        final ArrayList columns = new ArrayList<>(Arrays.asList(positions));

        exports_pdf.prepareExport(getContext(), params.getExtras().getString("type", "warehouse"), params.getExtras().getBoolean("share", true)
                , params.getExtras().getString("sort", "LOWER(name) ASC"), columns, params.getExtras().getBoolean("portrait", true),
                params.getExtras().getBoolean("isAutomatic", true), params.getExtras().getString("emailTo", ""));

        return isCanceled() ? (params.isPeriodic() ? Result.FAILURE : Result.RESCHEDULE) : Result.SUCCESS;
    }
}
