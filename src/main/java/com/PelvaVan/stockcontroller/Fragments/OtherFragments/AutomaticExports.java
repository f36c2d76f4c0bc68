/*
 * Schedules recurring emailed report exports and lists those already scheduled for the current
 * user. Tapping the create button turns the period spinner choice into a millisecond interval and
 * a label, then opens a bottom sheet for the report chosen in the other spinner. Each sheet sets
 * the shared sortOrder from its sort spinner. On Generate it rebuilds the shared columns list from
 * its checkboxes, schedules a periodic network-bound job carrying those choices as extras, and
 * records the returned job id through StockDbHelper. setData redraws the job list from the
 * database; tapping a row deletes that row and cancels its job through mJobManager.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Jobs;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * All nine export sheets write into the same instance fields (period, periodText, sortOrder,
 * columns, portrait, syncJob). Each Generate click therefore uses the values present at that
 * moment, whichever sheet or spinner last set them.
 */
public class AutomaticExports extends BaseFragment {
	private static final String TAG = AutomaticExports.class.getSimpleName();

	/**
	 * Factory that passes no arguments; the fragment takes all its input from its own views and
	 * the database once it is attached.
	 */
	public static AutomaticExports newInstance() {
		AutomaticExports fragment = new AutomaticExports();
		return fragment;
	}

	/**
	 * Recipient address typed on the main screen, not inside a sheet. Every Generate handler reads
	 * it at click time and schedules nothing while it is empty.
	 */
	@InjectView(R.id.input_email)
	EditText emailTo;
	/**
	 * Its click handler is attached in setThings; it only decides which sheet to open and never
	 * schedules a job by itself.
	 */
	@InjectView(R.id.btn_create_job)
	Button createJob;
	/**
	 * Selected position (0 to 8) picks the export method in the create handler's second switch.
	 */
	@InjectView(R.id.spinner_report)
	Spinner spinnerReport;
	/**
	 * Selected position (0 to 2) picks the interval written to period and periodText.
	 */
	@InjectView(R.id.spinner_period)
	Spinner spinnerPeriod;
	/**
	 * Holds one inflated row per stored job. setData empties and refills it on every refresh, so
	 * added or deleted jobs show without reopening the screen.
	 */
	@InjectView(R.id.job_container)
	LinearLayout container_jobs;
	/**
	 * Raw list reused by every sheet. Each Generate click clears it, then appends the keys of
	 * checked boxes in a fixed code order, so the exported column order never depends on the order
	 * the boxes were ticked.
	 */
	private ArrayList columns = new ArrayList<>();

	/**
	 * Obtained at the end of setThings and used only by cancelJob; new jobs are scheduled through
	 * JobRequest.schedule() instead.
	 */
	private JobManager mJobManager;
	/**
	 * Id returned by the most recent schedule() call. It is saved with addOrUpdateJob and later
	 * parsed back in setData so a row can cancel its own job.
	 */
	private int syncJob;

	/**
	 * SQL ORDER BY fragment written by whichever sort spinner last reported a selection. The
	 * listeners map positions to strings such as "LOWER(name) ASC", and the value is copied
	 * unchanged into the "sort" extra.
	 */
	private String sortOrder;
	/**
	 * Starts true but is overwritten from the sheet's toggle on each successful Generate, so the
	 * initial value is never the one sent.
	 */
	private Boolean portrait = true;
	/**
	 * Interval in milliseconds handed to setPeriodic. The create button sets it from the period
	 * spinner just before a sheet opens; for example, position 1 gives TimeUnit.DAYS.toMillis(7) =
	 * 604,800,000.
	 */
	private long period;
	/**
	 * Localized label matching period. It is stored with the job so the list row can show it; the
	 * scheduler only uses the numeric period.
	 */
	private String periodText;


	/**
	 * setThings dereferences the injected views (the container, spinners and button), so they must
	 * already be bound when this runs.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setThings();
		// hasCustomToolbar always returns true here, so the action bar is always hidden in favour
		// of the toolbar named by getToolbarId.
		if (hasCustomToolbar()) {
			hideActionBar();
		}
	}

	/**
	 * Wires the screen: it lists existing jobs first, then fills both spinners and attaches the
	 * create handler. mJobManager is assigned last. That is enough because cancelJob is only
	 * reached from a row click, which cannot happen before this method returns.
	 */
	private void setThings() {
		// Runs before the spinners are filled; it only touches the job container, so the order
		// between the two does not matter.
		setData();

		//spinner report
		List<String> list = new ArrayList<>();
		// Order matters: entries 0 to 8 are matched by index in the create handler's report
		// switch. Inserting or moving an entry here needs the same change in that switch, or the
		// wrong sheet opens.
		list.add(getResources().getString(R.string.warehouses));
		list.add(getResources().getString(R.string.product_types));
		list.add(getResources().getString(R.string.products));
		list.add(getResources().getString(R.string.providers));
		list.add(getResources().getString(R.string.clients));
		list.add(getResources().getString(R.string.transactions));
		list.add(getResources().getString(R.string.transfers));
		list.add(getResources().getString(R.string.inventories));
		list.add(getResources().getString(R.string.alerts));
		// Wraps the list in the platform's standard spinner item layouts; the drop-down layout is
		// set separately on the next line.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerReport.setAdapter(dataAdapter);

		//spinner period
		List<String> list2 = new ArrayList<>();
		// Positions 0, 1 and 2 must stay monthly, weekly and daily, matching the cases in the
		// create handler's period switch.
		list2.add(getString(R.string.once_month));
		list2.add(getString(R.string.once_week));
		list2.add(getString(R.string.once_day));
		ArrayAdapter<String> dataAdapter_autocomplete = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list2);
		dataAdapter_autocomplete.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerPeriod.setAdapter(dataAdapter_autocomplete);

		//button
		createJob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The period is resolved before the sheet opens because the sheet's Generate
				// handler reads period and periodText later without looking at this spinner again.
				// Changing the spinner while a sheet is open has no effect on that sheet's job.
				switch (spinnerPeriod.getSelectedItemPosition()) {
					case 0: // monthly
						// A month is taken as a fixed 31 days: 31 × 86,400,000 = 2,678,400,000 ms.
						// Runs therefore do not line up with calendar month boundaries.
						period = TimeUnit.DAYS.toMillis(31);
						periodText = getResources().getString(R.string.monthly);
						break;
					case 1: // weekly
						// Seven days: 7 × 86,400,000 = 604,800,000 ms.
						period = TimeUnit.DAYS.toMillis(7);
						periodText = getResources().getString(R.string.weekly);
						break;
					case 2: // daily
						// One day, 86,400,000 ms, is the shortest interval offered.
						period = TimeUnit.DAYS.toMillis(1);
						periodText = getResources().getString(R.string.daily);
						break;
				}
				// This switch only opens a sheet. Nothing is scheduled until that sheet's Generate
				// succeeds, and dismissing the sheet leaves no job and no database row behind.
				switch (spinnerReport.getSelectedItemPosition()){
					case 0: //warehouse
						export_warehouse();
						break;
					case 1: //product type
						exportProductType();
						break;
					case 2: //product
						exportProduct();
						break;
					case 3: //provider
						exportProvider();
						break;
					case 4: //clients
						exportClient();
						break;
					case 5: //transactions
						exportTransaction();
						break;
					case 6: //transfers
						exportTransfer();
						break;
					case 7: // inventory
						exportInventory();
						break;
					case 8: // alerts
						exportAlerts();
						break;
				}
			}
		});

		// Returns the process-wide manager that JobManager.create set up; it is kept here only for
		// cancelling.
		mJobManager = JobManager.instance();
	}

	/**
	 * Rebuilds the job list from scratch: it clears the container, loads the jobs for the current
	 * user id and inflates one row per job. It is called on start, after each scheduling and after
	 * each deletion, so the container follows the database after every change made from this
	 * screen.
	 */
	private void setData(){
		StockDbHelper helper = new StockDbHelper(getActivity());
		//delete all views
		container_jobs.removeAllViews();
		String UID = Utilities.getUID(getActivity());
		// Jobs are fetched for the user id from Utilities.getUID; the same id is passed again when
		// a row is deleted.
		final ArrayList<Jobs> list = helper.Get_Jobs(UID);
		// When the list is empty, the loop does nothing and the container stays blank.
		for (int i = 0; i< list.size(); i++) {
			LayoutInflater inflater2 = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so nothing is attached yet; the row is added explicitly
			// to the container at the end of the loop.
			View addView2 = inflater2.inflate(R.layout.job_layout, null);
			LinearLayout job_layout = (LinearLayout) addView2.findViewById(R.id.delete_job);
			final TextView labelText = (TextView) addView2.findViewById(R.id.text2);
			TextView timeText = (TextView) addView2.findViewById(R.id.text1);
			// The stored id is read as a string and must parse as an int, or Integer.parseInt
			// throws NumberFormatException and the remaining rows are not drawn. It is final so
			// each row's click handler captures its own id.
			final int idw = Integer.parseInt(list.get(i).getJobId());
			// The first text shows the recipient address saved for the job.
			labelText.setText(list.get(i).getEmail());
			// The second text joins the stored period and type texts with " - ".
			timeText.setText(list.get(i).getPeriod() + " - " + list.get(i).getType());
			// Tapping a row's delete area removes the job from the database, cancels the scheduled
			// job with the same id and redraws the list. It asks for no confirmation.
			job_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					StockDbHelper helper = new StockDbHelper(getActivity());
					// The delete is keyed by both the job id and the current user id.
					helper.deleteJob(idw,Utilities.getUID(getActivity()));
					helper.close();
					// Cancelling right after the database delete keeps the scheduler and the list
					// in step; skipping either step would leave a row without a job or a job
					// without a row.
					cancelJob(idw);
					// Recursion through the click handler: the whole list is rebuilt, so the
					// tapped row disappears along with its view.
					setData();
				}
			});
				// Index 0 inserts each row at the top, so rows appear in the reverse of the order
				// Get_Jobs returns them. With jobs A, B, C the screen shows C, B, A.
				container_jobs.addView(addView2,0);
		}
	}

	/**
	 * Thin wrapper so the row handlers cancel through the manager obtained in setThings, using the
	 * int id that schedule() returned.
	 */
	private void cancelJob(int jobId) {
		mJobManager.cancel(jobId);
	}

	/**
	 * Opens the warehouse sheet. All nine export methods share this shape: inflate bottom_export,
	 * fill its sort spinner, add checkboxes to checkboxArea, and attach a Generate handler that
	 * validates the email, schedules the job and saves it. Only the sort options, the checkbox
	 * set, the "type" extra and the stored label differ.
	 */
	private void export_warehouse(){
		// A new dialog and view tree are built on every create tap, so checkbox and toggle states
		// from an earlier sheet are not carried over.
		final BottomSheetDialog mBottomSheet = new BottomSheetDialog(getActivity());
		View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_export, null);
		// Checkboxes are added here in code, so the layout only provides the empty container.
		LinearLayout ll = (LinearLayout) sheetView.findViewById(R.id.checkboxArea);
		Spinner spinnerSort = (Spinner) sheetView.findViewById(R.id.spinner_sort);

		//set spinner data
		List<String> list = new ArrayList<>();
		// The order must match the switch in onItemSelected below: position 0 is name ascending
		// and 7 is updated descending.
		list.add(getResources().getString(R.string.name_asc));
		list.add(getResources().getString(R.string.name_desc));
		list.add(getResources().getString(R.string.code_asc));
		list.add(getResources().getString(R.string.code_desc));
		list.add(getResources().getString(R.string.created_asc));
		list.add(getResources().getString(R.string.created_desc));
		list.add(getResources().getString(R.string.updated_asc));
		list.add(getResources().getString(R.string.updated_desc));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSort.setAdapter(dataAdapter);

		// Writes the shared sortOrder field rather than a local, so the value outlives the sheet;
		// Generate reads whatever this or any earlier listener last wrote.
		spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Name and code are wrapped in LOWER so sorting ignores case, while created and
				// updated are compared directly. For example, position 2 yields "LOWER(code) ASC".
				switch (position) {
					case 0:
						sortOrder = "LOWER(name) ASC";
						break;
					case 1:
						sortOrder = "LOWER(name) DESC";
						break;
					case 2:
						sortOrder = "LOWER(code) ASC";
						break;
					case 3:
						sortOrder = "LOWER(code) DESC";
						break;
					case 4:
						sortOrder = "created ASC";
						break;
					case 5:
						sortOrder = "created DESC";
						break;
					case 6:
						sortOrder = "updated ASC";
						break;
					case 7:
						sortOrder = "updated DESC";
						break;
				}
			}

			// Left empty: with no selection, sortOrder keeps its previous value.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Each checkbox is added in display order. The default checked state decides the columns a
		// user gets without touching anything: code, name, location and description on, and the
		// four audit fields off.
		final CheckBox cbCode = new CheckBox(getActivity());
		cbCode.setText(getResources().getString(R.string.code));
		cbCode.setChecked(true);
		ll.addView(cbCode);

		final CheckBox cbName = new CheckBox(getActivity());
		cbName.setText(getResources().getString(R.string.name));
		cbName.setChecked(true);
		ll.addView(cbName);

		final CheckBox cbLocation = new CheckBox(getActivity());
		cbLocation.setText(getResources().getString(R.string.location));
		cbLocation.setChecked(true);
		ll.addView(cbLocation);

		final CheckBox cbDescription = new CheckBox(getActivity());
		cbDescription.setText(getResources().getString(R.string.description));
		cbDescription.setChecked(true);
		ll.addView(cbDescription);

		final CheckBox cbCreated = new CheckBox(getActivity());
		cbCreated.setText(getResources().getString(R.string.created));
		cbCreated.setChecked(false);
		ll.addView(cbCreated);

		final CheckBox cbUserCreated = new CheckBox(getActivity());
		cbUserCreated.setText(getResources().getString(R.string.user_created));
		cbUserCreated.setChecked(false);
		ll.addView(cbUserCreated);

		final CheckBox cbUpdated = new CheckBox(getActivity());
		cbUpdated.setText(getResources().getString(R.string.updated));
		cbUpdated.setChecked(false);
		ll.addView(cbUpdated);

		final CheckBox cbUserUpdated = new CheckBox(getActivity());
		cbUserUpdated.setText(getResources().getString(R.string.user_updated));
		cbUserUpdated.setChecked(false);
		ll.addView(cbUserUpdated);

		// Its checked state becomes the "portrait" extra when Generate is tapped.
		final ToggleButton toogleOrientation = (ToggleButton) sheetView.findViewById(R.id.togglePortrait);
		Button btnGenerate = (Button) sheetView.findViewById(R.id.btn_generate);
		// Generate is the only path that schedules a job. Every branch either sets an error and
		// leaves the sheet open, or schedules, saves, refreshes and closes.
		btnGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only emptiness is checked, not the address format. On failure the sheet stays
				// open and nothing is scheduled.
				if (TextUtils.isEmpty(emailTo.getText().toString())) {
					emailTo.setError(getResources().getString(R.string.email_field_empty));
				} else {
					// Clearing is required because columns is shared with every other sheet;
					// without it, keys from an earlier Generate would be exported as well.
					columns.clear();
					if (cbCode.isChecked())
						columns.add("code");
					if (cbName.isChecked())
						columns.add("name");
					if (cbLocation.isChecked())
						columns.add("location");
					if (cbDescription.isChecked())
						columns.add("description");
					if (cbCreated.isChecked())
						columns.add("created");
					if (cbUserCreated.isChecked())
						columns.add("user_created");
					if (cbUpdated.isChecked())
						columns.add("updated");
					if (cbUserUpdated.isChecked())
						columns.add("user_updated");

					// Copied into the field only here, on a successful Generate.
					portrait = toogleOrientation.isChecked();
					// Presized to the list size so toArray fills this array. The cast is needed
					// because columns is a raw ArrayList. With no box checked, the result is a
					// zero-length array, which is still stored in the extras.
					String[] stockArr = new String[columns.size()];
					stockArr = (String[]) columns.toArray(stockArr);

					// Read at click time, so the address current when Generate is tapped is both
					// put in the extras and saved with the job.
					final String emailAddress = emailTo.getText().toString();

					//create job
					PersistableBundleCompat extras = new PersistableBundleCompat();
					// A fixed key naming the report kind, independent of language; the database
					// row gets the localized label instead.
					extras.putString("type", "warehouse");
					// This boolean and "isAutomatic" are set to true for every job created on this
					// screen.
					extras.putBoolean("share", true);
					// This may be a value written by an earlier sheet's spinner, since sortOrder
					// is shared.
					extras.putString("sort", sortOrder);
					// The key names and value types of these extras must stay in step with
					// whatever reads them when the job runs, because the extras are all the job
					// receives from this screen.
					extras.putStringArray("columns", stockArr);
					extras.putBoolean("portrait", portrait);
					extras.putBoolean("isAutomatic", true);
					extras.putString("emailTo", emailAddress);

					// Each successful Generate schedules a new periodic job under the common tag
					// "automatic_export_tag"; the returned int id is what tells jobs apart. With
					// requirements enforced, the connected-network requirement is checked when the
					// job is due.
					syncJob = new JobRequest.Builder("automatic_export_tag")
							.setPeriodic(period)
							.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
							.setRequirementsEnforced(true)
							.setExtras(extras)
							.build()
							.schedule();

					// Opened for a single write and closed right after it.
					StockDbHelper mydb = new StockDbHelper(getActivity());
					// Saves the localized report label, the new job id, the period label, the
					// address and the current user id; setData reads rows back by user id to draw
					// the list.
					mydb.addOrUpdateJob(getResources().getString(R.string.warehouses), syncJob, periodText, emailAddress, Utilities.getUID(getActivity()));
					mydb.close();
					// Redraws before dismissing, so the new job is already listed when the sheet
					// closes.
					setData();
					mBottomSheet.dismiss();
				}
			}
		});


		// The content view is set only after all listeners are attached, and show() is the last
		// step.
		mBottomSheet.setContentView(sheetView);
		mBottomSheet.show();
	}

	/**
	 * Same flow as export_warehouse without the location checkbox; the "type" extra is
	 * "product_type" and the stored label is R.string.product_types.
	 */
	private void exportProductType(){
		final BottomSheetDialog mBottomSheet = new BottomSheetDialog(getActivity());
		View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_export, null);
		LinearLayout ll = (LinearLayout) sheetView.findViewById(R.id.checkboxArea);
		Spinner spinnerSort = (Spinner) sheetView.findViewById(R.id.spinner_sort);

		//set spinner data
		List<String> list = new ArrayList<>();
		list.add(getResources().getString(R.string.name_asc));
		list.add(getResources().getString(R.string.name_desc));
		list.add(getResources().getString(R.string.code_asc));
		list.add(getResources().getString(R.string.code_desc));
		list.add(getResources().getString(R.string.created_asc));
		list.add(getResources().getString(R.string.created_desc));
		list.add(getResources().getString(R.string.updated_asc));
		list.add(getResources().getString(R.string.updated_desc));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSort.setAdapter(dataAdapter);

		spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						sortOrder = "LOWER(name) ASC";
						break;
					case 1:
						sortOrder = "LOWER(name) DESC";
						break;
					case 2:
						sortOrder = "LOWER(code) ASC";
						break;
					case 3:
						sortOrder = "LOWER(code) DESC";
						break;
					case 4:
						sortOrder = "created ASC";
						break;
					case 5:
						sortOrder = "created DESC";
						break;
					case 6:
						sortOrder = "updated ASC";
						break;
					case 7:
						sortOrder = "updated DESC";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		final CheckBox cbCode = new CheckBox(getActivity());
		cbCode.setText(getResources().getString(R.string.code));
		cbCode.setChecked(true);
		ll.addView(cbCode);

		final CheckBox cbName = new CheckBox(getActivity());
		cbName.setText(getResources().getString(R.string.name));
		cbName.setChecked(true);
		ll.addView(cbName);

		final CheckBox cbDescription = new CheckBox(getActivity());
		cbDescription.setText(getResources().getString(R.string.description));
		cbDescription.setChecked(true);
		ll.addView(cbDescription);

		final CheckBox cbCreated = new CheckBox(getActivity());
		cbCreated.setText(getResources().getString(R.string.created));
		cbCreated.setChecked(false);
		ll.addView(cbCreated);

		final CheckBox cbUserCreated = new CheckBox(getActivity());
		cbUserCreated.setText(getResources().getString(R.string.user_created));
		cbUserCreated.setChecked(false);
		ll.addView(cbUserCreated);

		final CheckBox cbUpdated = new CheckBox(getActivity());
		cbUpdated.setText(getResources().getString(R.string.updated));
		cbUpdated.setChecked(false);
		ll.addView(cbUpdated);

		final CheckBox cbUserUpdated = new CheckBox(getActivity());
		cbUserUpdated.setText(getResources().getString(R.string.user_updated));
		cbUserUpdated.setChecked(false);
		ll.addView(cbUserUpdated);

		final ToggleButton toogleOrientation = (ToggleButton) sheetView.findViewById(R.id.togglePortrait);
		Button btnGenerate = (Button) sheetView.findViewById(R.id.btn_generate);
		btnGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(emailTo.getText().toString())) {
					emailTo.setError(getResources().getString(R.string.email_field_empty));
				} else {
					columns.clear();
					if (cbCode.isChecked())
						columns.add("code");
					if (cbName.isChecked())
						columns.add("name");
					if (cbDescription.isChecked())
						columns.add("description");
					if (cbCreated.isChecked())
						columns.add("created");
					if (cbUserCreated.isChecked())
						columns.add("user_created");
					if (cbUpdated.isChecked())
						columns.add("updated");
					if (cbUserUpdated.isChecked())
						columns.add("user_updated");

					portrait = toogleOrientation.isChecked();
					String[] stockArr = new String[columns.size()];
					stockArr = (String[]) columns.toArray(stockArr);

					final String emailAddress = emailTo.getText().toString();

					//create job
					PersistableBundleCompat extras = new PersistableBundleCompat();
					// A fixed key for this report, separate from the localized label passed to
					// addOrUpdateJob below.
					extras.putString("type", "product_type");
					extras.putBoolean("share", true);
					extras.putString("sort", sortOrder);
					extras.putStringArray("columns", stockArr);
					extras.putBoolean("portrait", portrait);
					extras.putBoolean("isAutomatic", true);
					extras.putString("emailTo", emailAddress);

					syncJob = new JobRequest.Builder("automatic_export_tag")
							.setPeriodic(period)
							.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
							.setRequirementsEnforced(true)
							.setExtras(extras)
							.build()
							.schedule();

					StockDbHelper mydb = new StockDbHelper(getActivity());
					mydb.addOrUpdateJob(getResources().getString(R.string.product_types), syncJob, periodText, emailAddress, Utilities.getUID(getActivity()));
					mydb.close();
					setData();
					mBottomSheet.dismiss();
				}
			}
		});


		mBottomSheet.setContentView(sheetView);
		mBottomSheet.show();
	}

	/**
	 * The product sheet adds photo, barcode, alert, price and product type to the common columns.
	 * Photo, code, name, description, alert and price are checked by default.
	 */
	private void exportProduct(){
		final BottomSheetDialog mBottomSheet = new BottomSheetDialog(getActivity());
		View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_export, null);
		LinearLayout ll = (LinearLayout) sheetView.findViewById(R.id.checkboxArea);
		Spinner spinnerSort = (Spinner) sheetView.findViewById(R.id.spinner_sort);

		//set spinner data
		List<String> list = new ArrayList<>();
		list.add(getResources().getString(R.string.name_asc));
		list.add(getResources().getString(R.string.name_desc));
		list.add(getResources().getString(R.string.code_asc));
		list.add(getResources().getString(R.string.code_desc));
		list.add(getResources().getString(R.string.created_asc));
		list.add(getResources().getString(R.string.created_desc));
		list.add(getResources().getString(R.string.updated_asc));
		list.add(getResources().getString(R.string.updated_desc));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSort.setAdapter(dataAdapter);

		spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						sortOrder = "LOWER(name) ASC";
						break;
					case 1:
						sortOrder = "LOWER(name) DESC";
						break;
					case 2:
						sortOrder = "LOWER(code) ASC";
						break;
					case 3:
						sortOrder = "LOWER(code) DESC";
						break;
					case 4:
						sortOrder = "created ASC";
						break;
					case 5:
						sortOrder = "created DESC";
						break;
					case 6:
						sortOrder = "updated ASC";
						break;
					case 7:
						sortOrder = "updated DESC";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Listed first, so when checked, "photo" is also the first key in the exported columns.
		final CheckBox cbPhoto = new CheckBox(getActivity());
		cbPhoto.setText(getResources().getString(R.string.product_photo));
		cbPhoto.setChecked(true);
		ll.addView(cbPhoto);

		final CheckBox cbCode = new CheckBox(getActivity());
		cbCode.setText(getResources().getString(R.string.code));
		cbCode.setChecked(true);
		ll.addView(cbCode);

		final CheckBox cbName = new CheckBox(getActivity());
		cbName.setText(getResources().getString(R.string.name));
		cbName.setChecked(true);
		ll.addView(cbName);

		final CheckBox cbBarcode = new CheckBox(getActivity());
		cbBarcode.setText(getResources().getString(R.string.barcode));
		cbBarcode.setChecked(false);
		ll.addView(cbBarcode);

		final CheckBox cbDescription = new CheckBox(getActivity());
		cbDescription.setText(getResources().getString(R.string.description));
		cbDescription.setChecked(true);
		ll.addView(cbDescription);

		final CheckBox cbAlert = new CheckBox(getActivity());
		cbAlert.setText(getResources().getString(R.string.alerts));
		cbAlert.setChecked(true);
		ll.addView(cbAlert);

		final CheckBox cbPrice = new CheckBox(getActivity());
		cbPrice.setText(getResources().getString(R.string.unitary_price_small));
		cbPrice.setChecked(true);
		ll.addView(cbPrice);

		final CheckBox cbProdType = new CheckBox(getActivity());
		cbProdType.setText(getResources().getString(R.string.product_type));
		cbProdType.setChecked(false);
		ll.addView(cbProdType);

		final CheckBox cbCreated = new CheckBox(getActivity());
		cbCreated.setText(getResources().getString(R.string.created));
		cbCreated.setChecked(false);
		ll.addView(cbCreated);

		final CheckBox cbUserCreated = new CheckBox(getActivity());
		cbUserCreated.setText(getResources().getString(R.string.user_created));
		cbUserCreated.setChecked(false);
		ll.addView(cbUserCreated);

		final CheckBox cbUpdated = new CheckBox(getActivity());
		cbUpdated.setText(getResources().getString(R.string.updated));
		cbUpdated.setChecked(false);
		ll.addView(cbUpdated);

		final CheckBox cbUserUpdated = new CheckBox(getActivity());
		cbUserUpdated.setText(getResources().getString(R.string.user_updated));
		cbUserUpdated.setChecked(false);
		ll.addView(cbUserUpdated);

		final ToggleButton toogleOrientation = (ToggleButton) sheetView.findViewById(R.id.togglePortrait);
		Button btnGenerate = (Button) sheetView.findViewById(R.id.btn_generate);
		btnGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(emailTo.getText().toString())) {
					emailTo.setError(getResources().getString(R.string.email_field_empty));
				} else {
					columns.clear();
					// Keys are appended in this fixed order. For example, with only photo, name
					// and price checked, the array is ["photo", "name", "price"].
					if (cbPhoto.isChecked())
						columns.add("photo");
					if (cbCode.isChecked())
						columns.add("code");
					if (cbName.isChecked())
						columns.add("name");
					if (cbBarcode.isChecked())
						columns.add("barcode");
					if (cbDescription.isChecked())
						columns.add("description");
					if (cbAlert.isChecked())
						columns.add("alert");
					if (cbPrice.isChecked())
						columns.add("price");
					if (cbProdType.isChecked())
						columns.add("product_type");
					if (cbCreated.isChecked())
						columns.add("created");
					if (cbUserCreated.isChecked())
						columns.add("user_created");
					if (cbUpdated.isChecked())
						columns.add("updated");
					if (cbUserUpdated.isChecked())
						columns.add("user_updated");

					portrait = toogleOrientation.isChecked();
					String[] stockArr = new String[columns.size()];
					stockArr = (String[]) columns.toArray(stockArr);

					final String emailAddress = emailTo.getText().toString();

					//create job
					PersistableBundleCompat extras = new PersistableBundleCompat();
					// The product report key; the stored label comes from R.string.products.
					extras.putString("type", "product");
					extras.putBoolean("share", true);
					extras.putString("sort", sortOrder);
					extras.putStringArray("columns", stockArr);
					extras.putBoolean("portrait", portrait);
					extras.putBoolean("isAutomatic", true);
					extras.putString("emailTo", emailAddress);

					syncJob = new JobRequest.Builder("automatic_export_tag")
							.setPeriodic(period)
							.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
							.setRequirementsEnforced(true)
							.setExtras(extras)
							.build()
							.schedule();

					StockDbHelper mydb = new StockDbHelper(getActivity());
					mydb.addOrUpdateJob(getResources().getString(R.string.products), syncJob, periodText, emailAddress, Utilities.getUID(getActivity()));
					mydb.close();
					setData();
					mBottomSheet.dismiss();
				}
			}
		});


		mBottomSheet.setContentView(sheetView);
		mBottomSheet.show();
	}

	/**
	 * The provider and client sheets offer the same contact columns and name, code and date sort
	 * options; they differ only in their "type" extra and stored label.
	 */
	private void exportProvider(){
		final BottomSheetDialog mBottomSheet = new BottomSheetDialog(getActivity());
		View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_export, null);
		LinearLayout ll = (LinearLayout) sheetView.findViewById(R.id.checkboxArea);
		Spinner spinnerSort = (Spinner) sheetView.findViewById(R.id.spinner_sort);

		//set spinner data
		List<String> list = new ArrayList<>();
		list.add(getResources().getString(R.string.name_asc));
		list.add(getResources().getString(R.string.name_desc));
		list.add(getResources().getString(R.string.code_asc));
		list.add(getResources().getString(R.string.code_desc));
		list.add(getResources().getString(R.string.created_asc));
		list.add(getResources().getString(R.string.created_desc));
		list.add(getResources().getString(R.string.updated_asc));
		list.add(getResources().getString(R.string.updated_desc));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSort.setAdapter(dataAdapter);

		spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						sortOrder = "LOWER(name) ASC";
						break;
					case 1:
						sortOrder = "LOWER(name) DESC";
						break;
					case 2:
						sortOrder = "LOWER(code) ASC";
						break;
					case 3:
						sortOrder = "LOWER(code) DESC";
						break;
					case 4:
						sortOrder = "created ASC";
						break;
					case 5:
						sortOrder = "created DESC";
						break;
					case 6:
						sortOrder = "updated ASC";
						break;
					case 7:
						sortOrder = "updated DESC";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		final CheckBox cbCode = new CheckBox(getActivity());
		cbCode.setText(getResources().getString(R.string.code));
		cbCode.setChecked(true);
		ll.addView(cbCode);

		final CheckBox cbName = new CheckBox(getActivity());
		cbName.setText(getResources().getString(R.string.name));
		cbName.setChecked(true);
		ll.addView(cbName);

		// In this sheet the variable names follow the contact fields: cbVat adds "vat", cbPhone
		// adds "phone", and so on.
		final CheckBox cbVat = new CheckBox(getActivity());
		cbVat.setText(getResources().getString(R.string.vat_number));
		cbVat.setChecked(false);
		ll.addView(cbVat);

		final CheckBox cbPhone = new CheckBox(getActivity());
		cbPhone.setText(getResources().getString(R.string.phone_number));
		cbPhone.setChecked(false);
		ll.addView(cbPhone);

		final CheckBox cbEmail = new CheckBox(getActivity());
		cbEmail.setText(getResources().getString(R.string.email));
		cbEmail.setChecked(true);
		ll.addView(cbEmail);

		final CheckBox cbAddress = new CheckBox(getActivity());
		cbAddress.setText(getResources().getString(R.string.address));
		cbAddress.setChecked(false);
		ll.addView(cbAddress);

		final CheckBox cbCity = new CheckBox(getActivity());
		cbCity.setText(getResources().getString(R.string.city));
		cbCity.setChecked(true);
		ll.addView(cbCity);

		final CheckBox cbZip = new CheckBox(getActivity());
		cbZip.setText(getResources().getString(R.string.zip_code));
		cbZip.setChecked(false);
		ll.addView(cbZip);

		final CheckBox cbDescription = new CheckBox(getActivity());
		cbDescription.setText(getResources().getString(R.string.description));
		cbDescription.setChecked(true);
		ll.addView(cbDescription);

		final CheckBox cbCreated = new CheckBox(getActivity());
		cbCreated.setText(getResources().getString(R.string.created));
		cbCreated.setChecked(false);
		ll.addView(cbCreated);

		final CheckBox cbUserCreated = new CheckBox(getActivity());
		cbUserCreated.setText(getResources().getString(R.string.user_created));
		cbUserCreated.setChecked(false);
		ll.addView(cbUserCreated);

		final CheckBox cbUpdated = new CheckBox(getActivity());
		cbUpdated.setText(getResources().getString(R.string.updated));
		cbUpdated.setChecked(false);
		ll.addView(cbUpdated);

		final CheckBox cbUserUpdated = new CheckBox(getActivity());
		cbUserUpdated.setText(getResources().getString(R.string.user_updated));
		cbUserUpdated.setChecked(false);
		ll.addView(cbUserUpdated);

		final ToggleButton toogleOrientation = (ToggleButton) sheetView.findViewById(R.id.togglePortrait);
		Button btnGenerate = (Button) sheetView.findViewById(R.id.btn_generate);
		btnGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(emailTo.getText().toString())) {
					emailTo.setError(getResources().getString(R.string.email_field_empty));
				} else {
					columns.clear();
					if (cbCode.isChecked())
						columns.add("code");
					if (cbName.isChecked())
						columns.add("name");
					if (cbVat.isChecked())
						columns.add("vat");
					if (cbPhone.isChecked())
						columns.add("phone");
					if (cbEmail.isChecked())
						columns.add("email");
					if (cbAddress.isChecked())
						columns.add("address");
					if (cbCity.isChecked())
						columns.add("city");
					// The zip checkbox adds the key "zip_code".
					if (cbZip.isChecked())
						columns.add("zip_code");
					if (cbDescription.isChecked())
						columns.add("description");
					if (cbCreated.isChecked())
						columns.add("created");
					if (cbUserCreated.isChecked())
						columns.add("user_created");
					if (cbUpdated.isChecked())
						columns.add("updated");
					if (cbUserUpdated.isChecked())
						columns.add("user_updated");

					portrait = toogleOrientation.isChecked();
					String[] stockArr = new String[columns.size()];
					stockArr = (String[]) columns.toArray(stockArr);

					final String emailAddress = emailTo.getText().toString();

					//create job
					PersistableBundleCompat extras = new PersistableBundleCompat();
					extras.putString("type", "provider");
					extras.putBoolean("share", true);
					extras.putString("sort", sortOrder);
					extras.putStringArray("columns", stockArr);
					extras.putBoolean("portrait", portrait);
					extras.putBoolean("isAutomatic", true);
					extras.putString("emailTo", emailAddress);

					// Scheduled exactly as in the other sheets; only the extras differ.
					syncJob = new JobRequest.Builder("automatic_export_tag")
							.setPeriodic(period)
							.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
							.setRequirementsEnforced(true)
							.setExtras(extras)
							.build()
							.schedule();

					StockDbHelper mydb = new StockDbHelper(getActivity());
					mydb.addOrUpdateJob(getResources().getString(R.string.providers), syncJob, periodText, emailAddress, Utilities.getUID(getActivity()));
					mydb.close();
					setData();
					mBottomSheet.dismiss();
				}
			}
		});


		mBottomSheet.setContentView(sheetView);
		mBottomSheet.show();
	}

	/**
	 * Mirrors exportProvider box for box. Here "type" is "client" and the stored label is
	 * R.string.clients.
	 */
	private void exportClient(){
		final BottomSheetDialog mBottomSheet = new BottomSheetDialog(getActivity());
		View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_export, null);
		LinearLayout ll = (LinearLayout) sheetView.findViewById(R.id.checkboxArea);
		Spinner spinnerSort = (Spinner) sheetView.findViewById(R.id.spinner_sort);

		//set spinner data
		List<String> list = new ArrayList<>();
		list.add(getResources().getString(R.string.name_asc));
		list.add(getResources().getString(R.string.name_desc));
		list.add(getResources().getString(R.string.code_asc));
		list.add(getResources().getString(R.string.code_desc));
		list.add(getResources().getString(R.string.created_asc));
		list.add(getResources().getString(R.string.created_desc));
		list.add(getResources().getString(R.string.updated_asc));
		list.add(getResources().getString(R.string.updated_desc));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSort.setAdapter(dataAdapter);

		spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						sortOrder = "LOWER(name) ASC";
						break;
					case 1:
						sortOrder = "LOWER(name) DESC";
						break;
					case 2:
						sortOrder = "LOWER(code) ASC";
						break;
					case 3:
						sortOrder = "LOWER(code) DESC";
						break;
					case 4:
						sortOrder = "created ASC";
						break;
					case 5:
						sortOrder = "created DESC";
						break;
					case 6:
						sortOrder = "updated ASC";
						break;
					case 7:
						sortOrder = "updated DESC";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		final CheckBox cbCode = new CheckBox(getActivity());
		cbCode.setText(getResources().getString(R.string.code));
		cbCode.setChecked(true);
		ll.addView(cbCode);

		final CheckBox cbName = new CheckBox(getActivity());
		cbName.setText(getResources().getString(R.string.name));
		cbName.setChecked(true);
		ll.addView(cbName);

		final CheckBox cbVat = new CheckBox(getActivity());
		cbVat.setText(getResources().getString(R.string.vat_number));
		cbVat.setChecked(false);
		ll.addView(cbVat);

		final CheckBox cbPhone = new CheckBox(getActivity());
		cbPhone.setText(getResources().getString(R.string.phone_number));
		cbPhone.setChecked(false);
		ll.addView(cbPhone);

		final CheckBox cbEmail = new CheckBox(getActivity());
		cbEmail.setText(getResources().getString(R.string.email));
		cbEmail.setChecked(true);
		ll.addView(cbEmail);

		final CheckBox cbAddress = new CheckBox(getActivity());
		cbAddress.setText(getResources().getString(R.string.address));
		cbAddress.setChecked(false);
		ll.addView(cbAddress);

		final CheckBox cbCity = new CheckBox(getActivity());
		cbCity.setText(getResources().getString(R.string.city));
		cbCity.setChecked(true);
		ll.addView(cbCity);

		final CheckBox cbZip = new CheckBox(getActivity());
		cbZip.setText(getResources().getString(R.string.zip_code));
		cbZip.setChecked(false);
		ll.addView(cbZip);

		final CheckBox cbDescription = new CheckBox(getActivity());
		cbDescription.setText(getResources().getString(R.string.description));
		cbDescription.setChecked(true);
		ll.addView(cbDescription);

		final CheckBox cbCreated = new CheckBox(getActivity());
		cbCreated.setText(getResources().getString(R.string.created));
		cbCreated.setChecked(false);
		ll.addView(cbCreated);

		final CheckBox cbUserCreated = new CheckBox(getActivity());
		cbUserCreated.setText(getResources().getString(R.string.user_created));
		cbUserCreated.setChecked(false);
		ll.addView(cbUserCreated);

		final CheckBox cbUpdated = new CheckBox(getActivity());
		cbUpdated.setText(getResources().getString(R.string.updated));
		cbUpdated.setChecked(false);
		ll.addView(cbUpdated);

		final CheckBox cbUserUpdated = new CheckBox(getActivity());
		cbUserUpdated.setText(getResources().getString(R.string.user_updated));
		cbUserUpdated.setChecked(false);
		ll.addView(cbUserUpdated);

		final ToggleButton toogleOrientation = (ToggleButton) sheetView.findViewById(R.id.togglePortrait);
		Button btnGenerate = (Button) sheetView.findViewById(R.id.btn_generate);
		btnGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(emailTo.getText().toString())) {
					emailTo.setError(getResources().getString(R.string.email_field_empty));
				} else {
					columns.clear();
					if (cbCode.isChecked())
						columns.add("code");
					if (cbName.isChecked())
						columns.add("name");
					if (cbVat.isChecked())
						columns.add("vat");
					if (cbPhone.isChecked())
						columns.add("phone");
					if (cbEmail.isChecked())
						columns.add("email");
					if (cbAddress.isChecked())
						columns.add("address");
					if (cbCity.isChecked())
						columns.add("city");
					if (cbZip.isChecked())
						columns.add("zip_code");
					if (cbDescription.isChecked())
						columns.add("description");
					if (cbCreated.isChecked())
						columns.add("created");
					if (cbUserCreated.isChecked())
						columns.add("user_created");
					if (cbUpdated.isChecked())
						columns.add("updated");
					if (cbUserUpdated.isChecked())
						columns.add("user_updated");

					portrait = toogleOrientation.isChecked();
					String[] stockArr = new String[columns.size()];
					stockArr = (String[]) columns.toArray(stockArr);

					final String emailAddress = emailTo.getText().toString();

					//create job
					PersistableBundleCompat extras = new PersistableBundleCompat();
					extras.putString("type", "client");
					extras.putBoolean("share", true);
					extras.putString("sort", sortOrder);
					extras.putStringArray("columns", stockArr);
					extras.putBoolean("portrait", portrait);
					extras.putBoolean("isAutomatic", true);
					extras.putString("emailTo", emailAddress);

					syncJob = new JobRequest.Builder("automatic_export_tag")
							.setPeriodic(period)
							.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
							.setRequirementsEnforced(true)
							.setExtras(extras)
							.build()
							.schedule();

					StockDbHelper mydb = new StockDbHelper(getActivity());
					mydb.addOrUpdateJob(getResources().getString(R.string.clients), syncJob, periodText, emailAddress, Utilities.getUID(getActivity()));
					mydb.close();
					setData();
					mBottomSheet.dismiss();
				}
			}
		});


		mBottomSheet.setContentView(sheetView);
		mBottomSheet.show();
	}

	/**
	 * The transaction sheet sorts by transaction date, created or updated instead of name or code,
	 * so it has six sort entries rather than eight.
	 */
	private void exportTransaction(){
		final BottomSheetDialog mBottomSheet = new BottomSheetDialog(getActivity());
		View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_export, null);
		LinearLayout ll = (LinearLayout) sheetView.findViewById(R.id.checkboxArea);
		Spinner spinnerSort = (Spinner) sheetView.findViewById(R.id.spinner_sort);

		//set spinner data
		List<String> list = new ArrayList<>();
		// Six entries, positions 0 to 5, matched by the switch below.
		list.add(getResources().getString(R.string.date_asc));
		list.add(getResources().getString(R.string.date_desc));
		list.add(getResources().getString(R.string.created_asc));
		list.add(getResources().getString(R.string.created_desc));
		list.add(getResources().getString(R.string.updated_asc));
		list.add(getResources().getString(R.string.updated_desc));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSort.setAdapter(dataAdapter);

		spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Date sorting uses the column "transactiondate", while the exported column key
				// for the same field is "date"; the sort keys and column keys are separate sets.
				switch (position) {
					case 0:
						sortOrder = "transactiondate ASC";
						break;
					case 1:
						sortOrder = "transactiondate DESC";
						break;
					case 2:
						sortOrder = "created ASC";
						break;
					case 3:
						sortOrder = "created DESC";
						break;
					case 4:
						sortOrder = "updated ASC";
						break;
					case 5:
						sortOrder = "updated DESC";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The checkbox variables keep the contact-sheet names but carry different labels: cbCode
		// is the transaction date, cbName the type, cbVat the product, cbPhone the quantity,
		// cbEmail the unit price, cbAddress the tax, cbCity the warehouse, cbZip the provider and
		// cbDescription the client.
		final CheckBox cbCode = new CheckBox(getActivity());
		cbCode.setText(getResources().getString(R.string.transaction_date));
		cbCode.setChecked(true);
		ll.addView(cbCode);

		final CheckBox cbName = new CheckBox(getActivity());
		cbName.setText(getResources().getString(R.string.transaction_type));
		cbName.setChecked(true);
		ll.addView(cbName);

		final CheckBox cbVat = new CheckBox(getActivity());
		cbVat.setText(getResources().getString(R.string.product));
		cbVat.setChecked(true);
		ll.addView(cbVat);

		final CheckBox cbPhone = new CheckBox(getActivity());
		cbPhone.setText(getResources().getString(R.string.quantity));
		cbPhone.setChecked(true);
		ll.addView(cbPhone);

		final CheckBox cbEmail = new CheckBox(getActivity());
		cbEmail.setText(getResources().getString(R.string.unitary_price));
		cbEmail.setChecked(true);
		ll.addView(cbEmail);

		final CheckBox cbAddress = new CheckBox(getActivity());
		cbAddress.setText(getResources().getString(R.string.tax_applied));
		cbAddress.setChecked(false);
		ll.addView(cbAddress);

		final CheckBox cbCity = new CheckBox(getActivity());
		cbCity.setText(getResources().getString(R.string.warehouse));
		cbCity.setChecked(true);
		ll.addView(cbCity);

		final CheckBox cbZip = new CheckBox(getActivity());
		cbZip.setText(getResources().getString(R.string.provider));
		cbZip.setChecked(false);
		ll.addView(cbZip);

		final CheckBox cbDescription = new CheckBox(getActivity());
		cbDescription.setText(getResources().getString(R.string.client));
		cbDescription.setChecked(false);
		ll.addView(cbDescription);

		final CheckBox cbinvoice = new CheckBox(getActivity());
		cbinvoice.setText(getResources().getString(R.string.invoice));
		cbinvoice.setChecked(true);
		ll.addView(cbinvoice);

		final CheckBox cbComments = new CheckBox(getActivity());
		cbComments.setText(getResources().getString(R.string.comments));
		cbComments.setChecked(false);
		ll.addView(cbComments);

		final CheckBox cbCreated = new CheckBox(getActivity());
		cbCreated.setText(getResources().getString(R.string.created));
		cbCreated.setChecked(false);
		ll.addView(cbCreated);

		final CheckBox cbUserCreated = new CheckBox(getActivity());
		cbUserCreated.setText(getResources().getString(R.string.user_created));
		cbUserCreated.setChecked(false);
		ll.addView(cbUserCreated);

		final CheckBox cbUpdated = new CheckBox(getActivity());
		cbUpdated.setText(getResources().getString(R.string.updated));
		cbUpdated.setChecked(false);
		ll.addView(cbUpdated);

		final CheckBox cbUserUpdated = new CheckBox(getActivity());
		cbUserUpdated.setText(getResources().getString(R.string.user_updated));
		cbUserUpdated.setChecked(false);
		ll.addView(cbUserUpdated);

		final ToggleButton toogleOrientation = (ToggleButton) sheetView.findViewById(R.id.togglePortrait);
		Button btnGenerate = (Button) sheetView.findViewById(R.id.btn_generate);
		btnGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(emailTo.getText().toString())) {
					emailTo.setError(getResources().getString(R.string.email_field_empty));
				} else {
					columns.clear();
					// Keys follow the labels, not the variable names. For example, cbEmail adds
					// "price" and cbZip adds "provider".
					if (cbCode.isChecked())
						columns.add("date");
					if (cbName.isChecked())
						columns.add("type");
					if (cbVat.isChecked())
						columns.add("product");
					if (cbPhone.isChecked())
						columns.add("quantity");
					if (cbEmail.isChecked())
						columns.add("price");
					if (cbAddress.isChecked())
						columns.add("tax");
					if (cbCity.isChecked())
						columns.add("warehouse");
					if (cbZip.isChecked())
						columns.add("provider");
					if (cbDescription.isChecked())
						columns.add("client");
					if (cbinvoice.isChecked())
						columns.add("invoice");
					if (cbComments.isChecked())
						columns.add("comments");
					if (cbCreated.isChecked())
						columns.add("created");
					if (cbUserCreated.isChecked())
						columns.add("user_created");
					if (cbUpdated.isChecked())
						columns.add("updated");
					if (cbUserUpdated.isChecked())
						columns.add("user_updated");

					portrait = toogleOrientation.isChecked();
					String[] stockArr = new String[columns.size()];
					stockArr = (String[]) columns.toArray(stockArr);

					final String emailAddress = emailTo.getText().toString();

					//create job
					PersistableBundleCompat extras = new PersistableBundleCompat();
					// The transaction report key; the stored label comes from
					// R.string.transactions.
					extras.putString("type", "transaction");
					extras.putBoolean("share", true);
					extras.putString("sort", sortOrder);
					extras.putStringArray("columns", stockArr);
					extras.putBoolean("portrait", portrait);
					extras.putBoolean("isAutomatic", true);
					extras.putString("emailTo", emailAddress);

					syncJob = new JobRequest.Builder("automatic_export_tag")
							.setPeriodic(period)
							.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
							.setRequirementsEnforced(true)
							.setExtras(extras)
							.build()
							.schedule();

					StockDbHelper mydb = new StockDbHelper(getActivity());
					mydb.addOrUpdateJob(getResources().getString(R.string.transactions), syncJob, periodText, emailAddress, Utilities.getUID(getActivity()));
					mydb.close();
					setData();
					mBottomSheet.dismiss();
				}
			}
		});


		mBottomSheet.setContentView(sheetView);
		mBottomSheet.show();
	}

	/**
	 * The transfer sheet has the same six sort choices as transactions, but each one carries fixed
	 * tie-breakers.
	 */
	private void exportTransfer() {
		final BottomSheetDialog mBottomSheet = new BottomSheetDialog(getActivity());
		View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_export, null);
		LinearLayout ll = (LinearLayout) sheetView.findViewById(R.id.checkboxArea);
		Spinner spinnerSort = (Spinner) sheetView.findViewById(R.id.spinner_sort);

		//set spinner data
		List<String> list = new ArrayList<>();
		list.add(getResources().getString(R.string.date_asc));
		list.add(getResources().getString(R.string.date_desc));
		list.add(getResources().getString(R.string.created_asc));
		list.add(getResources().getString(R.string.created_desc));
		list.add(getResources().getString(R.string.updated_asc));
		list.add(getResources().getString(R.string.updated_desc));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSort.setAdapter(dataAdapter);

		spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						// Every option starts with the chosen key, then orders by product
						// ascending, quantity descending and type ascending, so rows with equal
						// dates come out grouped in a repeatable order.
						sortOrder = "transactiondate ASC, product ASC, quantity DESC, type ASC";
						break;
					case 1:
						sortOrder = "transactiondate DESC, product ASC, quantity DESC, type ASC";
						break;
					case 2:
						sortOrder = "created ASC, product ASC, quantity DESC, type ASC";
						break;
					case 3:
						sortOrder = "created DESC, product ASC, quantity DESC, type ASC";
						break;
					case 4:
						sortOrder = "updated ASC, product ASC, quantity DESC, type ASC";
						break;
					case 5:
						sortOrder = "updated DESC, product ASC, quantity DESC, type ASC";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// This sheet has no price, tax, provider, client or invoice boxes. The transfer date label
		// maps to the key "date", as in transactions.
		final CheckBox cbCode = new CheckBox(getActivity());
		cbCode.setText(getResources().getString(R.string.transfer_date));
		cbCode.setChecked(true);
		ll.addView(cbCode);

		final CheckBox cbName = new CheckBox(getActivity());
		cbName.setText(getResources().getString(R.string.transaction_type));
		cbName.setChecked(true);
		ll.addView(cbName);

		final CheckBox cbVat = new CheckBox(getActivity());
		cbVat.setText(getResources().getString(R.string.product));
		cbVat.setChecked(true);
		ll.addView(cbVat);

		final CheckBox cbPhone = new CheckBox(getActivity());
		cbPhone.setText(getResources().getString(R.string.quantity));
		cbPhone.setChecked(true);
		ll.addView(cbPhone);

		final CheckBox cbCity = new CheckBox(getActivity());
		cbCity.setText(getResources().getString(R.string.warehouse));
		cbCity.setChecked(true);
		ll.addView(cbCity);

		final CheckBox cbComments = new CheckBox(getActivity());
		cbComments.setText(getResources().getString(R.string.comments));
		cbComments.setChecked(false);
		ll.addView(cbComments);

		final CheckBox cbCreated = new CheckBox(getActivity());
		cbCreated.setText(getResources().getString(R.string.created));
		cbCreated.setChecked(false);
		ll.addView(cbCreated);

		final CheckBox cbUserCreated = new CheckBox(getActivity());
		cbUserCreated.setText(getResources().getString(R.string.user_created));
		cbUserCreated.setChecked(false);
		ll.addView(cbUserCreated);

		final CheckBox cbUpdated = new CheckBox(getActivity());
		cbUpdated.setText(getResources().getString(R.string.updated));
		cbUpdated.setChecked(false);
		ll.addView(cbUpdated);

		final CheckBox cbUserUpdated = new CheckBox(getActivity());
		cbUserUpdated.setText(getResources().getString(R.string.user_updated));
		cbUserUpdated.setChecked(false);
		ll.addView(cbUserUpdated);

		final ToggleButton toogleOrientation = (ToggleButton) sheetView.findViewById(R.id.togglePortrait);
		Button btnGenerate = (Button) sheetView.findViewById(R.id.btn_generate);
		btnGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(emailTo.getText().toString())) {
					emailTo.setError(getResources().getString(R.string.email_field_empty));
				} else {
					columns.clear();
					// Same key names as the transaction handler for the shared fields, in the same
					// relative order.
					if (cbCode.isChecked())
						columns.add("date");
					if (cbName.isChecked())
						columns.add("type");
					if (cbVat.isChecked())
						columns.add("product");
					if (cbPhone.isChecked())
						columns.add("quantity");
					if (cbCity.isChecked())
						columns.add("warehouse");
					if (cbComments.isChecked())
						columns.add("comments");
					if (cbCreated.isChecked())
						columns.add("created");
					if (cbUserCreated.isChecked())
						columns.add("user_created");
					if (cbUpdated.isChecked())
						columns.add("updated");
					if (cbUserUpdated.isChecked())
						columns.add("user_updated");

					portrait = toogleOrientation.isChecked();
					String[] stockArr = new String[columns.size()];
					stockArr = (String[]) columns.toArray(stockArr);

					final String emailAddress = emailTo.getText().toString();

					//create job
					PersistableBundleCompat extras = new PersistableBundleCompat();
					// The transfer report key; the stored label comes from R.string.transfers.
					extras.putString("type", "transfer");
					extras.putBoolean("share", true);
					extras.putString("sort", sortOrder);
					extras.putStringArray("columns", stockArr);
					extras.putBoolean("portrait", portrait);
					extras.putBoolean("isAutomatic", true);
					extras.putString("emailTo", emailAddress);

					syncJob = new JobRequest.Builder("automatic_export_tag")
							.setPeriodic(period)
							.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
							.setRequirementsEnforced(true)
							.setExtras(extras)
							.build()
							.schedule();

					StockDbHelper mydb = new StockDbHelper(getActivity());
					mydb.addOrUpdateJob(getResources().getString(R.string.transfers), syncJob, periodText, emailAddress, Utilities.getUID(getActivity()));
					mydb.close();
					setData();
					mBottomSheet.dismiss();
				}
			}
		});


		mBottomSheet.setContentView(sheetView);
		mBottomSheet.show();
	}

	/**
	 * The inventory sheet sorts by stock level or by product or warehouse name. It offers an
	 * expiry column only when Utilities.getExpirationDate returns true.
	 */
	private void exportInventory(){
		final BottomSheetDialog mBottomSheet = new BottomSheetDialog(getActivity());
		View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_export, null);
		LinearLayout ll = (LinearLayout) sheetView.findViewById(R.id.checkboxArea);
		// Read once when the sheet opens; the Generate handler captures this value, so a change to
		// the setting while the sheet is open does not affect that sheet.
		final boolean haveExpiry = Utilities.getExpirationDate(getActivity());
		Spinner spinnerSort = (Spinner) sheetView.findViewById(R.id.spinner_sort);

		//set spinner data
		List<String> list = new ArrayList<>();
		list.add(getResources().getString(R.string.inventory_asc));
		list.add(getResources().getString(R.string.inventory_desc));
		list.add(getResources().getString(R.string.product) + " " + getResources().getString(R.string.name_asc));
		list.add(getResources().getString(R.string.product) + " " + getResources().getString(R.string.name_desc));
		list.add(getResources().getString(R.string.warehouse) + " " + getResources().getString(R.string.name_asc));
		list.add(getResources().getString(R.string.warehouse) + " " + getResources().getString(R.string.name_desc));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSort.setAdapter(dataAdapter);

		spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The sort keys "Inventory", "ProdName" and "WareName" are separate from the
				// column keys used below, so the two sets must not be swapped.
				switch(position){
					case 0:
						sortOrder = "Inventory ASC";
						break;
					case 1:
						sortOrder = "Inventory DESC";
						break;
					case 2:
						sortOrder = "LOWER(ProdName) ASC";
						break;
					case 3:
						sortOrder = "LOWER(ProdName) DESC";
						break;
					case 4:
						sortOrder = "LOWER(WareName) ASC";
						break;
					case 5:
						sortOrder = "LOWER(WareName) DESC";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		final CheckBox cbCode = new CheckBox(getActivity());
		cbCode.setText(getResources().getString(R.string.warehouse));
		cbCode.setChecked(true);
		ll.addView(cbCode);

		final CheckBox cbName = new CheckBox(getActivity());
		cbName.setText(getResources().getString(R.string.internal_location));
		cbName.setChecked(false);
		ll.addView(cbName);

		final CheckBox cbCity = new CheckBox(getActivity());
		cbCity.setText(getResources().getString(R.string.product_photo));
		cbCity.setChecked(false);
		ll.addView(cbCity);

		final CheckBox cbVat = new CheckBox(getActivity());
		cbVat.setText(getResources().getString(R.string.product));
		cbVat.setChecked(true);
		ll.addView(cbVat);

		final CheckBox cbType = new CheckBox(getActivity());
		cbType.setText(getResources().getString(R.string.product_type));
		cbType.setChecked(false);
		ll.addView(cbType);

		// Created unconditionally so the final reference exists for the Generate handler, but
		// added to the layout and pre-checked only when expiry is enabled.
		final CheckBox cbExpiry = new CheckBox(getActivity());
		if (haveExpiry) {
			cbExpiry.setText(getResources().getString(R.string.expiry_date));
			cbExpiry.setChecked(true);
			ll.addView(cbExpiry);
		}

		final CheckBox cbPhone = new CheckBox(getActivity());
		cbPhone.setText(getResources().getString(R.string.quantity));
		cbPhone.setChecked(true);
		ll.addView(cbPhone);


		// cbComments holds the estimated inventory value and adds the key "value".
		final CheckBox cbComments = new CheckBox(getActivity());
		cbComments.setText(getResources().getString(R.string.estimated_inv_value));
		cbComments.setChecked(true);
		ll.addView(cbComments);

		final ToggleButton toogleOrientation = (ToggleButton) sheetView.findViewById(R.id.togglePortrait);
		Button btnGenerate = (Button) sheetView.findViewById(R.id.btn_generate);
		btnGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(emailTo.getText().toString())) {
					emailTo.setError(getResources().getString(R.string.email_field_empty));
				} else {
					columns.clear();
					if (cbCode.isChecked())
						columns.add("warehouse");
					if (cbName.isChecked())
						columns.add("internal_location");
					if (cbCity.isChecked())
						columns.add("product_photo");
					if (cbVat.isChecked())
						columns.add("product");
					if (cbType.isChecked())
						columns.add("product_type");
					if (cbPhone.isChecked())
						columns.add("quantity");
					if (cbComments.isChecked())
						columns.add("value");
					// Expiry is appended last, after "value", even though its checkbox sits above
					// quantity. With every box checked, the array ends with "quantity", "value",
					// "expiry".
					if (haveExpiry) {
						if (cbExpiry.isChecked())
							columns.add("expiry");
					}

					portrait = toogleOrientation.isChecked();
					String[] stockArr = new String[columns.size()];
					stockArr = (String[]) columns.toArray(stockArr);

					final String emailAddress = emailTo.getText().toString();

					//create job
					PersistableBundleCompat extras = new PersistableBundleCompat();
					// The inventory report key; the stored label comes from R.string.inventories.
					extras.putString("type", "inventory");
					extras.putBoolean("share", true);
					extras.putString("sort", sortOrder);
					extras.putStringArray("columns", stockArr);
					extras.putBoolean("portrait", portrait);
					extras.putBoolean("isAutomatic", true);
					extras.putString("emailTo", emailAddress);

					syncJob = new JobRequest.Builder("automatic_export_tag")
							.setPeriodic(period)
							.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
							.setRequirementsEnforced(true)
							.setExtras(extras)
							.build()
							.schedule();

					StockDbHelper mydb = new StockDbHelper(getActivity());
					mydb.addOrUpdateJob(getResources().getString(R.string.inventories), syncJob, periodText, emailAddress, Utilities.getUID(getActivity()));
					mydb.close();
					setData();
					mBottomSheet.dismiss();
				}
			}
		});


		mBottomSheet.setContentView(sheetView);
		mBottomSheet.show();
	}

	/**
	 * The alerts sheet reuses the inventory sort options and columns without the expiry option.
	 * Only the "type" extra "alerts" and the stored label differ.
	 */
	private void exportAlerts(){
		final BottomSheetDialog mBottomSheet = new BottomSheetDialog(getActivity());
		View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_export, null);
		LinearLayout ll = (LinearLayout) sheetView.findViewById(R.id.checkboxArea);
		Spinner spinnerSort = (Spinner) sheetView.findViewById(R.id.spinner_sort);

		//set spinner data
		List<String> list = new ArrayList<>();
		list.add(getResources().getString(R.string.inventory_asc));
		list.add(getResources().getString(R.string.inventory_desc));
		list.add(getResources().getString(R.string.product) + " " + getResources().getString(R.string.name_asc));
		list.add(getResources().getString(R.string.product) + " " + getResources().getString(R.string.name_desc));
		list.add(getResources().getString(R.string.warehouse) + " " + getResources().getString(R.string.name_asc));
		list.add(getResources().getString(R.string.warehouse) + " " + getResources().getString(R.string.name_desc));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSort.setAdapter(dataAdapter);

		spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch(position){
					case 0:
						sortOrder = "Inventory ASC";
						break;
					case 1:
						sortOrder = "Inventory DESC";
						break;
					case 2:
						sortOrder = "LOWER(ProdName) ASC";
						break;
					case 3:
						sortOrder = "LOWER(ProdName) DESC";
						break;
					case 4:
						sortOrder = "LOWER(WareName) ASC";
						break;
					case 5:
						sortOrder = "LOWER(WareName) DESC";
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		final CheckBox cbCode = new CheckBox(getActivity());
		cbCode.setText(getResources().getString(R.string.warehouse));
		cbCode.setChecked(true);
		ll.addView(cbCode);

		final CheckBox cbName = new CheckBox(getActivity());
		cbName.setText(getResources().getString(R.string.internal_location));
		cbName.setChecked(false);
		ll.addView(cbName);

		final CheckBox cbCity = new CheckBox(getActivity());
		cbCity.setText(getResources().getString(R.string.product_photo));
		cbCity.setChecked(false);
		ll.addView(cbCity);

		final CheckBox cbVat = new CheckBox(getActivity());
		cbVat.setText(getResources().getString(R.string.product));
		cbVat.setChecked(true);
		ll.addView(cbVat);

		final CheckBox cbType = new CheckBox(getActivity());
		cbType.setText(getResources().getString(R.string.product_type));
		cbType.setChecked(false);
		ll.addView(cbType);

		final CheckBox cbPhone = new CheckBox(getActivity());
		cbPhone.setText(getResources().getString(R.string.quantity));
		cbPhone.setChecked(true);
		ll.addView(cbPhone);


		final CheckBox cbComments = new CheckBox(getActivity());
		cbComments.setText(getResources().getString(R.string.estimated_inv_value));
		cbComments.setChecked(true);
		ll.addView(cbComments);

		final ToggleButton toogleOrientation = (ToggleButton) sheetView.findViewById(R.id.togglePortrait);
		Button btnGenerate = (Button) sheetView.findViewById(R.id.btn_generate);
		btnGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(emailTo.getText().toString())) {
					emailTo.setError(getResources().getString(R.string.email_field_empty));
				} else {
					// Same keys and order as the inventory handler, minus expiry.
					columns.clear();
					if (cbCode.isChecked())
						columns.add("warehouse");
					if (cbName.isChecked())
						columns.add("internal_location");
					if (cbCity.isChecked())
						columns.add("product_photo");
					if (cbVat.isChecked())
						columns.add("product");
					if (cbType.isChecked())
						columns.add("product_type");
					if (cbPhone.isChecked())
						columns.add("quantity");
					if (cbComments.isChecked())
						columns.add("value");

					portrait = toogleOrientation.isChecked();
					String[] stockArr = new String[columns.size()];
					stockArr = (String[]) columns.toArray(stockArr);

					final String emailAddress = emailTo.getText().toString();

					//create job
					PersistableBundleCompat extras = new PersistableBundleCompat();
					extras.putString("type", "alerts");
					extras.putBoolean("share", true);
					extras.putString("sort", sortOrder);
					extras.putStringArray("columns", stockArr);
					extras.putBoolean("portrait", portrait);
					extras.putBoolean("isAutomatic", true);
					extras.putString("emailTo", emailAddress);

					syncJob = new JobRequest.Builder("automatic_export_tag")
							.setPeriodic(period)
							.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
							.setRequirementsEnforced(true)
							.setExtras(extras)
							.build()
							.schedule();

					StockDbHelper mydb = new StockDbHelper(getActivity());
					// The same string resource labels the report spinner entry and the stored row
					// for this report.
					mydb.addOrUpdateJob(getResources().getString(R.string.alerts), syncJob, periodText, emailAddress, Utilities.getUID(getActivity()));
					mydb.close();
					setData();
					mBottomSheet.dismiss();
				}
			}
		});


		mBottomSheet.setContentView(sheetView);
		mBottomSheet.show();
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_automatic_exports;
	}

	/**
	 * String resource used as the screen title.
	 */
	@Override
	protected int getTitle() {
		return R.string.automatic_exports;
	}

	/**
	 * Id of the toolbar inside the layout, used in place of the hidden action bar.
	 */
	@Override
	protected int getToolbarId() {
		return R.id.toolbar;
	}

	/**
	 * Always true, which makes onActivityCreated hide the action bar every time.
	 */
	@Override
	public boolean hasCustomToolbar() {
		return true;
	}
}
