/*
 * Wires an on-screen keypad to one EditText so that the digit, decimal, delete and clear keys
 * build an arithmetic expression as text. getNumPadOutput must run once on the inflated view; it
 * binds the display and attaches every listener. All handlers share a few flags about the last
 * character entered. Those flags decide whether a decimal point or an implicit "×" is inserted,
 * and they are reset when the text becomes empty.
 */
package net.jalvilio.rupeecounter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class KeyboardNumpad {


    /**
     * All digit keys share one listener, which appends the key's own label, so each button's text
     * is exactly what lands on the screen. buttonHundred follows the same rule, and its label is
     * tested for "00".
     */
    private int[] numericButtons = {R.id.buttonZero, R.id.buttonOne, R.id.buttonTwo, R.id.buttonThree, R.id.buttonFour, R.id.buttonFive, R.id.buttonSix, R.id.buttonSeven, R.id.buttonEight, R.id.buttonNine, R.id.buttonHundred};

    /**
     * Counts open brackets not yet closed; only the delete and clear handlers change it here.
     */
    private int charBracketOpenCount = 0;
    private int charBracketCloseCount = 0;
    /**
     * True when the text ends in a digit, ')' or '%'. A decimal point may then be appended
     * directly.
     */
    private boolean lastNumeric;
    /**
     * When set, the next digit key replaces the whole text instead of appending to it.
     */
    private boolean stateError;
    /**
     * True once a '.' has been typed in the current number and not deleted; it blocks a second
     * point in the decimal handler.
     */
    private boolean lastDot;
    private EditText txtScreen;


    /**
     * Every id in numericButtons must exist under v, otherwise findViewById returns null before
     * the listener is set.
     */
    private void setNumericOnClickListener(View v, int[] numericButtons) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button b = (Button) v;
                if (stateError) {
                    if (b.getText().toString().contains("00")) {
                        txtScreen.setText("0");
                    } else {
                        txtScreen.setText(b.getText());
                    }
                    stateError = false;
                } else if (b.getText().toString().contains("00") && txtScreen.length() == 0) {
                    txtScreen.setText("0");
                } else {
                    if (txtScreen.length() != 0) {
                        char LastChar = txtScreen.getText().toString().charAt(txtScreen.getText().length() - 1);
                        // Implicit multiplication: a digit after ')' or '%' is joined with "×",
                        // e.g. "(2)" then 5 gives "(2)×5".
                        if (LastChar == ')' || LastChar == '%') {
                            txtScreen.append("×");
                        }
                    }
                    txtScreen.append(b.getText());
                }
                // This is set on every path, including the error reset, because the text now ends
                // in a digit.
                lastNumeric = true;
            }

        };
        for (int id : numericButtons) {
            v.findViewById(id).setOnClickListener(listener);
        }
    }


    /**
     * Pass the root view that holds these ids. txtScreen is bound first because every handler
     * reads it on click.
     */
    public void getNumPadOutput(View view) {

        txtScreen = (EditText) view.findViewById(R.id.textViewData);
        this.setNumericOnClickListener(view, numericButtons);

        view.findViewById(R.id.buttonDecimal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain case of a number with no point yet, e.g. "12" becomes "12.".
                if (lastNumeric && !stateError && !lastDot) {
                    txtScreen.append(".");
                } else if (txtScreen.getText().length() != 0) {
                    String s = txtScreen.getText().toString();
                    char LastChar = s.charAt(txtScreen.getText().length() - 1);
                    if (LastChar == '(' ) {
                        txtScreen.append("0.");
                    } else if (LastChar == ')' || LastChar == '%') {
                        txtScreen.append("×0.");
                    } else if (lastNumeric || lastDot) {
                        return;
                    } else {
                        txtScreen.append("0.");

                        lastNumeric = false;
                        lastDot = true;
                    }
                } else {
                    txtScreen.append("0.");
                }
                // Each path that appended text leaves a point as the last character.
                lastNumeric = false;
                lastDot = true;

            }
        });


        view.findViewById(R.id.buttonDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CharSequence text = txtScreen.getText();
                if (txtScreen.length() > 0) {
                    char LastChar = txtScreen.getText().toString().charAt(txtScreen.getText().length() - 1);
                    // Removing ')' leaves one more bracket open; removing '(' leaves one fewer; removing '.'
                    // allows a new one.
                    if (LastChar == ')') {
                        charBracketOpenCount++;
                    } else if (LastChar == '(') {
                        charBracketOpenCount--;
                    } else if (LastChar == '.') {
                        lastDot = false;
                    }
                    // The text is rebuilt without its last character rather than edited in place.
                    txtScreen.setText("");
                    txtScreen.append(text.subSequence(0, text.length() - 1));
                    if (txtScreen.length() == 0) {// Expression is now empty: reset state
                        lastNumeric = false;
                        stateError = false;
                        lastDot = false;
                        charBracketOpenCount = 0;
                        return;
                    } else {
                        txtScreen.setText("");
                        txtScreen.append(text.subSequence(0, text.length() - 1));
                        // Flags are recomputed from the new last character. For example, deleting
                        // '+' from "12+" leaves '2', so lastNumeric becomes true, and a '.' left
                        // at the end sets lastDot again.
                        LastChar = txtScreen.getText().toString().charAt(txtScreen.getText().length() - 1);
                        if ("0123456789)".contains(String.valueOf(LastChar))) {
                            lastNumeric = true;
                            return;
                        } else if ("−+×÷(".contains(String.valueOf(LastChar))) {
                            lastNumeric = false;
                            return;
                        } else if ("%".contains(String.valueOf(LastChar))) {
                            lastNumeric = true;
                            return;
                        } else if (LastChar == '.') {
                            lastNumeric = false;
                            lastDot = true;
                            return;
                        }
                    }
                } else {
                    // Delete on an empty screen only resets the flags.
                    lastNumeric = false;
                    stateError = false;
                    lastDot = false;
                    charBracketOpenCount = 0;
                }


            }
        });

        view.findViewById(R.id.buttonClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Clear wipes the text and every flag, the same reset the delete key applies when
                // the text runs out.
                txtScreen.setText("");
                lastNumeric = false;
                stateError = false;
                lastDot = false;
                charBracketOpenCount = 0;

            }
        });


    }


}
