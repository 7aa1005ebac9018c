/*
 * Drives the GST screen through its keypad and rate cards, reading four fields in order: rate,
 * original price, tax and total. press maps a short key string to buttons, so "v100" moves down
 * one field and types 100, and fields() gives strings such as "18,100,18,118,". Each test or case
 * opens a fresh activity with focus on the rate field, which is where typing lands before any "v".
 */
package net.jalvilio.rupeecounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GSTCalculatorTest {

    private static final int[] DIGIT_BUTTONS = {R.id.buttonZero, R.id.buttonOne, R.id.buttonTwo, R.id.buttonThree, R.id.buttonFour,
            R.id.buttonFive, R.id.buttonSix, R.id.buttonSeven, R.id.buttonEight, R.id.buttonNine};
    private static final int[] FIELDS = {R.id.textViewTaxRate, R.id.textViewOP, R.id.textViewTax, R.id.textViewTotalPrice};
    private MainActivity activity;

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openGst() {
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_GstTax);
        idle();
    }

    // Digits, . = decimal, v = down, ^ = up, < = delete, C = clear.
    private void press(String keys) {
        for (char key : keys.toCharArray()) {
            // Any character not mapped here falls through to Clear, so "C" and any unknown key
            // press it.
            int id = Character.isDigit(key) ? DIGIT_BUTTONS[key - '0'] : key == 'v' ? R.id.buttonDown
                    : key == '^' ? R.id.buttonUp : key == '<' ? R.id.buttonDel : key == '.' ? R.id.buttonDecimal : R.id.buttonClear;
            activity.findViewById(id).performClick();
            idle();
        }
    }

    private String fields() {
        StringBuilder shown = new StringBuilder();
        for (int id : FIELDS) {
            shown.append(((TextView) activity.findViewById(id)).getText()).append(',');
        }
        return shown.toString();
    }

    private void tapRateCard(String label) {
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.cardView);
        // The list is measured and laid out by hand at 3000 by 500 so its cards exist as children
        // to search.
        cards.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 3000, 500);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (label.equals(((TextView) card.findViewById(R.id.titleTextView)).getText().toString())) {
                // If no title matches, nothing is clicked and the following assertion fails.
                card.performClick();
            }
        }
        idle();
    }

    @Test
    public void priceWithRateCardThenRateDialogGivesTaxAndTotal() {
        openGst();
        press("v100");
        tapRateCard("18%");
        // Rate 18% on price 100 gives tax 18 and total 118; a later card or the dialog item
        // replaces the rate and rederives both.
        assertEquals("18,100,18,118,", fields());
        tapRateCard("12%");
        assertEquals("12,100,12,112,", fields());
        activity.findViewById(R.id.textViewTaxRateLebel).performClick();
        idle();
        ShadowAlertDialog rates = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog item is found by its text "5%", not by a fixed position.
        rates.clickOnItem(Arrays.asList(rates.getItems()).indexOf("5%"));
        idle();
        assertEquals("5,100,5,105,", fields());
        tapRateCard("28%");
        assertEquals("28,100,28,128,", fields());
    }

    @Test
    public void fieldInFocusAndLastOtherFieldEditedDeriveTheOtherTwo() {
        // Worked cases: rate 5 and tax 7 give price 140 and total 147; rate 12 and total 100 give
        // 100/1.12 = 89.29 and tax 10.71; price 80 and tax 10 give rate 12.5 and total 90; price
        // 200 and total 250 give tax 50 and rate 25; tax 5 and total 45 give price 40 and rate
        // 12.5.
        String[][] keysAndFields = {
                {"5vv7", "5,140,7,147,"},
                {"12vvv100", "12,89.29,10.71,100,"},
                {"v80v10", "12.5,80,10,90,"},
                {"v200vv250", "25,200,50,250,"},
                {"vv5v45", "12.5,40,5,45,"}};
        for (String[] keysAndField : keysAndFields) {
            openGst();
            press(keysAndField[0]);
            assertEquals(keysAndField[0], keysAndField[1], fields());
        }
    }

    @Test
    public void zeroInputDerivesNothing() {
        openGst();
        press("0v100");
        // A zero rate or a zero tax derives nothing; the typed zero stays shown.
        assertEquals("0,100,,,", fields());
        openGst();
        press("v100v0");
        assertEquals(",100,0,,", fields());
    }

    @Test
    public void upAndDownMoveBetweenFieldsAndStopAtTheEnds() {
        openGst();
        // Four downs from the rate stop at the total, which needs three.
        press("vvvv5");
        assertEquals(",,,5,", fields());
        // Five ups stop at the rate; rate 2 with total 5 gives 5/1.02 = 4.90, shown as "4.9", and
        // tax 0.1.
        press("^^^^^2");
        assertEquals("2,4.9,0.1,5,", fields());
        // After Clear, ".5" gives rate 0.5; price 1.5 gives tax 0.0075, shown as 0.01, and total
        // 1.51.
        press("C.5v1.5");
        assertEquals("0.5,1.5,0.01,1.51,", fields());
    }

    @Test
    public void deleteRederivesAndClearEmptiesEveryField() {
        openGst();
        // Deleting the last digit rederives: 1005 back to 100 with no rate derives nothing, while
        // rate 18 cut to 1 gives tax 1 and total 101.
        press("v1005<");
        assertEquals(",100,,,", fields());
        press("^18<");
        assertEquals("1,100,1,101,", fields());
        // Delete on an empty field does nothing, and typing after Clear lands in the rate field.
        press("C<5");
        assertEquals("5,,,,", fields());
        press("C1.<.5");
        assertEquals("1.5,,,,", fields());
    }
}
