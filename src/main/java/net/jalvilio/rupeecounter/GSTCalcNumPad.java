/*
 * Runs a four-field GST calculator for tax rate, original price, tax and total price, typed
 * through on-screen keys instead of the soft keyboard. Touches and the up and down keys set
 * editTextinFocus and txtScreen, which choose the field that key presses go to. One TextWatcher on
 * all four fields records the current and previously edited field indices. After each change it
 * calls deriveOtherFields, which fills the other two fields from those two. getNumPadOutput must
 * run once on the inflated layout before any input, since it sets decimalFormat and registers
 * every listener.
 */
package net.jalvilio.rupeecounter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GSTCalcNumPad {

    private DecimalFormat decimalFormat;
    /**
     * True when the target field already holds a '.'; the decimal key checks it so a number gets
     * at most one point, and every change of target field recomputes it from that field's text.
     */
    private boolean lastDot;
    /**
     * True when the last key added a digit; the decimal key reads it to decide between appending
     * "." and "0.".
     */
    private boolean lastNumeric;
    /**
     * When true, the next digit key replaces the field's text instead of appending to it.
     */
    private boolean stateError;
    /**
     * The field that keypad keys write into; touch, the up and down keys and onTextChanged all
     * reassign it.
     */
    private EditText txtScreen;
    /**
     * Labels for the rate dialog; a chosen label has its '%' removed before it is written to the
     * rate field.
     */
    private String[] GSTRates;
    /**
     * The last button's label is the one the click handler tests for "00".
     */
    private int[] numericButtons = {R.id.buttonZero, R.id.buttonOne, R.id.buttonTwo, R.id.buttonThree, R.id.buttonFour, R.id.buttonFive, R.id.buttonSix, R.id.buttonSeven, R.id.buttonEight, R.id.buttonNine, R.id.buttonHundred};
    /**
     * A field's position here (0 rate, 1 original price, 2 tax, 3 total) is the index stored in
     * editTextinFocus and editTextHist and switched on in deriveOtherFields.
     */
    private int[] editText = {R.id.textViewTaxRate, R.id.textViewOP, R.id.textViewTax, R.id.textViewTotalPrice};
    private Double[] parameters = {0.0, 0.0, 0.0, 0.0, 0.0};
    /**
     * Set while this class writes computed values, so the watcher does not recompute from its own
     * output.
     */
    private boolean derived = false;
    private int charBracketOpenCount = 0, charBracketCloseCount = 0;
    /**
     * editTextinFocus is the field index keys go to, editTextHist the previously edited field, and
     * editTextInFocusOld the focus index seen at the last text change, used to detect a switch of
     * field.
     */
    private int editTextinFocus = 0;
    private int editTextHist = 0;
    private int editTextInFocusOld = 0;

    // Derives the two remaining fields from the two most recently edited ones.
    private void deriveOtherFields(View root, int editTextinFocus, int editTextHist) {

        EditText etRate;
        EditText etOP;
        EditText etTax;
        EditText etTotal;
        try {
            etRate = (EditText) root.findViewById(editText[0]);
            etOP = (EditText) root.findViewById(editText[1]);
            etTax = (EditText) root.findViewById(editText[2]);
            etTotal = (EditText) root.findViewById(editText[3]);

            // Only the two fields named by editTextinFocus and editTextHist are parsed, and the
            // rest stay 0.0, so the first branch below whose product is positive picks the
            // formula. If both indices are equal, only one value is nonzero and nothing is
            // written.
            Double rate = 0.0;
            Double op = 0.0;
            Double tax = 0.0;
            Double total = 0.0;
            // Example: type 18 in the rate field, then touch the original price field and type
            // 100; focus is 1 and history 0, so rate is 18 and op is 100.
            switch (editTextinFocus) {
                case 0:
                    rate = Double.parseDouble(etRate.getText().toString());
                    break;
                case 1:
                    op = Double.parseDouble(etOP.getText().toString());
                    break;
                case 2:
                    tax = Double.parseDouble(etTax.getText().toString());
                    break;
                case 3:
                    total = Double.parseDouble(etTotal.getText().toString());
                    break;
                default:
                    break;
            }

            switch (editTextHist) {
                case 0:
                    rate = Double.parseDouble(etRate.getText().toString());
                    break;
                case 1:
                    op = Double.parseDouble(etOP.getText().toString());
                    break;
                case 2:
                    tax = Double.parseDouble(etTax.getText().toString());
                    break;
                case 3:
                    total = Double.parseDouble(etTotal.getText().toString());
                    break;
                default:
                    break;
            }
            // Each test needs both of its inputs to have the same sign, so a zero in either skips
            // the branch. Example: rate 18, op 100 gives total 100 × 1.18 = 118 and tax 18, shown
            // as "118" and "18".
            if (rate * op > 0) {
                total = op * (1 + rate / 100);
                tax = total - op;
                // Set before the setText calls so the watcher's afterTextChanged, fired by each
                // write, does not derive again from these outputs.
                derived = true;
                // Accent colour marks computed fields; onTextChanged gives the field being typed
                // into the dark colour.
                etTax.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etTotal.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etTax.setText(decimalFormat.format(tax));
                etTotal.setText(decimalFormat.format(total));
            } else if (rate * tax > 0) {
                // Example: rate 18, tax 18 gives op = 18 / 18 × 100 = 100 and total 118.
                op = tax / rate * 100;
                total = op + tax;
                derived = true;
                etOP.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etTotal.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etTotal.setText(decimalFormat.format(total));
                etOP.setText(decimalFormat.format(op));
            } else if (rate * total > 0) {
                // Example: rate 18, total 118 gives op = 118 / 1.18 = 100 and tax 18.
                op = total / (1 + rate / 100);
                tax = total - op;
                derived = true;
                etOP.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etTax.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etOP.setText(decimalFormat.format(op));
                etTax.setText(decimalFormat.format(tax));
            } else if (op * tax > 0) {
                // Example: op 100, tax 18 gives rate 18 and total 118.
                rate = tax / op * 100;
                total = op + tax;
                derived = true;
                etRate.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etTotal.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etRate.setText(decimalFormat.format(rate));
                etTotal.setText(decimalFormat.format(total));
            } else if (op * total > 0) {
                // Example: op 100, total 118 gives tax 18 and rate 18.
                tax = total - op;
                rate = tax / op * 100;
                derived = true;
                etRate.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etTax.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etRate.setText(decimalFormat.format(rate));
                etTax.setText(decimalFormat.format(tax));
            } else if (tax * total > 0) {
                // Example: tax 18, total 118 gives op 100 and rate 18.
                op = total - tax;
                rate = tax / op * 100;
                derived = true;
                etOP.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etRate.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorAccent));
                etOP.setText(decimalFormat.format(op));
                etRate.setText(decimalFormat.format(rate));
            }
        } catch (Exception e) {
            // empty or unparsable input leaves the other fields unchanged
        }
        // Writes from outside, such as a rate card, are derived from again.
        derived = false;

    }


    /**
     * One shared listener serves every digit key and appends the button's own label to txtScreen.
     */
    private void setNumericOnClickListener(View root, int[] numericButtons) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so the text change this key causes is derived from.
                derived = false;
                Button button = (Button) v;
                // In the error state the key's label replaces the whole text, with the "00" key
                // writing a single "0".
                if (stateError) {
                    if (button.getText().toString().contains("00"))
                        txtScreen.setText("0");
                    else
                        txtScreen.setText(button.getText());
                    stateError = false;
                } else {
                    // On an empty field the "00" key writes "0", so a number never starts with
                    // "00".
                    if (button.getText().toString().contains("00") && txtScreen.length() == 0)
                        txtScreen.setText("0");
                    else {
                        if (txtScreen.length() != 0) {
                            char lastChar = txtScreen.getText().toString().charAt(txtScreen.getText().length() - 1);
                            // After ')' or '%' a '×' is inserted first so the new digit starts a
                            // multiplied term.
                            if (lastChar == ')' || lastChar == '%') {
                                txtScreen.append("×");
                            }
                        }
                        txtScreen.append(button.getText());
                    }
                }
                lastNumeric = true;

            }
        };

        for (int id : numericButtons) {
            root.findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * One watcher serves all four fields and cannot tell which one changed, so it relies on
     * editTextinFocus.
     */
    private void setTextChangedListener(final View root) {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // When the focus index differs from the one at the last change, that old index
                // becomes the history. Example: after typing in rate (0) and then in original
                // price (1), history becomes 0. Writes made by deriveOtherFields leave focus
                // unchanged, so they keep the history as it is.
                if (editTextinFocus != editTextInFocusOld)
                    editTextHist = editTextInFocusOld;
                editTextInFocusOld = editTextinFocus;
                Log.d("tv", editTextinFocus+" "+editTextHist);
                if (!derived) {
                    deriveOtherFields(root, editTextinFocus, editTextHist);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires before afterTextChanged and points txtScreen back at the
                // focused field, giving it the typed colour in place of any accent from an earlier
                // derivation.
                txtScreen = (EditText) root.findViewById(editText[editTextinFocus]);
                txtScreen.setTextColor(ContextCompat.getColor(root.getContext(), R.color.colorPrimaryDark));
            }
        };
        EditText etRate = (EditText) root.findViewById(editText[0]);
        EditText etOP = (EditText) root.findViewById(editText[1]);
        EditText etTax = (EditText) root.findViewById(editText[2]);
        EditText etTotal = (EditText) root.findViewById(editText[3]);
        etRate.addTextChangedListener(textWatcher);
        etOP.addTextChangedListener(textWatcher);
        etTax.addTextChangedListener(textWatcher);
        etTotal.addTextChangedListener(textWatcher);
    }

    /**
     * The listener returns true and so consumes the touch; focus and the cursor are then placed by
     * hand, with the cursor always at the end.
     */
    private void setTextTouchListener(final View root) {
        View.OnTouchListener listener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtScreen = (EditText) v;
                int id = txtScreen.getId();
                // Maps the touched view's id to its index; an id not found leaves editTextinFocus
                // unchanged.
                for (int i = 0; i <= 3; i++) {
                    if (id == editText[i])
                        editTextinFocus = i;
                }
                txtScreen.requestFocus();
                txtScreen.setSelection(txtScreen.getText().length());
                // Each field keeps its own text, so lastDot is recomputed for the field just
                // selected.
                lastDot = txtScreen.getText().toString().contains(".");
                return true;
            }
        };
        for (int id : editText) {
            root.findViewById(id).setOnTouchListener(listener);
        }
    }

    /**
     * Wires every key and field under root. decimalFormat is set first because any text change can
     * reach deriveOtherFields.
     */
    public void getNumPadOutput(final View root) {

        // Up to two decimals with no trailing zeros and always a '.', which parseDouble reads back.
        // Example: 118.0 shows as "118", 16.666… as "16.67".
        decimalFormat = new DecimalFormat("##########.##", new DecimalFormatSymbols(Locale.US));
        GSTRates = root.getContext().getResources().getStringArray(R.array.GSTRates);

        setNumericOnClickListener(root, numericButtons);

        setTextTouchListener(root);

        setTextChangedListener(root);

        // Default target is the rate field, which matches editTextinFocus starting at 0.
        txtScreen = (EditText) root.findViewById(R.id.textViewTaxRate);

        root.findViewById(R.id.buttonDown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 3 (total), so pressing down on the last field reselects it.
                if (editTextinFocus < 3)
                    editTextinFocus = editTextinFocus + 1;
                txtScreen = (EditText) root.findViewById(editText[editTextinFocus]);
                txtScreen.requestFocus();
                txtScreen.setSelection(txtScreen.getText().length());
                lastDot = txtScreen.getText().toString().contains(".");

            }
        });

        root.findViewById(R.id.buttonUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 0 (rate).
                if (editTextinFocus > 0)
                    editTextinFocus = editTextinFocus - 1;
                txtScreen = (EditText) root.findViewById(editText[editTextinFocus]);
                txtScreen.requestFocus();
                txtScreen.setSelection(txtScreen.getText().length());
                lastDot = txtScreen.getText().toString().contains(".");
            }
        });


        // Tapping the rate label opens a list of the preset rates.
        root.findViewById(R.id.textViewTaxRateLebel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(root.getContext());
                LayoutInflater inflater = (LayoutInflater) builder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View textEntryView = inflater.inflate(R.layout.dialog_title, null);
                TextView titleTextView = (TextView) textEntryView.findViewById(R.id.Heading);
                titleTextView.setText("GST rates");
                builder.setCustomTitle(textEntryView);

                builder.setItems(GSTRates, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText etRate = (EditText) root.findViewById(R.id.textViewTaxRate);
                        // Focus is set to 0 before setText, so the watcher treats the rate field
                        // as edited and moves the earlier field into the history. Example: a "18%"
                        // entry is written as "18".
                        editTextinFocus = 0;
                        etRate.requestFocus();
                        derived = false;
                        etRate.setText(GSTRates[which].replace("%", ""));
                        etRate.setSelection(etRate.length());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });

        root.findViewById(R.id.buttonDecimal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                derived = false;
                // A '.' may follow a digit only, and only once per field while lastDot is false.
                if (lastNumeric && !stateError && !lastDot) {
                    txtScreen.append(".");
                    lastNumeric = false;
                    lastDot = true;
                } else if (txtScreen.getText().length() == 0) {
                    txtScreen.append("0.");
                    lastNumeric = false;
                    lastDot = true;
                } else if (txtScreen.getText().length() != 0) {
                    char lastChar = txtScreen.getText().toString().charAt(txtScreen.getText().length() - 1);
                    if (lastChar == '(') {
                        txtScreen.append("0.");
                        lastNumeric = false;
                        lastDot = true;
                    } else if (lastChar == ')' || lastChar == '%') {
                        txtScreen.append("×0.");
                        lastNumeric = false;
                        lastDot = true;
                    } else if (!(lastNumeric || lastDot)) {
                        txtScreen.append("0.");
                        lastNumeric = false;
                        lastDot = true;
                    }
                }
            }
        });

        root.findViewById(R.id.buttonDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                derived = false;
                CharSequence etString = txtScreen.getText();
                if (txtScreen.length() > 0) {
                    char lastChar = txtScreen.getText().toString().charAt(txtScreen.getText().length() - 1);
                    if (lastChar == ')') {
                        charBracketOpenCount++;
                    } else if (lastChar == '(') {
                        charBracketOpenCount--;
                    } else if (lastChar == '.') {
                        lastDot = false;
                    }
                    // Drops the last character by clearing and appending the shorter text, which
                    // keeps the cursor at the end.
                    txtScreen.setText("");
                    txtScreen.append(etString.subSequence(0, etString.length() - 1));

                    // An emptied field resets every flag and returns early.
                    if (txtScreen.length() == 0) {
                        lastNumeric = false;
                        stateError = false;
                        lastDot = false;
                        charBracketOpenCount = 0;
                        return;
                    }
                    txtScreen.setText("");
                    txtScreen.append(etString.subSequence(0, etString.length() - 1));
                    lastChar = txtScreen.getText().toString().charAt(txtScreen.getText().length() - 1);
                    // Recomputes lastNumeric from the new last character, so the next decimal key
                    // press behaves correctly.
                    if ("0123456789)".contains(String.valueOf(lastChar))) {
                        lastNumeric = true;
                    } else if ("−+×÷(".contains(String.valueOf(lastChar))) {
                        lastNumeric = false;
                    } else if ("%".contains(String.valueOf(lastChar))) {
                        lastNumeric = true;
                    } else if (lastChar == '.') {
                        lastNumeric = false;
                        lastDot = true;
                    }

                } else {
                    lastNumeric = false;
                    stateError = false;
                    lastDot = false;
                    charBracketOpenCount = 0;
                }
            }
        });

        root.findViewById(R.id.buttonClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                derived=false;
                // Clearing the target first triggers a derivation, but parsing empty text throws
                // and is caught, so nothing is written.
                txtScreen.setText("");
                for (int id : editText) {
                    EditText etTemp = (EditText) v.getRootView().findViewById(id);
                    // Raised around each clear so emptying the fields one by one does not derive
                    // from the values still left.
                    derived=true;
                    etTemp.setText("");
                    derived=false;
                }
                lastNumeric = false;
                stateError = false;
                lastDot = false;
                charBracketOpenCount = 0;
            }
        });
    }
}
