/*
 * Shows a tax breakdown passed in as Intent extras. onCreate reads the amounts into fields, sets
 * the layout and creates the chart description, then calls drawTaxGraph. drawTaxGraph writes each
 * amount into a labelled TextView and draws a two-slice pie chart of education cess against
 * surcharge. It needs that setup first, since it looks up views in the layout and uses the
 * description and chart fields. When marginal relief is positive, the chart shows the net
 * surcharge while the surcharge text keeps the amount that was passed in.
 */
package net.jalvilio.rupeecounter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

public class Statistics extends AppCompatActivity
{

    /**
     * Amounts come from the Intent in onCreate. drawTaxGraph replaces surcharge with netSurcharge
     * when marginalRelief is positive.
     */
    double totalIncome, taxableIncome,totalDeduction, taxPayable, educationCess, surcharge, marginalRelief, netSurcharge;
    int tenureType;
    Description description;
    LinearLayout canvasLayout;
    String rupeeSymbol;
    TextView marginalReliefTextView,taxableIncomeTextView, taxPayableTextView, netSurchargeTextView, educationCessTextView, surchargeTextView;
    PieChart pieChart;

    /**
     * Must run after setContentView, or each findViewById here returns null. It also relies on
     * pieChart and description being set in onCreate.
     */
    public void drawTaxGraph()
    {
        rupeeSymbol = getResources().getString(R.string.rupee);
        taxableIncomeTextView = (TextView) findViewById(R.id.principal);
        marginalReliefTextView = (TextView) findViewById(R.id.EMI);
        netSurchargeTextView = (TextView) findViewById(R.id.InterestPayable);
        educationCessTextView = (TextView) findViewById(R.id.interestRate);
        taxPayableTextView =(TextView) findViewById(R.id.TotalPayable);
        surchargeTextView =(TextView) findViewById(R.id.tenure);
        canvasLayout = (LinearLayout) findViewById(R.id.canvas);

        taxableIncomeTextView.setText("TAXABLE INCOME: " + rupeeSymbol + " " + taxableIncome);
        marginalReliefTextView.setText("MARGINAL RELIEF: " + rupeeSymbol + " " + marginalRelief+ " (if applicable)");
        // Only cess is rounded to a whole number, so 1234.5 shows as 1235, while the other lines
        // print the raw double, such as 1234.5.
        educationCessTextView.setText("EDUCATION CESS:  " + rupeeSymbol + Math.round(educationCess));
        netSurchargeTextView.setText("NET SURCHARGE:  " + rupeeSymbol + " " + netSurcharge);

        if(tenureType == 1)
        {
            surchargeTextView.setText("SURCHARGE:  " + surcharge + " years");
        }
        else
       {
            surchargeTextView.setText("SURCHARGE:  " + rupeeSymbol +surcharge);
        }
        taxPayableTextView.setText("TAX PAYABLE: " + rupeeSymbol + " " + taxPayable);

        // With marginal relief, the chart shows the net surcharge instead
        if(marginalRelief > 0){
            // This runs after the surcharge text is set, so the text keeps the passed-in amount
            // and only the chart slice gets the net one. The field itself is replaced, not copied.
            surcharge = netSurcharge;
        }



        ArrayList<PieEntry> pieEntries = new ArrayList();

        // Entry order matches colors by index: cess takes primary_rp, surcharge takes #FF5252. A
        // zero value gives an empty slice.
        pieEntries.add(new PieEntry((float)educationCess, "Ed. Cess"));
        pieEntries.add(new PieEntry((float)surcharge, "Surcharge"));

        ArrayList colors = new ArrayList();
        colors.add(getResources().getColor(R.color.primary_rp));
        colors.add(Color.parseColor("#FF5252"));

        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setColors(colors);
        pieDataSet.setValueTextColor(getResources().getColor(R.color.primary_rp));
        PieData pieData = new PieData(pieDataSet);
        // This applies to each data set in pieData, so slice values are drawn white, replacing the
        // colour set on the data set just above.
        pieData.setValueTextColor(Color.WHITE);
        pieData.setValueTextSize(14f);

        pieChart.setData(pieData);
        // Prints the raw double without the rupee symbol, for example 12500.0.
        pieChart.setCenterText("Total TAX Payable: " + taxPayable);
        // Animates the chart along the x axis over 500 milliseconds.
        pieChart.animateX(500);
        pieChart.setCenterTextColor(getResources().getColor(R.color.primary_rp));
        description.setText("TAX components");
        pieChart.setDescription(description);
        Legend legend = pieChart.getLegend();
        legend.setTextColor(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The full-screen flag is set on the window before super.onCreate runs and the layout is
        // applied.
        getWindow().
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        Intent i = getIntent();
        // A missing extra gives 1.0 for these four amounts and 0.0 for the four below. A bare
        // Intent therefore shows a tax payable of 1.0 and two zero-valued slices.
        totalIncome = i.getDoubleExtra("TotalIncome",1.0);
        taxableIncome = i.getDoubleExtra("TaxableIncome",1.0);
        totalDeduction = i.getDoubleExtra("TotalDeduction",1.0);
        taxPayable = i.getDoubleExtra("TaxPayable",1.0);
        educationCess = i.getDoubleExtra("EducationCess",0.0);
        surcharge = i.getDoubleExtra("Surcharge",0.0);
        marginalRelief = i.getDoubleExtra("MarginalRelief",0.0);
        netSurcharge = i.getDoubleExtra("NetSurcharge",0.0);

        description = new Description();
        description.setTextColor(Color.WHITE);

        // Looked up before drawTaxGraph, which sets the chart data on it.
        pieChart = (PieChart)findViewById(R.id.chart);
        drawTaxGraph();

    }
}
