/*
 * Checks the income tax screen and the two year calculators, IncomeTaxCalc201617 and
 * IncomeTaxCalc201718. Screen tests pick the taxpayer type and year from list dialogs and set
 * field texts directly, idling after each so the derived fields show. Table tests call
 * getTaxData(income, category) directly and compare within 1e-6. getSC, getMR, getNSC and getEC
 * are read right after getTaxData on the same instance, so they belong to that call.
 */
package net.jalvilio.rupeecounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IncomeTaxTest {

    private MainActivity activity;

    private void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * item is a position in the dialog list; for the year, 0 is 2017-18 and 1 is 2016-17.
     */
    private void choose(int label, int item) {
        activity.findViewById(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int field, String value) {
        ((TextView) activity.findViewById(field)).setText(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each row is income, category and expected tax; the category is held as a double and cast to
     * int.
     */
    private static void assertTable(double[][] incomeCategoryExpected, boolean year201718) {
        for (double[] row : incomeCategoryExpected) {
            double tax = year201718 ? new IncomeTaxCalc201718().getTaxData(row[0], (int) row[1])
                    : new IncomeTaxCalc201617().getTaxData(row[0], (int) row[1]);
            assertEquals(row[0] + " in category " + (int) row[1], row[2], tax, 1e-6);
        }
    }

    @Test
    public void computesTaxForChosenTypeAndYear() {
        start();
        choose(R.id.textboxUserType, 0);
        choose(R.id.textboxFinancialYear, 1);
        assertEquals("Individual below 60 years", shown(R.id.textboxUserType));
        assertEquals("2016-17", shown(R.id.textboxFinancialYear));
        // Fields take sums: income 800000, deductions 150000 + 25000 = 175000, total income 800000
        // + 20000 + 10000 = 830000, taxable 830000 - 175000 = 655000.
        type(R.id.income, "700000+100000");
        type(R.id.deduction_us_80c, "100000+50000");
        type(R.id.deduction_us_80d, "25000");
        type(R.id.income_frm_house, "20000");
        type(R.id.income_frm_other, "10000");
        assertEquals("655000", shown(R.id.income_taxable));
        assertEquals("175000", shown(R.id.totalDeductions));
        assertEquals("830000", shown(R.id.totalIncome));
        assertEquals("57680", shown(R.id.incomeTax));
        choose(R.id.textboxFinancialYear, 0);
        assertEquals("2017-18", shown(R.id.textboxFinancialYear));
        // Changing only the year recomputes the tax.
        assertEquals("44805", shown(R.id.incomeTax));
    }

    @Test
    public void noYearShowsZeroAndHalfTypedEntryKeepsLastFigures() {
        start();
        choose(R.id.textboxUserType, 0);
        type(R.id.income, "800000");
        assertEquals("800000", shown(R.id.income_taxable));
        // With no year chosen the tax shows 0, while taxable income is still derived.
        assertEquals("0", shown(R.id.incomeTax));
        choose(R.id.textboxFinancialYear, 1);
        assertEquals("87550", shown(R.id.incomeTax));
        // An entry that cannot be evaluated, such as "100000*" or "100+", leaves the last figures
        // shown.
        type(R.id.income, "100000*");
        assertEquals("800000", shown(R.id.income_taxable));
        assertEquals("87550", shown(R.id.incomeTax));
        type(R.id.income, "800000");
        type(R.id.deduction_us_80c, "100+");
        assertEquals("800000", shown(R.id.income_taxable));
    }

    @Test
    public void tables201617AtSlabEdges() {
        // The expected figures work out as slab tax plus 3%: 1 rupee over 300000 at 10% is 0.1,
        // giving 0.103, and 20000 at 500000 gives 20600.
        assertTable(new double[][] {
            {300000, 1, 0}, {300001, 1, 0.103}, {500000, 1, 20600}, {1000000, 1, 128750}, {10000000, 1, 2909750},
            {350000, 2, 0}, {350001, 2, 0.103}, {1000000, 2, 123600},
            {500000, 3, 0}, {500001, 3, 0.206}, {1000000, 3, 103000},
            {10000, 9, 1030}, {20000, 9, 3090}, {30000, 9, 6180}, {0, 9, 0},
            {10000, 10, 3090}, {0, 10, 0}}, false);
        // Categories 4 to 8 share one table.
        for (int category = 4; category <= 8; category++) {
            assertTable(new double[][] {{250000, category, 0}, {280000, category, 3090}, {500000, category, 25750}}, false);
        }
    }

    @Test
    public void tables201718AtSlabEdges() {
        // Here 1 rupee over 300000 gives 0.05 plus 3%, 0.0515, and 10000 at 500000 gives 10300.
        assertTable(new double[][] {
            {300000, 1, 0}, {300001, 1, 0.0515}, {500000, 1, 10300}, {1000000, 1, 115875},
            {350000, 2, 0}, {1000000, 2, 113300}, {1000001, 2, 113300.309},
            {500000, 3, 0}, {1000000, 3, 103000},
            {10000, 9, 1030}, {20000, 9, 3090}, {0, 9, 0},
            {10000, 10, 3090}, {0, 10, 0}}, true);
        for (int category = 4; category <= 8; category++) {
            assertTable(new double[][] {{250000, category, 0}, {280000, category, 1545}, {500000, category, 12875}}, true);
        }
    }

    @Test
    public void surchargeWithAndWithoutMarginalRelief() {
        IncomeTaxCalc201617 calc201617 = new IncomeTaxCalc201617();
        // At 10100000 the 15% surcharge is 428250, capped at 70% of the 100000 over 10000000,
        // 70000; relief is 428250 - 70000 = 358250, and cess is 3% of 2925000, giving 87750.
        assertEquals(3012750, calc201617.getTaxData(10100000.0, 1), 1e-6);
        assertEquals(428250, calc201617.getSC(), 1e-6);
        assertEquals(358250, calc201617.getMR(), 1e-6);
        assertEquals(70000, calc201617.getNSC(), 1e-6);
        assertEquals(87750, calc201617.getEC(), 1e-6);
        IncomeTaxCalc201718 calc201718 = new IncomeTaxCalc201718();
        assertEquals(1362175, calc201718.getTaxData(5010000.0, 1), 1e-6);
        // 10% of 1315500 is 131550, capped at 70% of the 10000 over 5000000, 7000.
        assertEquals(131550, calc201718.getSC(), 1e-6);
        assertEquals(124550, calc201718.getMR(), 1e-6);
        assertEquals(7000, calc201718.getNSC(), 1e-6);
        assertEquals(39675, calc201718.getEC(), 1e-6);
        assertEquals(6884906.25, calc201718.getTaxData(20000000.0, 1), 1e-6);
        assertEquals(871875, calc201718.getSC(), 1e-6);
        // At 20000000 the full 871875 surcharge is charged with no relief.
        assertEquals(0, calc201718.getMR(), 1e-6);
        assertEquals(871875, calc201718.getNSC(), 1e-6);
    }

    @Test
    public void marginalReliefLastsWhileSurchargeExceedsItsCap() {
        // Past the point where the surcharge equals the income above the threshold, and across
        // 10000000 in 2017-18, where the 10% surcharge owed there is kept.
        assertTable(new double[][] {{10500000, 1, 3424750}}, false);
        assertTable(new double[][] {{5150000, 1, 1506375}, {10000000, 1, 3186562.5}, {10000001, 1, 3186563.53}}, true);
    }

    @Test
    public void negativeIncomeAndUnknownCategoryGiveZero() {
        // Negative income, and categories 0 and 11, give 0 in both years.
        assertTable(new double[][] {{-1, 1, 0}, {800000, 0, 0}, {800000, 11, 0}}, false);
        assertTable(new double[][] {{-1, 1, 0}, {800000, 0, 0}, {800000, 11, 0}}, true);
    }
}
