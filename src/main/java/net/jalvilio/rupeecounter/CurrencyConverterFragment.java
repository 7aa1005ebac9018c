/*
 * Inflates the converter screen, keeps the soft keyboard hidden, and passes the output view and
 * the button ids to NumPad before the view is returned.
 */
package net.jalvilio.rupeecounter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Hosts the currency converter: the amount typed on the keypad is converted by NumPad.
 */
public class CurrencyConverterFragment extends Fragment {

    /**
     * Ids run from zero to nine, so each digit button's index equals its digit; the hundred button
     * is last, at index 10.
     */
    private int[] numericButtons = {R.id.buttonZero, R.id.buttonOne, R.id.buttonTwo, R.id.buttonThree, R.id.buttonFour, R.id.buttonFive, R.id.buttonSix, R.id.buttonSeven, R.id.buttonEight, R.id.buttonNine, R.id.buttonHundred};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_currency_converter, container, false);
        // Keeps the system keyboard from opening over the on-screen keypad.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        NumPad numPad = new NumPad();
        numPad.getNumPadOutput(root, R.id.textViewFrom, numericButtons);

        return root;
    }
}
