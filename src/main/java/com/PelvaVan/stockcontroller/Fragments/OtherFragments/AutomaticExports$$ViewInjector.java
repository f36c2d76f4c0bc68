/*
 * Binds the five view fields of AutomaticExports by id: the report and period spinners, the email
 * input, the create-job button and the job container. reset() sets them back to null.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class AutomaticExports$$ViewInjector<T extends AutomaticExports> implements ButterKnife.Injector<T> {
  /**
   * Every binding uses the required lookup, so a missing id fails here with the quoted field name
   * in the message; the view is then cast to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_report, "field 'spinnerReport'");
    target.spinnerReport = finder.castView(view, R.id.spinner_report, "field 'spinnerReport'");
    view = finder.findRequiredView(source, R.id.spinner_period, "field 'spinnerPeriod'");
    target.spinnerPeriod = finder.castView(view, R.id.spinner_period, "field 'spinnerPeriod'");
    view = finder.findRequiredView(source, R.id.input_email, "field 'emailTo'");
    target.emailTo = finder.castView(view, R.id.input_email, "field 'emailTo'");
    view = finder.findRequiredView(source, R.id.btn_create_job, "field 'createJob'");
    target.createJob = finder.castView(view, R.id.btn_create_job, "field 'createJob'");
    view = finder.findRequiredView(source, R.id.job_container, "field 'container_jobs'");
    target.container_jobs = finder.castView(view, R.id.job_container, "field 'container_jobs'");
  }

  /**
   * Once reset has run, these fields stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.spinnerReport = null;
    target.spinnerPeriod = null;
    target.emailTo = null;
    target.createJob = null;
    target.container_jobs = null;
  }
}
