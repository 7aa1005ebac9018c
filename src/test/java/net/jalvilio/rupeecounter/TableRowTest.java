/*
 * Builds TanishqTable.TableRow rows of three and four texts and checks that each cell is a white
 * TableTextView holding its text in order, weighted 4, 3, 3 for three cells and 3 each for four.
 */
package net.jalvilio.rupeecounter;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.LinearLayout;

import net.jalvilio.rupeecounter.TanishqTable.TableRow;
import net.jalvilio.rupeecounter.TanishqTable.TableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableRowTest {

    private static void assertCells(TableRow row, String[] texts, float[] weights) {
        // The child count must equal the number of texts, so a row cannot hold extra cells.
        assertEquals(texts.length, row.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            TableTextView cell = (TableTextView) row.getChildAt(i);
            assertEquals(texts[i], cell.getText().toString());
            assertEquals(Color.WHITE, cell.getCurrentTextColor());
            // Weights are compared with zero tolerance, so they must match exactly.
            assertEquals(weights[i], ((LinearLayout.LayoutParams) cell.getLayoutParams()).weight, 0);
        }
    }

    @Test
    public void rowsHoldThreeOrFourWhiteCells() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertCells(new TableRow(activity, "a", "b", "c"), new String[] {"a", "b", "c"}, new float[] {4, 3, 3});
        assertCells(new TableRow(activity, "a", "b", "c", "d"), new String[] {"a", "b", "c", "d"}, new float[] {3, 3, 3, 3});
    }
}
