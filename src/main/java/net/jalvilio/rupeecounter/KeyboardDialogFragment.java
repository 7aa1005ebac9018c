/*
 * Shows a small dialog with a custom keypad for entering one value with a unit label. It sends the
 * entry back to its target fragment through onActivityResult as a "dataMetric" extra, such as "72
 * kg". The heading and starting unit come from the "metric" and "dataLabel" arguments. Tapping the
 * unit label switches between kg and lbs, clearing the entry, or between years and months,
 * converting it. A value in ft takes two presses of the equals key: one for feet, then one for
 * inches.
 */
package net.jalvilio.rupeecounter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyboardDialogFragment extends DialogFragment {
    // Store instance variables
    private boolean doubleMetricPressedOnce=true;
    /**
     * Argument keys for the heading text and the starting unit.
     */
    private static final String metric = "metric";
    private String metricData;
    private static final String dataLabel = "dataLabel";
    private String dataLabelMetric;
    /**
     * Holds the feet part, such as "5 ft ", while the inches are typed; empty for single-unit
     * values.
     */
    private String result="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // handle bundle arguments
            metricData = getArguments().getString(metric);
            dataLabelMetric = getArguments().getString(dataLabel);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.small_keyboard_dialog, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView textViewHeading=(TextView)view.findViewById(R.id.Heading);
        final TextView textView_dataLabel=(TextView)view.findViewById(R.id.textViewDataLabel);
        final EditText textViewData=(EditText)view.findViewById(R.id.textViewData);

        textViewData.setText("");
        textViewData.setFocusable(true);
        textViewData.setTextIsSelectable(true);
        textViewData.setFocusableInTouchMode(true);
        // The system soft keyboard stays hidden while the field remains focusable and selectable,
        // so input comes from the keypad buttons in this layout.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        textViewHeading.setText(metricData);
        textView_dataLabel.setText(dataLabelMetric);

        // KeyboardNumpad is bound to this same layout, including the buttonClear that the handlers
        // below press.
        KeyboardNumpad keyboardNumpad = new KeyboardNumpad();
        keyboardNumpad.getNumPadOutput(view);

        textView_dataLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks use contains on the current unit, so the first match in this order
                // decides. The kg and lbs switch clears the value rather than converting it.
                if(dataLabelMetric.contains("kg"))
                {
                    textView_dataLabel.setText("lbs");
                    view.getRootView().findViewById(R.id.buttonClear).performClick();
                    dataLabelMetric="lbs";
                }
                else if(dataLabelMetric.contains("lbs"))
                {
                    textView_dataLabel.setText("kg");
                    view.getRootView().findViewById(R.id.buttonClear).performClick();
                    dataLabelMetric="kg";
                }
                else if(dataLabelMetric.contains("years"))
                {
                    textView_dataLabel.setText("months");
                    if(textViewData.getText().length()>0)
                    {
                        // Converts and rounds to a whole number, e.g. 2.5 years becomes 30 months.
                        textViewData.setText(String.valueOf(Math.round(Double.parseDouble(textViewData.getText().toString()) * 12)));
                    }
                    dataLabelMetric="months";
                }
                else if(dataLabelMetric.contains("months"))
                {
                    textView_dataLabel.setText("years");
                    if(textViewData.getText().length()>0)
                    {
                        // Rounds to whole years, e.g. 18 months becomes 2 years and 5 months
                        // becomes 0.
                        textViewData.setText(String.valueOf(Math.round(Double.parseDouble(textViewData.getText().toString())/12)));
                    }
                    dataLabelMetric="years";
                }
            }
        });

        view.findViewById(R.id.buttonEqual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True for any unit except ft, and for in. A typed value is sent as is, and an
                // empty inches entry after feet sends "0 in", giving e.g. "5 ft 0 in". An empty
                // single-unit entry just closes the dialog without a result.
                if((doubleMetricPressedOnce && dataLabelMetric.contains("in")) || !dataLabelMetric.contains("ft"))
                {
                    if(textViewData.getText().length()>0) {
                        Intent intent = new Intent();
                        intent.putExtra("dataMetric",result+textViewData.getText().toString()+" "+dataLabelMetric);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                    else if(doubleMetricPressedOnce && dataLabelMetric.contains("in"))
                    {
                        Intent intent = new Intent();
                        intent.putExtra("dataMetric",result+"0 "+dataLabelMetric);//"0" is to denote that there is no data for particular metric
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                    getDialog().dismiss();
                }
                //Feet entered first, then inches
                if(dataLabelMetric.contains("ft"))
                {
                    // The check above was already false for this press, so switching the label to
                    // in here does not also send the value. The next press sends it, e.g. 5 then 8
                    // gives "5 ft 8 in".
                    if(textViewData.getText().length()>0) {
                        textView_dataLabel.setText("in");
                        result=textViewData.getText().toString()+" "+dataLabelMetric+" ";
                        // The keypad's clear also resets its decimal point state for the inches.
                        view.findViewById(R.id.buttonClear).performClick();
                        dataLabelMetric="in";
                    }
                    else {
                        // With no feet entered, the dialog closes without sending a result.
                        getDialog().dismiss();
                    }
                }
                doubleMetricPressedOnce=true;
            }
        });
        return view;
    }

}
