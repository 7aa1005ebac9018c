/*
 * Hosts four calculator screens in one content container and switches among them from a bottom
 * navigation bar, starting on the income tax screen. Each switch clears the fragment back stack
 * and replaces the content with a new fragment, so no earlier screen is kept for back navigation.
 * Back presses use a two-press exit within two seconds. An interstitial ad loaded in onCreate is
 * shown on exit if it is ready by then.
 */
package net.jalvilio.rupeecounter;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    private TextView mTextMessage;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later. A second press
     * while it is set exits the app.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private InterstitialAd interstitial;
    /**
     * Holds the current screen. An unmatched menu id leaves it unchanged, so the previous fragment
     * is passed again.
     */
    private Fragment fragment;
    private AdView mAdView;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Each tap creates a fresh fragment, so a screen's state is not kept across switches.
            switch (item.getItemId()) {
                case R.id.navigation_CashCount:
                    fragment = new RupeeCounterFragment();
                    setTitle(R.string.title_notifications);
                    break;
                case R.id.navigation_CurrencyConv:
                    fragment = new CurrencyConverterFragment();
                    setTitle(R.string.title_home);
                    break;
                case R.id.navigation_GstTax:
                    fragment = new GSTFragment();
                    setTitle(R.string.title_dashboard);
                    break;
                case R.id.navigation_IncomeTax:
                    fragment = new IncomeTaxFragment();
                    setTitle(R.string.itTitle);

                    break;
            }
            moveToFragment(fragment);

            // Returning true marks the tapped item as selected in the bar.
            return true;
        }
    };


    private void clearBackStack() {
        // A null name with the inclusive flag pops every entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void moveToFragment(Fragment fragment) {
        clearBackStack();
        // The fragment's simple class name is its tag, and the transaction is not added to the
        // back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, fragment.getClass().getSimpleName()).commit();

    }

    @Override
    public void onBackPressed() {
        getFragmentManager().executePendingTransactions();
        // More than one entry means there is still a screen to go back to; otherwise the exit
        // logic applies.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            if (doubleBackToExitPressedOnce) {
                // The ad is shown only if it finished loading; the exit does not wait for it.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                super.onBackPressed();
                finish();
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please press again to exit", Toast.LENGTH_SHORT).show();

                // Re-arms the two-press exit after 2000 ms.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        fragment = new IncomeTaxFragment();
        moveToFragment(fragment);
        // The title matches the default screen, as the navigation listener would set it for that
        // item.
        setTitle(R.string.itTitle);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B1AA68E7B8DD0A5441150A4FF3E461F5").build();

        // The ad is loaded at start so it may be ready by the time the user exits.
        interstitial = new InterstitialAd(MainActivity.this);
        interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitial.loadAd(adRequest);
        // Both callbacks only defer to the base listener.
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

        });

    }

}
