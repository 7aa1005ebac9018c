/*
 * Checks MainActivity's navigation and exit: it opens on the income tax fragment; each bottom bar
 * item puts its fragment in R.id.content, tagged with the class's simple name, and sets the title;
 * and back must be pressed twice within a short window to finish.
 */
package net.jalvilio.rupeecounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsOnIncomeTax() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.itTitle), activity.getTitle().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("IncomeTaxFragment"));
    }

    @Test
    public void bottomBarShowsEachScreen() {
        MainActivity activity = start();
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);
        // The three arrays run in parallel: index i pairs an item with the fragment class and
        // title it must show.
        int[] items = {R.id.navigation_CashCount, R.id.navigation_CurrencyConv, R.id.navigation_GstTax, R.id.navigation_IncomeTax};
        Class<?>[] fragments = {RupeeCounterFragment.class, CurrencyConverterFragment.class, GSTFragment.class, IncomeTaxFragment.class};
        int[] titles = {R.string.title_notifications, R.string.title_home, R.string.title_dashboard, R.string.itTitle};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
            assertEquals(fragments[i], shown.getClass());
            // The tag lookup must return the same instance that sits in R.id.content.
            assertEquals(shown, activity.getSupportFragmentManager().findFragmentByTag(fragments[i].getSimpleName()));
            assertEquals(activity.getString(titles[i]), activity.getTitle().toString());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals("Please press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Advancing 2000 ms ends the first press's window, so the next press only warns again and
        // a third, right after it, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
