package com.PelvaVan.stockcontroller.Utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.BaseActivity;

/**
 * PIN screen for the app lock. Extra "type": ENABLE (0) asks a new PIN twice and stores it,
 * CHANGE (2) asks the current PIN first and then a new one twice, UNLOCK (4) asks the current PIN
 * (shown by BaseActivity when the app comes back with ShowPinLock on). RESULT_OK on success.
 */
public class CustomPinActivity extends Activity {

    public static final int ENABLE = 0;
    public static final int CHANGE = 2;
    public static final int UNLOCK = 4;
    /** Obscured "Stock_Controller" key holding the PIN. */
    public static final String PIN_KEY = "PinCode";

    private static final int STEP_OLD = 0, STEP_NEW = 1, STEP_CONFIRM = 2;

    private SharedPreferences prefs;
    private int type, step;
    private String firstPin;
    private TextView prompt;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new ObscuredSharedPreferences(this, getSharedPreferences("Stock_Controller", MODE_PRIVATE));
        type = getIntent().getIntExtra("type", UNLOCK);
        step = type == ENABLE || prefs.getString(PIN_KEY, null) == null ? STEP_NEW : STEP_OLD;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        prompt = new TextView(this);
        prompt.setTextSize(20);
        prompt.setGravity(Gravity.CENTER);
        input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        input.setGravity(Gravity.CENTER);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPinEntered(input.getText().toString());
            }
        });
        layout.addView(prompt);
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
        showStep(null);
    }

    private void showStep(String error) {
        prompt.setText(step == STEP_OLD ? "Enter your PIN" : step == STEP_NEW ? "Enter a new PIN" : "Confirm the new PIN");
        input.setText("");
        input.setError(error);
    }

    private void onPinEntered(String pin) {
        if (pin.length() != 4) {
            input.setError("The PIN needs 4 digits");
            return;
        }
        if (step == STEP_OLD) {
            if (!pin.equals(prefs.getString(PIN_KEY, null))) {
                showStep("Wrong PIN");
            } else if (type == UNLOCK) {
                done();
            } else {
                step = STEP_NEW;
                showStep(null);
            }
        } else if (step == STEP_NEW) {
            firstPin = pin;
            step = STEP_CONFIRM;
            showStep(null);
        } else if (pin.equals(firstPin)) {
            prefs.edit().putString(PIN_KEY, pin).apply();
            done();
        } else {
            step = STEP_NEW;
            showStep("The PINs do not match");
        }
    }

    private void done() {
        BaseActivity.lastActive = System.currentTimeMillis();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The lock cannot be skipped: Back leaves the app instead.
        if (type == UNLOCK) moveTaskToBack(true);
        else super.onBackPressed();
    }
}
