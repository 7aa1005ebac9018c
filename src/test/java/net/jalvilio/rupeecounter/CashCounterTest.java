/*
 * Drives the cash counter screen, the keypad dialog and NumberToWord under Robolectric, checking
 * what each tap leaves on screen. Every helper that taps or opens a view then drains the main
 * looper, so posted work has run before any text is read. openKeyboard shows a
 * KeyboardDialogFragment whose target is a ResultRecorder, so the value the dialog sends back
 * lands in recorder.received. openCashCounter, keyboardDialog and openKeyboard share the activity
 * field, which is why openKeyboard reuses an activity an earlier call already set up.
 */
package net.jalvilio.rupeecounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashCounterTest {

    /**
     * A viewless fragment used only as the dialog's target; it keeps the "dataMetric" extra of the
     * latest result and stays null until a result arrives.
     */
    public static class ResultRecorder extends Fragment {
        String received;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            received = data.getStringExtra("dataMetric");
        }
    }

    private MainActivity activity;
    private ResultRecorder recorder;

    /**
     * Runs the tasks due on the main looper, so work posted by a click or a transaction has
     * reached the views before they are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the ids in order and idles after each, so a later tap sees the state the earlier one
     * left; an id that root lacks makes findViewById return null and the click throws.
     */
    private static void tap(View root, int... ids) {
        for (int id : ids) {
            root.findViewById(id).performClick();
            idle();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Starts a fresh activity, so state from an earlier test or call is gone; the idle before the
     * lookup lets work posted by the tab selection run first.
     */
    private View openCashCounter() {
        activity = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_CashCount);
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    /**
     * Null once the dialog has been dismissed, which the tests use to check that Equal closed it.
     */
    private Fragment keyboardDialog() {
        return activity.getSupportFragmentManager().findFragmentByTag("KEYBOARD_DIALOG");
    }

    /**
     * Each call makes a new recorder, so recorder.received starts at null for each dialog; the
     * unit goes in "dataLabel" and request code 1 goes with the target.
     */
    private View openKeyboard(String unit) {
        if (activity == null) {
            activity = Robolectric.setupActivity(MainActivity.class);
            idle();
        }
        recorder = new ResultRecorder();
        // commitNow attaches the recorder at once, before it is made the dialog's target.
        activity.getSupportFragmentManager().beginTransaction().add(recorder, null).commitNow();
        KeyboardDialogFragment keyboard = new KeyboardDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("dataLabel", unit);
        keyboard.setArguments(arguments);
        keyboard.setTargetFragment(recorder, 1);
        keyboard.show(activity.getSupportFragmentManager(), "KEYBOARD_DIALOG");
        idle();
        return keyboard.getView();
    }

    @Test
    public void countingCashGivesTotalCountAndWordsAndClearResets() {
        View counter = openCashCounter();
        // The expected figures fit each plain or P button adding one piece and M removing one,
        // with the leading M2000 leaving nothing: two 2000s, one 500, two 50-paise coins and one
        // 25-paise coin make 4501.25 over six pieces.
        tap(counter, R.id.buttonM2000, R.id.button2000, R.id.buttonP2000, R.id.button500,
                R.id.buttonP50P, R.id.button50P, R.id.buttonP50P, R.id.buttonM50P, R.id.button25P);
        assertEquals("4501.25", text(counter, R.id.editTextTotal));
        assertEquals("4501.25", text(counter, R.id.editTextFinal));
        assertEquals("6", text(counter, R.id.totalCashnCoins));
        // The rupee words take no "and" before "one"; only the paise part follows "and".
        assertEquals("Rupees four thousand five hundred one and twenty five paise only.", text(counter, R.id.textViewRWTitle));
        tap(counter, R.id.clearButton);
        assertEquals("0", text(counter, R.id.editTextTotal));
        assertEquals("0", text(counter, R.id.totalCashnCoins));
        assertEquals("Rupees zero only.", text(counter, R.id.textViewRWTitle));
    }

    @Test
    public void taxButtonAppliesKeyedPercentToFinal() {
        View counter = openCashCounter();
        // Two 100s give 200; a 12% tax from the dialog makes 224, and a third 100 gives 336, so
        // the rate is applied again to the new total.
        tap(counter, R.id.button100, R.id.button100, R.id.taxButton);
        View keyboard = keyboardDialog().getView();
        assertEquals("Tax", text(keyboard, R.id.Heading));
        assertEquals("%", text(keyboard, R.id.textViewDataLabel));
        tap(keyboard, R.id.buttonOne, R.id.buttonTwo, R.id.buttonEqual);
        // Equal closes the Tax dialog.
        assertNull(keyboardDialog());
        assertEquals("12 %", text(counter, R.id.editTextTD));
        assertEquals("224", text(counter, R.id.editTextFinal));
        tap(counter, R.id.button100);
        assertEquals("336", text(counter, R.id.editTextFinal));
    }

    @Test
    public void numberToWordSpellsIndianUnitsAndPaise() {
        // Each branch of spell is hit: under twenty, hundreds with no tens, thousands, lakh, crore
        // with a zero gap, and the paise rule where ".5" is fifty, ".05" is five and ".00" adds
        // nothing.
        String[][] cases = {{"0", "zero"}, {"19", "nineteen"}, {"305", "three hundred five"},
                {"12345", "twelve thousand three hundred forty five"}, {"250000", "two lakh fifty thousand"},
                {"30000005", "three crore five"}, {"0.5", "fifty paise"}, {"0.05", "five paise"},
                {"3.00", "three"}, {"6500.5", "six thousand five hundred and fifty paise"}};
        NumberToWord.DefaultProcessor processor = new NumberToWord.DefaultProcessor();
        for (String[] example : cases) {
            assertEquals(example[0], example[1], processor.getName(example[0]));
        }
    }

    @Test
    public void unitLabelConvertsYearsAndMonthsAndClearsKilograms() {
        View keyboard = openKeyboard("years");
        // 2.5 years shown as months is 30; tapping the label again expects "3" years, not 2.5, and
        // that is the text Equal returns.
        tap(keyboard, R.id.buttonTwo, R.id.buttonDecimal, R.id.buttonFive, R.id.textViewDataLabel);
        assertEquals("30", text(keyboard, R.id.textViewData));
        assertEquals("months", text(keyboard, R.id.textViewDataLabel));
        tap(keyboard, R.id.textViewDataLabel);
        assertEquals("3", text(keyboard, R.id.textViewData));
        tap(keyboard, R.id.buttonEqual);
        assertEquals("3 years", recorder.received);
        // This replaces recorder, so the null check below concerns the kg dialog only.
        keyboard = openKeyboard("kg");
        // Switching kg to lbs clears the entry, and Equal on the empty entry closes the dialog
        // with no result.
        tap(keyboard, R.id.buttonSeven, R.id.textViewDataLabel);
        assertEquals("", text(keyboard, R.id.textViewData));
        assertEquals("lbs", text(keyboard, R.id.textViewDataLabel));
        tap(keyboard, R.id.buttonEqual);
        assertNull(keyboardDialog());
        assertNull(recorder.received);
    }

    @Test
    public void feetAreFollowedByAnInchesStep() {
        View keyboard = openKeyboard("ft");
        // Equal after feet returns nothing yet; the label turns to "in" for a second value, and an
        // empty inches step gives "0 in".
        tap(keyboard, R.id.buttonFive, R.id.buttonEqual);
        assertEquals("in", text(keyboard, R.id.textViewDataLabel));
        assertNull(recorder.received);
        tap(keyboard, R.id.buttonEight, R.id.buttonEqual);
        assertEquals("5 ft 8 in", recorder.received);
        keyboard = openKeyboard("ft");
        tap(keyboard, R.id.buttonFive, R.id.buttonEqual, R.id.buttonEqual);
        assertEquals("5 ft 0 in", recorder.received);
    }

    @Test
    public void keypadTakesOneDecimalPointAndDeletesAndClears() {
        View keyboard = openKeyboard("%");
        // A second point is ignored, and a point on an empty entry gives "0.".
        tap(keyboard, R.id.buttonDecimal, R.id.buttonFive, R.id.buttonDecimal);
        assertEquals("0.5", text(keyboard, R.id.textViewData));
        // Deleting the 5 leaves "0." with its point, so the next point is ignored.
        tap(keyboard, R.id.buttonDel, R.id.buttonDecimal);
        assertEquals("0.", text(keyboard, R.id.textViewData));
        tap(keyboard, R.id.buttonDel, R.id.buttonDecimal, R.id.buttonFive);
        assertEquals("0.5", text(keyboard, R.id.textViewData));
        // The expected "0.200" shows the hundred key appending "00" after the 2.
        tap(keyboard, R.id.buttonClear, R.id.buttonHundred, R.id.buttonDecimal, R.id.buttonTwo, R.id.buttonHundred);
        assertEquals("0.200", text(keyboard, R.id.textViewData));
    }
}
