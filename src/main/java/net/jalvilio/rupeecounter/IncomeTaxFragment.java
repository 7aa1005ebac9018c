/*
 * Inflates the income tax layout and passes the resulting view to a new IncomeTaxNumpad's
 * getNumPadOutput before returning it as the fragment's view.
 */
package net.jalvilio.rupeecounter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IncomeTaxFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_income_tax, container, false);

		IncomeTaxNumpad incomeTaxNumpad = new IncomeTaxNumpad();
		incomeTaxNumpad.getNumPadOutput(view);

		return view;
	}
}
