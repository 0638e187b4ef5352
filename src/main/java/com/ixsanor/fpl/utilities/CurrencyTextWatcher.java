/*
 * Formats an EditText as a US dollar amount while the user types, reading all entered digits as
 * cents. It also shows or hides a clear button depending on whether the field has text.
 * beforeTextChanged records the cursor's distance from the end and whether a '.' is being deleted.
 * afterTextChanged uses both values to reformat the text and put the cursor back at the same
 * distance from the end.
 */
package com.ixsanor.fpl.utilities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import instrumentation.ActivityLifecycleHelper;

import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyTextWatcher implements TextWatcher {
    private final EditText editText;
    private final ImageButton clearButton;
    /**
     * Holds the last text this watcher set. Equal text in afterTextChanged means the change was
     * its own, so it is skipped.
     */
    private String lastFormatted = "";
    /**
     * Counted from the end of the text, so it stays valid when digits and commas are added in
     * front.
     */
    private int cursorFromEnd;
    private boolean deletingDecimal;

    public CurrencyTextWatcher(EditText e, ImageButton clearButton) {
        this.editText = e;
        this.clearButton = clearButton;
        ActivityLifecycleHelper.setOnClickListener(clearButton, view -> {
            clearText(view);
        });

        // Returns false so the EditText still handles the touch for focus and cursor placement.
        editText.setOnTouchListener((v, event) -> updateClearButtonOnTouch(v, event));
        ActivityLifecycleHelper.setOnFocusChangeListener(editText, (view, b) -> updateClearButtonOnFocus(view, b));
    }

    private void clearText(View view) {
        clearButton.setVisibility(View.GONE);
        editText.setText("");
    }

    private boolean updateClearButtonOnTouch(View v, MotionEvent event) {
        if (editText.getText().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        return false;
    }

    private void updateClearButtonOnFocus(View view, boolean b) {
        if (b) {
            if (editText.getText().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        try {
            if (!s.toString().equals(lastFormatted)) {
                // The listener is removed while setText runs, so this watcher's own edit does not
                // call it again.
                editText.removeTextChangedListener(this);

                // Deleting '.' alone would leave the digits unchanged, so the character before it
                // is removed too. For example, deleting '.' in "12.34" gives cursorFromEnd 2 and s
                // "1234"; delete(1, 2) drops the '2', giving "134" and then "1.34".
                if (deletingDecimal)
                    s.delete(s.length() - cursorFromEnd - 1, s.length() - cursorFromEnd);
                // Every '$', ',' and '.' is stripped and the digits are read as cents. For
                // example, typing "4" after "1.23" gives "1234", then 12.34, then "12.34".
                String num = s.toString().replaceAll("[\\$,.]", "");
                double parsed = (num != null && !num.isEmpty()) ? Double.parseDouble(num) : 0;
                String formatted = NumberFormat.getCurrencyInstance(Locale.US).format((parsed / 100));
                formatted = formatted.replaceAll("\\$", "");
                lastFormatted = formatted;
                editText.setText(formatted);

                // A zero amount shows as an empty field with a "0.00" hint and a hidden clear
                // button. Otherwise the cursor goes back cursorFromEnd places from the end, or to
                // the end if that count exceeds the new length.
                if(editText.getText().toString().equals("0.00")){
                    editText.setText("");
                    editText.setHint("0.00");
                    clearButton.setVisibility(View.GONE);
                }else if (cursorFromEnd > lastFormatted.length())
                    editText.setSelection(lastFormatted.length());
                else
                    editText.setSelection(lastFormatted.length() - cursorFromEnd);

                editText.addTextChangedListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Typing at the end of "1.23" gives 4 - 4 = 0. Deleting its last character gives 4 - 3 - 1
        // = 0. Both leave the cursor at the end.
        if (after > 0)
            cursorFromEnd = (s.length() - start);
        else
            cursorFromEnd = s.length() - start - 1;
        deletingDecimal = (count > 0 && s.charAt(start) == '.');
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Also fires for this watcher's own setText calls, so the button tracks the formatted
        // text.
        if (editText.getText().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
