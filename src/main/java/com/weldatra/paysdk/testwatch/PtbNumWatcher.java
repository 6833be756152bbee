/*
 * Recomputes a yuan price label each time the coin-count field changes, using CTMoneyUtils to read
 * the typed number.
 */
package com.weldatra.paysdk.testwatch;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.utils.CTMoneyUtils;

import java.util.Locale;

/**
 * Writes the price in yuan of the typed platform-coin count (1 coin = 1 yuan) into payRmb, e.g.
 * "12" gives "12.00"; no count gives "0". The add button stays as it is: the screen's own check
 * answers a zero amount.
 */
public class PtbNumWatcher implements TextWatcher {

    private final TextView payRmb;
    private final EditText ptbNumber;

    public PtbNumWatcher(TextView payRmb, Button addBtn, EditText ptbNumber) {
        this.payRmb = payRmb;
        this.ptbNumber = ptbNumber;
    }

    /**
     * Only the finished text matters, so the two earlier callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s; priceToFloat turns an empty or non-numeric entry
        // into 0, so clearing the field never throws.
        float yuan = CTMoneyUtils.priceToFloat(ptbNumber.getText().toString());
        // Locale.ROOT keeps a dot as the decimal separator whatever the device language, e.g. 3.5
        // gives "3.50".
        payRmb.setText(yuan == 0 ? "0" : String.format(Locale.ROOT, "%.2f", yuan));
    }
}
