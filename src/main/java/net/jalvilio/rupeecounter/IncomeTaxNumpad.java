/*
 * Drives an income tax calculator screen. getNumPadOutput binds the views once. After that, every
 * edit to any of the five income and deduction fields, and every pick in the user type or
 * financial year dialog, reruns getIncome. getIncome folds the fields into one exp4j expression
 * and a separate deduction total; getTax evaluates the expression, and display_result hands the
 * taxable income to the calculator class chosen by financialYear. The results stay in shared
 * double fields, which the stats and share buttons pass on as Intent extras once the result view
 * no longer shows the "-" placeholder.
 */
package net.jalvilio.rupeecounter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class IncomeTaxNumpad {
    /**
     * Fields read by getIncome in this order; deduction_us_80c and deduction_us_80d are subtracted
     * in the expression and the other three are added.
     */
    private int[] itComponentET = {R.id.income, R.id.deduction_us_80c, R.id.deduction_us_80d, R.id.income_frm_house, R.id.income_frm_other};
    private int[] itTaxComponentET = {R.id.income_taxable, R.id.incomeTax};
    private TextView txtResult, txtIncome, txtTotalIncome, txtTotalDeduction, incomeTaxText;
    private DecimalFormat decimalFormat;
    private String[] UserTypes, Financial_years;
    /**
     * Ids of the user type and financial year labels, looked up by index 0 and 1 in
     * getNumPadOutput.
     */
    private int[] category = {R.id.textboxUserType, R.id.textboxFinancialYear};
    /**
     * Both hold 1-based positions in the dialog lists (which + 1). 0 means nothing has been picked
     * yet, so the dialogs open with no checked item and display_result falls to its error branch.
     */
    int userType, financialYear;
    /**
     * Last computed values, overwritten by display_result and read by the stats and share buttons;
     * they keep their previous values whenever evaluation fails.
     */
    double taxableIncome, totalIncome, totalDeduction, taxPayable, educationCess, surcharge, marginalRelief;
    double netSurcharge=0;
    ImageButton statsButton,shareButton;
    /**
     * Shows the taxable income and the deductions, then fills the tax fields. Total income is
     * rebuilt as deductions plus taxable income, e.g. 350000 taxable with 150000 deducted gives
     * 500000.
     */
    private void display_result(double income) {
        txtIncome.setText(decimalFormat.format(income));
        txtTotalDeduction.setText(decimalFormat.format(totalDeduction));
        totalIncome = totalDeduction + income;
        txtTotalIncome.setText(decimalFormat.format(totalIncome));

        // Years 1 and 2 each use their own calculator class through the same calls: getTaxData for
        // the tax, then getEC, getSC, getMR and getNSC on that same instance.
        if (financialYear == 1) {
            IncomeTaxCalc201718 incomeTaxCalc = new IncomeTaxCalc201718();
            taxPayable = incomeTaxCalc.getTaxData(income, userType);
            txtResult.setText(decimalFormat.format(taxPayable));
            educationCess = incomeTaxCalc.getEC();
            surcharge = incomeTaxCalc.getSC();
            marginalRelief = incomeTaxCalc.getMR();
            netSurcharge = incomeTaxCalc.getNSC();

        } else if (financialYear == 2) {
            IncomeTaxCalc201617 incomeTaxCalc = new IncomeTaxCalc201617();
            taxPayable = incomeTaxCalc.getTaxData(income, userType);
            txtResult.setText(decimalFormat.format(taxPayable));
            educationCess = incomeTaxCalc.getEC();
            surcharge = incomeTaxCalc.getSC();
            marginalRelief = incomeTaxCalc.getMR();
            netSurcharge = incomeTaxCalc.getNSC();
        } else {
            Log.d("Error", "Wrong year given!");
            txtResult.setText(decimalFormat.format(0));
        }
    }

    /**
     * Builds the expression from a leading "0", so it stays valid with any field empty. E.g.
     * income "500000" and the 80c field "150000" give "0+(500000)-(150000)". Each field is wrapped
     * in parentheses so its own arithmetic, such as "100000+20000", is evaluated before the sign
     * is applied.
     */
    private void getIncome(View v) {
        //get income value
        String exp = "0";
        // Reset on every call because the loop below re-adds each deduction from scratch.
        totalDeduction = 0;
        EditText incomeComponentEditText;
        for (int i : itComponentET) {
            incomeComponentEditText = (EditText) v.findViewById(i);
            if (!TextUtils.isEmpty(incomeComponentEditText.getText().toString())) {
                if ((i == R.id.deduction_us_80c) || (i == R.id.deduction_us_80d)) {
                    exp = exp + "-(" + incomeComponentEditText.getText().toString() + ")";
                    try {
                        // Each deduction is also evaluated on its own so display_result can show
                        // their sum separately from the combined expression.
                        totalDeduction += new ExpressionBuilder(incomeComponentEditText.getText().toString()).build().evaluate();
                    } catch (Exception ignored) {
                        // A half-typed deduction such as "100+" also fails in getTax, which keeps
                        // the last result.
                    }
                } else {
                    exp = exp + "+(" + incomeComponentEditText.getText().toString() + ")";
                }
            }
        }
        Log.d("Exp", exp);
        getTax(v, exp);
    }

    /**
     * Evaluates exp only when it holds an operator. With every field empty, exp is just "0", so
     * nothing is shown or changed and the last result stays on screen.
     */
    private void getTax(View v, String exp) {
        //get tax value

        try {
            if (exp.contains("-")||exp.contains("*")||exp.contains("/")||exp.contains("+")) {
                Expression expression = new ExpressionBuilder(exp)
                        .build();
                taxableIncome = expression.evaluate();
                display_result(taxableIncome);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * One watcher is shared by all five fields and ignores which one changed; every edit reruns
     * the whole calculation from all fields.
     */
    private void setIncomeComponentsOnChangeListener(final View v) {
        final TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getIncome(v);

            }
        };

        for (int i : itComponentET) {
            final EditText incomeComponentEditText = (EditText) v.findViewById(i);
            incomeComponentEditText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Must run on the inflated calculator layout before any edit, since it sets decimalFormat and
     * the view fields that getIncome and display_result write to, then attaches the listeners.
     */
    public void getNumPadOutput(final View numPadView) {
        // At most two decimals, with no grouping and no trailing zeros, e.g. 1234.5 shows as
        // "1234.5" and 1000.0 as "1000".
        decimalFormat = new DecimalFormat("##########.##");
        txtResult = (TextView) numPadView.findViewById(R.id.incomeTax);
        txtIncome = (TextView) numPadView.findViewById(R.id.income_taxable);
        txtTotalIncome = (TextView) numPadView.findViewById(R.id.totalIncome);
        txtTotalDeduction = (TextView) numPadView.findViewById(R.id.totalDeductions);
        statsButton=(ImageButton)numPadView.findViewById(R.id.statsButton);
        shareButton=(ImageButton)numPadView.findViewById(R.id.ShareButton);
        // Same view id as txtResult, so the "-" checks in the button listeners read the displayed
        // tax.
        incomeTaxText =(TextView)numPadView.findViewById(R.id.incomeTax);
        UserTypes = numPadView.getContext().getResources().getStringArray(R.array.user_type);
        Financial_years = numPadView.getContext().getResources().getStringArray(R.array.financial_year_list);
        final TextView userTypeText = (TextView) numPadView.findViewById(category[0]);
        final TextView financialYearText = (TextView) numPadView.findViewById(category[1]);

        statsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Statistics only after a result has replaced the placeholder; before that
                // the tap does nothing.
                if(!incomeTaxText.getText().toString().equals("-")) {
                    Intent intent = new Intent(numPadView.getContext(), Statistics.class);
                    intent.putExtra("TotalIncome", totalIncome);
                    intent.putExtra("TaxableIncome", taxableIncome);
                    intent.putExtra("TotalDeduction", totalDeduction);
                    intent.putExtra("TaxPayable", taxPayable);
                    intent.putExtra("EducationCess", educationCess);
                    intent.putExtra("Surcharge", surcharge);
                    intent.putExtra("MarginalRelief", marginalRelief);
                    intent.putExtra("NetSurcharge", netSurcharge);

                    numPadView.getContext().startActivity(intent);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(incomeTaxText.getText().toString().equals("-")) {
                    Toast.makeText(view.getContext(),"Incomplete Fields",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The report reads the values under its own key names: taxable income goes
                    // under PRINCIPAL, education cess under INTERESTRATE, surcharge under TENURE,
                    // tax under TOTALPAYABLE, marginal relief under EMI and net surcharge under
                    // INTEREST.
                    Intent intent = new Intent(view.getContext(), IncomeTaxReport.class);
                    intent.putExtra("PRINCIPAL", String.valueOf(taxableIncome));
                    intent.putExtra("INTERESTRATE", String.valueOf(educationCess));
                    intent.putExtra("TENURE", String.valueOf(surcharge));
                    intent.putExtra("TOTALPAYABLE", String.valueOf(taxPayable));
                    intent.putExtra("EMI", String.valueOf(marginalRelief));
                    intent.putExtra("TenureType", "2");
                    intent.putExtra("INTEREST",String.valueOf(netSurcharge));
                    intent.putExtra("Category", 1);//For Income Tax
                    view.getContext().startActivity(intent);
                }
            }
        });

        // "-" until the first result, so stats and share have nothing to pass on yet.
        txtResult.setText("-");

        userTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AlertDialog.Builder menuDialog = new AlertDialog.Builder(numPadView.getContext());
                LayoutInflater inflate = (LayoutInflater) menuDialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View menuView = inflate.inflate(R.layout.dialog_title, null);
                TextView title = (TextView) menuView.findViewById(R.id.Heading);
                title.setText("User Types");
                menuDialog.setCustomTitle(menuView);
                // userType - 1 turns the stored 1-based choice back into a list position; with
                // userType 0 it is -1 and no item is checked.
                menuDialog.setSingleChoiceItems(UserTypes, userType - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userTypeText.requestFocus();
                        // Entries are shown only up to their first ')'. The label gets the
                        // characters from index 1 up to that point, e.g. "(X) label" sets "X".
                        int index = UserTypes[which].indexOf(')');
                        userType = which + 1;
                        userTypeText.setText(UserTypes[which].substring(1, index));
                        // Searching from the root view lets findViewById reach the income fields
                        // outside the clicked label, and the tax is recomputed with the new user
                        // type.
                        getIncome(view.getRootView());
                        dialog.dismiss();
                    }
                });
                menuDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The dialog is created before show so that its list dividers can be styled.
                final AlertDialog dialog = menuDialog.create();
                ListView listView = dialog.getListView();
                listView.setDivider(new ColorDrawable(Color.GRAY)); // set color
                listView.setDividerHeight(1); // set height
                dialog.show();
            }
        });

        financialYearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AlertDialog.Builder menuDialog = new AlertDialog.Builder(numPadView.getContext());
                LayoutInflater inflate = (LayoutInflater) menuDialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View menuView = inflate.inflate(R.layout.dialog_title, null);
                TextView title = (TextView) menuView.findViewById(R.id.Heading);
                title.setText("Financial Year");
                menuDialog.setCustomTitle(menuView);
                menuDialog.setSingleChoiceItems(Financial_years, financialYear - 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        financialYearText.requestFocus();
                        // Stored 1-based, so the first list entry selects calculator 1 in
                        // display_result.
                        financialYear = which + 1;
                        // Any "%" in the entry is dropped from the shown label.
                        financialYearText.setText(Financial_years[which].replace("%", ""));
                        getIncome(view.getRootView());
                        dialog.dismiss();
                    }
                });
                menuDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = menuDialog.create();
                ListView listView = dialog.getListView();
                listView.setDivider(new ColorDrawable(Color.GRAY)); // set color
                listView.setDividerHeight(1); // set height
                dialog.show();
            }
        });
        // Attached last, once all views and decimalFormat are set, since each edit runs
        // display_result, which uses them.
        setIncomeComponentsOnChangeListener(numPadView);
    }
}
