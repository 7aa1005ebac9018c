/*
 * Checks the currency converter screen against a local RateServer, whose base URL reaches the app
 * through the "currency.service.url" system property set before MainActivity starts. The converted
 * amount and the rate line can appear later than the tap, so they are read through awaitEquals,
 * which polls while idling the main looper; the keypad echo in textViewFrom is checked right after
 * the taps. tearDown clears the property and stops the server, so the next test starts without
 * either.
 */
package net.jalvilio.rupeecounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rateservice.RateServer;

@RunWith(RobolectricTestRunner.class)
public class CurrencyConverterTest {

    private RateServer rateServer;
    private MainActivity activity;

    @After
    public void tearDown() {
        System.clearProperty("currency.service.url");
        if (rateServer != null) {
            rateServer.stop();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The property must be set before setupActivity for the app to read it; the converter tab is
     * selected afterwards.
     */
    private void openConverter(String baseUrl) {
        System.setProperty("currency.service.url", baseUrl);
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_CurrencyConv);
        idle();
    }

    private void openConverterWithRateServer() throws Exception {
        rateServer = new RateServer(0);
        rateServer.start();
        openConverter(rateServer.getBaseUrl());
    }

    private void press(int... buttonIds) {
        for (int id : buttonIds) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /**
     * Polls up to 100 times, 50 ms apart with an idle each time, about five seconds, then asserts
     * once more so a timeout fails showing the last value seen.
     */
    private void awaitEquals(String expected, Callable<String> actual) throws Exception {
        for (int i = 0; i < 100 && !expected.equals(actual.call()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(expected, actual.call());
    }

    private void awaitResult(String expected) throws Exception {
        awaitEquals(expected, () -> text(R.id.textViewTo));
    }

    @Test
    public void keyedAmountIsConvertedAtServiceRate() throws Exception {
        openConverterWithRateServer();
        press(R.id.buttonOne);
        // The rate served is 83.2 INR per USD, so 1 gives 83.2, and the hundred key turns "1" into
        // "100", giving 8320.
        awaitEquals("* 1 USD = 83.2 INR", () -> text(R.id.textViewFxRate));
        awaitResult("83.2");
        press(R.id.buttonHundred);
        assertEquals("100", text(R.id.textViewFrom));
        awaitResult("8320");
    }

    @Test
    public void keypadDecimalDeleteAndClearShapeConvertedAmount() throws Exception {
        openConverterWithRateServer();
        // The second point is ignored, so 1.5 at 83.2 gives 124.8.
        press(R.id.buttonOne, R.id.buttonDecimal, R.id.buttonDecimal, R.id.buttonFive);
        assertEquals("1.5", text(R.id.textViewFrom));
        awaitResult("124.8");
        press(R.id.buttonDel);
        assertEquals("1.", text(R.id.textViewFrom));
        // After "1." the point key is ignored, leaving 1.2, which gives 99.84.
        press(R.id.buttonTwo, R.id.buttonDecimal);
        assertEquals("1.2", text(R.id.textViewFrom));
        awaitResult("99.84");
        // Two deletes take "1.2" back to "1" before ".5" is typed.
        press(R.id.buttonDel, R.id.buttonDel, R.id.buttonDecimal, R.id.buttonFive);
        assertEquals("1.5", text(R.id.textViewFrom));
        awaitResult("124.8");
        press(R.id.btnClear);
        assertEquals("", text(R.id.textViewFrom));
        // After Clear a leading point becomes "0.", so 0.5 gives 41.6.
        press(R.id.buttonDecimal, R.id.buttonFive);
        assertEquals("0.5", text(R.id.textViewFrom));
        awaitResult("41.6");
    }

    @Test
    public void unreachableServiceShowsToast() throws Exception {
        // Started and stopped only to get a URL whose server is gone, so the rate request fails
        // and the toast is awaited.
        RateServer stoppedServer = new RateServer(0);
        stoppedServer.start();
        String deadBaseUrl = stoppedServer.getBaseUrl();
        stoppedServer.stop();
        openConverter(deadBaseUrl);
        press(R.id.buttonOne);
        awaitEquals("No Internet Connection or Host Unreachable", ShadowToast::getTextOfLatestToast);
    }
}
