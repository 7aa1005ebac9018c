/*
 * Robolectric tests that enter a fixed tax case in MainActivity (an income of 10,100,000 and two
 * dialog choices), then check the Statistics and IncomeTaxReport screens it launches. Each test
 * replays the captured launch intent with Robolectric.buildActivity and then checks the six figure
 * lines both screens share. The report screen must also save one image under Pictures and share it
 * through a chooser. It does this at once when storage permission is held, or after the permission
 * callback when it is not.
 */
package net.jalvilio.rupeecounter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TaxStatisticsReportTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Runs every task queued on the main looper, so a click's dialog or posted work exists before
     * the next step looks for it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent computeTaxAndClick(int button, Class<?> expectedActivity) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        // Each label opens a single-choice dialog; list position 0 is picked for the user type and
        // 1 for the financial year, and all expected figures assume these choices.
        for (int label : new int[] {R.id.textboxUserType, R.id.textboxFinancialYear}) {
            activity.findViewById(label).performClick();
            idle();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(label == R.id.textboxUserType ? 0 : 1);
            idle();
        }
        ((TextView) activity.findViewById(R.id.income)).setText("10100000");
        activity.findViewById(button).performClick();
        idle();
        // Robolectric records started activities instead of opening them, so the launch intent is
        // read back here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(expectedActivity.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void assertFigureLines(Activity activity) {
        int[] lines = {R.id.principal, R.id.EMI, R.id.interestRate, R.id.InterestPayable, R.id.tenure, R.id.TotalPayable};
        // Double.toString prints 10100000.0 as 1.01E7 because it uses exponent form from 10^7
        // upward; the cess and net surcharge lines are the two values the pie chart must repeat.
        String[] expected = {"TAXABLE INCOME: \u20B9 1.01E7", "MARGINAL RELIEF: \u20B9 358250.0 (if applicable)",
            "EDUCATION CESS:  \u20B987750", "NET SURCHARGE:  \u20B9 70000.0", "SURCHARGE:  \u20B9428250.0",
            "TAX PAYABLE: \u20B9 3012750.0"};
        for (int i = 0; i < lines.length; i++) {
            assertEquals(expected[i], ((TextView) activity.findViewById(lines[i])).getText().toString());
        }
    }

    private static File[] savedReports() {
        // listFiles gives null when the folder does not exist, which the no-permission test uses
        // to show nothing was written.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SmartUpReports").listFiles();
    }

    private static void assertReportSavedAndShared(IncomeTaxReport report) {
        File[] saved = savedReports();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream must be the file Uri of the saved image itself.
        assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(report.isFinishing());
    }

    @Test
    public void statisticsShowFiguresAndNetSurchargeInChart() {
        Intent intent = computeTaxAndClick(R.id.statsButton, Statistics.class);
        assertEquals(3012750, intent.getDoubleExtra("TaxPayable", 0), 1e-6);
        assertEquals(10100000, intent.getDoubleExtra("TotalIncome", 0), 1e-6);
        Statistics statistics = Robolectric.buildActivity(Statistics.class, intent).setup().get();
        assertFigureLines(statistics);
        // Only the education cess and the net surcharge (70000, not the 428250 surcharge line) are
        // charted, in that order.
        List<PieEntry> entries = ((PieChart) statistics.findViewById(R.id.chart)).getData().getDataSet().getEntries();
        assertEquals(2, entries.size());
        assertEquals("Ed. Cess", entries.get(0).getLabel());
        assertEquals(87750f, entries.get(0).getValue(), 0.01f);
        assertEquals("Surcharge", entries.get(1).getLabel());
        assertEquals(70000f, entries.get(1).getValue(), 0.01f);
    }

    @Test
    public void reportWithPermissionIsSavedAndShared() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Intent intent = computeTaxAndClick(R.id.ShareButton, IncomeTaxReport.class);
        assertEquals("3012750.0", intent.getStringExtra("TOTALPAYABLE"));
        IncomeTaxReport report = Robolectric.buildActivity(IncomeTaxReport.class, intent).setup().get();
        idle();
        assertFigureLines(report);
        assertReportSavedAndShared(report);
    }

    @Test
    public void reportWithoutPermissionAsksThenSharesOnGrant() {
        Intent intent = computeTaxAndClick(R.id.ShareButton, IncomeTaxReport.class);
        IncomeTaxReport report = Robolectric.buildActivity(IncomeTaxReport.class, intent).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(report).getLastRequestedPermission();
        // The activity asks with code 13; the callback below answers with the same code.
        assertEquals(13, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNull(savedReports());
        // Consuming it leaves the chooser as the next started intent for
        // assertReportSavedAndShared.
        shadowOf(report).getNextStartedActivity(); // the permission request's own intent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric does not deliver permission results itself, so the test calls the callback
        // directly with a granted result.
        report.onRequestPermissionsResult(13, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertReportSavedAndShared(report);
    }
}
