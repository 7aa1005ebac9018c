/*
 * Builds the rupee counter screen and keeps a final amount in step with the counted total and a
 * tax percentage. onCreateView inflates the layout and hands the same view to RupeeCounterNumPad,
 * which writes the counted total into editTextTotal. Text watchers on editTextTotal and editTextTD
 * call evaluateTaxDiscount whenever either changes. The tax button opens a KeyboardDialogFragment
 * targeted at this fragment, and onActivityResult copies its value into editTextTD, which in turn
 * fires the recompute.
 */
package net.jalvilio.rupeecounter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.DecimalFormat;

public class RupeeCounterFragment extends Fragment {
    /**
     * Built in onCreateView with at most two fraction digits and no grouping separator, so
     * 1180.456 shows as "1180.46" and 1180.0 as "1180".
     */
    private DecimalFormat decimalFormat;

    /**
     * Most recent value returned by the keyboard dialog under the "dataMetric" extra.
     */
    private String dataMetric;
    /**
     * Set to "Tax" by the tax button; onActivityResult switches on it to choose which field
     * receives the dialog's value.
     */
    private String dataLabelMetric;
    /**
     * Request code given to setTargetFragment and matched in onActivityResult to recognise the
     * keyboard dialog's reply.
     */
    public static final int KEYBOARD_FRAGMENT = 1;

    //Reference to currency count Label
    private int[] currencyCountTxts = {R.id.textView2000, R.id.textView500,  R.id.textView200, R.id.textView100,  R.id.textView50,
            R.id.textView20,  R.id.textView10, R.id.textViewR5,  R.id.textViewR2, R.id.textViewR1, R.id.textView50P, R.id.textView25P };

    /**
     * Computes final = total * (1 + percent / 100) from the total field and the given percent
     * text; with total 1000 and "18 %" the final shows 1180, and "-10 %" gives 900.
     */
    private void evaluateTaxDiscount(View tv, String txt){ //Evaluate
        TextView editTextTotal = (TextView) RupeeCounterFragment.this.getView().findViewById(R.id.editTextTotal);
        TextView editTextFinal = (TextView) RupeeCounterFragment.this.getView().findViewById(R.id.editTextFinal);


        Double percent;
        try{
            // A trailing " %" is stripped first, so "18" and "18 %" both parse to 18.0.
            percent = Double.parseDouble(txt.replace(" %", ""));
            Double valueFinal = Double.parseDouble(editTextTotal.getText().toString()) * (1 + percent / 100);
            editTextFinal.setText(decimalFormat.format(valueFinal));
        }
        catch (Exception e) {
            // Any parse failure, such as an empty total or an empty or non-numeric percent, leaves
            // the final equal to the total.
            editTextFinal.setText(editTextTotal.getText());

        }
    }


    /**
     * The tax button passes "%" as unit and "Tax" as heading, so "metric" holds "Tax" and
     * "dataLabel" holds "%".
     */
    public void numpadDialog(View contextView, String unit, String heading){

        // The dialog reads the heading and unit from its arguments under the keys "metric" and
        // "dataLabel".
        KeyboardDialogFragment keyboardDialogFragment =new KeyboardDialogFragment();

        Bundle mBundle = new Bundle();
        mBundle.putString("metric", heading );
        mBundle.putString("dataLabel", unit);
        keyboardDialogFragment.setArguments(mBundle);


        // Lets the dialog send its result back to this fragment's onActivityResult with request
        // code KEYBOARD_FRAGMENT.
        keyboardDialogFragment.setTargetFragment(RupeeCounterFragment.this, KEYBOARD_FRAGMENT);
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Removing a previous dialog with the same tag in this transaction keeps at most one
        // keyboard dialog showing.
        Fragment prev = mFragmentManager.findFragmentByTag("KEYBOARD_DIALOG");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }

        keyboardDialogFragment.show(fragmentTransaction, "KEYBOARD_DIALOG");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case (KEYBOARD_FRAGMENT) : {
                // Replies other than RESULT_OK, and other request codes, leave every field
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {

                    dataMetric = data.getExtras().getString("dataMetric");

                    // Only the "Tax" label is handled; the value goes into editTextTD, whose
                    // watcher then recomputes the final amount.
                    switch (dataLabelMetric) {
                        case ("Tax"):
                            TextView tax = (TextView) getView().findViewById(R.id.editTextTD);
                            tax.setText(dataMetric);
                    }
                }
                break;
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_rupee_counter, container, false);
        decimalFormat = new DecimalFormat("##########.##");


        ImageButton taxButton = (ImageButton) rootView.findViewById(R.id.taxButton);

        // Final so both watchers below can read it; the total watcher needs the current percent
        // text.
        final TextView editTextTD = (TextView) rootView.findViewById(R.id.editTextTD);
        TextView editTextTotal = (TextView) rootView.findViewById(R.id.editTextTotal);
        // Fires whenever the num pad rewrites the total, so the final amount follows every count
        // change.
        editTextTotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = editTextTD.getText().toString();
                evaluateTaxDiscount(rootView,txt);
            }
        });

        // Fires on typed edits and on the value set by onActivityResult alike.
        editTextTD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                evaluateTaxDiscount(rootView,s.toString());
            }
        });

        taxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numpadDialog(rootView,"%", "Tax");
                // The dialog's result arrives only after the user confirms, so setting the label
                // after showing it still precedes onActivityResult.
                dataLabelMetric = "Tax";

            }
        });


        // Wires all denomination buttons and count labels on this same view; its writes to
        // editTextTotal drive the total watcher above.
        RupeeCounterNumPad rpn =new RupeeCounterNumPad();
        rpn.getNumPadOutput(rootView);

        return rootView;
    }
}
