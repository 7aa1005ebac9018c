/*
 * Counts notes and coins per denomination and keeps the grand total, the piece count and the total
 * in words up to date. Each denomination has a main button and a plus button that add one and a
 * minus button that subtracts one from its count label. Every label change goes through one shared
 * watcher that rebuilds an arithmetic expression of face value times count, evaluates it with
 * exp4j and shows the results. The button and label arrays are parallel: the position of a button
 * id selects the label at the same position, so all of them must list denominations in the same
 * order. getNumPadOutput must be called once with the inflated view before anything else.
 */
package net.jalvilio.rupeecounter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Arrays;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class RupeeCounterNumPad {

    private TextView txtResult, txtTotalCashnCoins, txtRupeeinWords;
    /**
     * Reassigned with a new DefaultProcessor each time the results are displayed.
     */
    public static NumberToWord.AbstractProcessor processor;
    private DecimalFormat decimalFormat;

    private double valueTotal = 0, valueTD=0,valueTDP = 0 ,valueFinal = 0;
    private static final char TAX = '+', DISCOUNT= '-';
    private char CURRENT_ACTION;

    private int DelPressed = 0;
    /**
     * Last successfully evaluated money total.
     */
    double expressionResult = 0;
    /**
     * Sum of all label counts, reset and recomputed on each change.
     */
    int  totalCoinCount=0;
    private ImageButton clearButton, taxButton;

    /**
     * The int[] form is used to register listeners, the Integer[] copy below for index lookup.
     */
    private int[] currencyButtons = {R.id.button2000, R.id.button500, R.id.button200, R.id.button100, R.id.button50,
                                    R.id.button20 , R.id.button10, R.id.button5, R.id.button2, R.id.button1, R.id.button50P,
                                    R.id.button25P};
    private Integer[] currencyButtonsId = {R.id.button2000, R.id.button500, R.id.button200, R.id.button100, R.id.button50,
            R.id.button20 , R.id.button10, R.id.button5, R.id.button2, R.id.button1, R.id.button50P, R.id.button25P};

    private Integer[] currencyButtonsIdMinus = {R.id.buttonM2000, R.id.buttonM500,  R.id.buttonM200, R.id.buttonM100,  R.id.buttonM50,
            R.id.buttonM20,  R.id.buttonM10, R.id.buttonM5,  R.id.buttonM2, R.id.buttonM1, R.id.buttonM50P, R.id.buttonM25P };

    private Integer[] currencyButtonsIdPlus = {R.id.buttonP2000, R.id.buttonP500,  R.id.buttonP200, R.id.buttonP100,  R.id.buttonP50,
            R.id.buttonP20,  R.id.buttonP10, R.id.buttonP5,  R.id.buttonP2, R.id.buttonP1, R.id.buttonP50P, R.id.buttonP25P };

    //Reference to currency count Label
    private int[] currencyCountTxts = {R.id.textView2000, R.id.textView500,  R.id.textView200, R.id.textView100,  R.id.textView50,
                                        R.id.textView20,  R.id.textView10, R.id.textViewR5,  R.id.textViewR2, R.id.textViewR1, R.id.textView50P, R.id.textView25P };

    /**
     * The words are derived from the formatted total text, so a total of 2.5 is spelled from
     * "2.5", not from the raw double.
     */
    private void display_result()
    {
        txtResult.setText(decimalFormat.format(expressionResult));
        txtTotalCashnCoins.setText(String.valueOf(totalCoinCount));


        processor = new NumberToWord.DefaultProcessor();
        txtRupeeinWords.setText("Rupees "+ processor.getName( txtResult.getText().toString().trim() ) +" only.");

    }

    /**
     * Builds an expression like "0+2000*3+500*1+..." from each button's face text and its label's
     * count; starting from "0" keeps the leading "+" valid.
     */
    private void getTotalMoney(final View rootView){

        String currentExpr = "0";
        totalCoinCount=0;
        for(int i = 0; i < currencyCountTxts.length; i++){
            final TextView tv = (TextView) rootView.findViewById(currencyCountTxts[i]);
            Button btn = (Button) rootView.findViewById(currencyButtonsId[i]);
            currentExpr += "+" + btn.getText().toString() + "*" + tv.getText().toString() ;
            // Throws NumberFormatException if a label holds anything but an integer, which escapes
            // this method.
            totalCoinCount += Integer.parseInt(tv.getText().toString());
        }
        Log.d("Exp",currentExpr.replace("P", "/100"));

        // Every "P" becomes "/100", so a button reading "50P" counted 4 times contributes 50/100*4
        // = 2.
        onEvaluate(currentExpr.replace("P", "/100"));
    }

    /**
     * Evaluates the expression and displays it, or blanks the total field when it cannot be
     * evaluated.
     */
    private void onEvaluate(String currentExpr)
    {
        try {
            // The early exit applies only to text with no operator at all; expressions from
            // getTotalMoney always contain "+" and "*", so they are always evaluated.
            if (!currentExpr.contains("-") && !currentExpr.contains("*") && !currentExpr.contains("/")) {
                if (!currentExpr.contains("+")) {

                    txtResult.setText("");


                    return;
                }
            }
            Expression expr = new ExpressionBuilder(currentExpr).build();
            expressionResult = expr.evaluate();

            display_result();


        } catch (Exception ex) {
            // Clearing the total also fires the fragment's total watcher, whose parse failure
            // copies the empty text into the final field.
            txtResult.setText("");

        }
    }

    /**
     * The parameter shadows the field of the same name; here it holds the minus-button ids, so the
     * index is found among them.
     */
    private void setMinusOnClickListener(final View rootView, final Integer[] currencyButtonsId){

        View.OnClickListener minClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index =  Arrays.asList(currencyButtonsId).indexOf(view.getId());

                final TextView tv = (TextView) rootView.findViewById(currencyCountTxts[index]);
                int count = Integer.parseInt(tv.getText().toString());
                // Counts never go below zero; a minus click on 0 changes nothing and fires no
                // recompute.
                if (count > 0)
                {
                    count = count - 1;
                    tv.setText(String.valueOf(count));
                }
            }
        };

        for (int id : currencyButtonsId) {
            View view = rootView.findViewById(id);
            view.setOnClickListener(minClick);
        }

    }

    private void setNumericOnClickListener(final View rootView, final int[] buttonIds){

        View.OnClickListener numClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Integer[] copy is searched because Arrays.asList on an int[] gives a
                // one-element list holding the array, where indexOf of a boxed id would return -1.
                int index =  Arrays.asList(currencyButtonsId).indexOf(view.getId());

                final TextView tv = (TextView) rootView.findViewById(currencyCountTxts[index]);
                int countInput = Integer.parseInt(tv.getText().toString());
                tv.setText(String.valueOf(countInput+1));
            }
        };

        for (int id : buttonIds) {
            View view = rootView.findViewById(id);
            view.setOnClickListener(numClick);
        }

    }

    /**
     * Behaves like the main buttons, but looks up the index among the plus-button ids.
     */
    private void setPlusOnClickListener(final View rootView, final Integer[] currencyButtonsIdPlus){

        View.OnClickListener plusClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index =  Arrays.asList(currencyButtonsIdPlus).indexOf(view.getId());

                final TextView tv = (TextView) rootView.findViewById(currencyCountTxts[index]);
                int countInput = Integer.parseInt(tv.getText().toString());
                tv.setText(String.valueOf(countInput+1));
            }
        };

        for (int id : currencyButtonsIdPlus) {
            View view = rootView.findViewById(id);
            view.setOnClickListener(plusClick);
        }
    }


    /**
     * A single watcher on all twelve labels, so any change recomputes the whole total rather than
     * adjusting it by one denomination.
     */
    private void setTextChangedListener(final View rootView) {

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                getTotalMoney(rootView);
            }
        };

        for(int cid : currencyCountTxts){
            TextView tv = (TextView) rootView.findViewById(cid);
            tv.addTextChangedListener(watcher);
        }
    }

    /**
     * The result views and decimalFormat are bound first because every listener registered
     * afterwards ends in display_result, which uses them.
     */
    public void getNumPadOutput(final View rootView) {
        txtResult = (TextView) rootView.findViewById(R.id.editTextTotal);
        txtTotalCashnCoins = (TextView) rootView.findViewById(R.id.totalCashnCoins);
        txtRupeeinWords = (TextView) rootView.findViewById(R.id.textViewRWTitle);
        clearButton = (ImageButton) rootView.findViewById(R.id.clearButton);
        taxButton = (ImageButton) rootView.findViewById(R.id.taxButton);
        decimalFormat = new DecimalFormat("#.##");

        CURRENT_ACTION = TAX;

        setNumericOnClickListener(rootView, currencyButtons);
        setPlusOnClickListener(rootView, currencyButtonsIdPlus);
        setMinusOnClickListener(rootView, currencyButtonsIdMinus);
        setTextChangedListener(rootView);

        //Clear button onclickLoistener
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each label reset fires the shared watcher, so the total is recomputed after
                // every label and ends at 0.
                for(int i: currencyCountTxts){
                    final TextView tv = (TextView) rootView.findViewById(i);
                    tv.setText("0");
                }
            }
        });
    }
}
