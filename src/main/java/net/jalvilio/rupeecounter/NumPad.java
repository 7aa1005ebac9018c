/*
 * Drives a currency converter screen. Keypad handlers build an amount in an EditText, and each
 * change to that text starts a web request for the rate between the two selected currencies. The
 * JSON response supplies the rate, which is shown on its own line, and the amount times the rate
 * is written to the result field. getNumPadOutput must be called once to bind the views, create
 * the service and attach the listeners, because convert depends on all three.
 */
package net.jalvilio.rupeecounter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import net.jalvilio.rupeecounter.service.CurrencyConverterService;
import net.jalvilio.rupeecounter.service.CurrencyConverterServiceImpl;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NumPad {


    /**
     * Shows the fetched rate as "* 1 FROM = rate TO".
     */
    private TextView txtExrate;
    /**
     * With the pattern "##########.##", output has no grouping and at most two fraction digits:
     * 7.5 prints "7.5" and 149.0 prints "149". Rounding is DecimalFormat's default half-even.
     */
    private DecimalFormat decimalFormat;
    private EditText txtScreen;
    /**
     * Receives the converted amount, or is emptied when the conversion fails.
     */
    private EditText txtResult;
    private int charBracketOpenCount = 0;
    private int charBracketCloseCount = 0;
    /**
     * True when the text ends in a digit, ')' or '%', so a point may follow directly.
     */
    private boolean lastNumeric;
    /**
     * When set, the next digit key replaces the text instead of appending.
     */
    private boolean stateError;
    /**
     * True while the current number holds a point and is not deleted.
     */
    private boolean lastDot;
    private String txtExpression;
    private String txtOp;
    private String txtPercentUndo;
    private String bracketOpen = "(";
    private String bracketClose = ")";
    private boolean scOp = false;
    /**
     * Created in getNumPadOutput. convert reads it, so it is null before that call.
     */
    private CurrencyConverterService currencyConverterService;


    /**
     * The shared digit listener resets the screen after an error, turns "00" on an empty screen
     * into "0", and inserts "×" after ')' or '%'.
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
                        // For example, "(2)" then 5 gives "(2)×5".
                        if (LastChar == ')' || LastChar == '%') {
                            txtScreen.append("×");
                        }
                    }
                    txtScreen.append(b.getText());
                }
                lastNumeric = true;
            }

        };
        for (int id : numericButtons) {
            v.findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * Reads both currency codes from the unit buttons and fetches the rate asynchronously. The
     * result is written from the callback, not returned.
     */
    public void convert(View view) {

        Button fromUnit = (Button) view.findViewById(R.id.buttonFromUnit);
        Button toUnit = (Button) view.findViewById(R.id.buttonToUnit);

        // Each label must be at least three characters long, and its last three are the code, so a
        // label ending in "USD" yields "USD".
        String fromCurrency = fromUnit.getText().toString().substring(fromUnit.getText().length() - 3);
        String toCurrency = toUnit.getText().toString().substring(toUnit.getText().length() - 3);

        // The pair key is "FROM_TO", e.g. "USD_INR", and the same key is looked up in the
        // response.
        Call<ResponseBody> call = currencyConverterService.getCurrency(fromCurrency + "_" + toCurrency, "y");


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body, pair key or "val" field throws, and the catch below empties
                    // the result.
                    String jsonBody = response.body().string();

                    JSONObject globalObj = new JSONObject(jsonBody);
                    JSONObject currencyObj = (JSONObject) globalObj.get(fromCurrency + "_" + toCurrency);
                    String result = currencyObj.getString("val");
                    // The rate line is set before the amount is parsed, so it stays visible even
                    // when the amount is invalid and the result is cleared.
                    txtExrate.setText("* 1 " + fromCurrency + " = " + result + " " + toCurrency);
                    Double rate = Double.parseDouble(result);
                    String screenAmount = txtScreen.getText().toString();
                    // A lone "." counts as 0. An empty screen or an expression such as "2×3" makes
                    // parseDouble throw, and the catch below empties the result.
                    Double fromAmount = Double.parseDouble(screenAmount.equals(".") ? "0.0" : screenAmount);
                    // For example, rate "0.0134" and amount "100" give 1.34, shown as "1.34".
                    Double toAmount = rate * fromAmount;
                    txtResult.setText(decimalFormat.format(toAmount));


                } catch (Exception e) {
                    e.printStackTrace();
                    txtResult.setText("");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only shows a toast and leaves the previous result and rate
                // text in place.
                Toast.makeText(view.getContext(), "No Internet Connection or Host Unreachable", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * The caller supplies the display id and the digit key ids; the result view, rate view and
     * other keys use fixed ids. Views are bound and the service is created before the text watcher
     * is attached, because the watcher calls convert, which uses all of them.
     */
    public void getNumPadOutput(View view, int textViewDataId, int[] numericButtons) {

        decimalFormat = new DecimalFormat("##########.##");
        txtScreen = (EditText) view.findViewById(textViewDataId);
        txtResult = (EditText) view.findViewById(R.id.textViewTo);
        txtExrate = (TextView) view.findViewById(R.id.textViewFxRate);


        this.setNumericOnClickListener(view, numericButtons);

        // One service instance is kept for all later conversions.
        currencyConverterService = new CurrencyConverterServiceImpl().getCurrencyConverterService();

        view.findViewById(R.id.buttonDecimal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain case: "12" becomes "12.".
                if (lastNumeric && !stateError && !lastDot) {
                    txtScreen.append(".");
                } else if (txtScreen.getText().length() != 0) {
                    String s = txtScreen.getText().toString();
                    char LastChar = s.charAt(txtScreen.getText().length() - 1);
                    if (LastChar == '(') {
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
                // Each appending path leaves a point as the last character.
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
                    // Removing ')' reopens a bracket, removing '(' closes one, and removing '.' allows a new one.
                    if (LastChar == ')') {
                        charBracketOpenCount++;
                    } else if (LastChar == '(') {
                        charBracketOpenCount--;
                    } else if (LastChar == '.') {
                        lastDot = false;
                    }
                    // The text is rebuilt without its last character, and each rewrite is a text
                    // change that reaches the watcher.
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
                        // Flags are recomputed from the new last character: deleting '+' from
                        // "12+" leaves '2', so lastNumeric becomes true.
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

        view.findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Clearing also fires the watcher. If that request succeeds, parsing the empty
                // amount throws and the result field is emptied.
                txtScreen.setText("");
                lastNumeric = false;
                stateError = false;
                lastDot = false;
                charBracketOpenCount = 0;

            }
        });


        // Re-run the conversion whenever the amount changes
        txtScreen.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs for every change, including those made by the keypad handlers. The delete
                // key rewrites the text in several steps, so one press can start several requests,
                // and each response writes the result field.
                convert(view);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

        });


    }


}
