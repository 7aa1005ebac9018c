/*
 * Builds the GST screen. It inflates the layout, empties and readies the four fields, fills a
 * horizontal card list of preset rates and hands the root view to GSTCalcNumPad, which handles all
 * key input and calculation. Tapping a card writes its percentage into the rate field, where the
 * numpad's watcher picks it up.
 */
package net.jalvilio.rupeecounter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.ArrayList;

import net.jalvilio.rupeecounter.adapter.MyRecyclerViewGSTItemsAdapter;
import net.jalvilio.rupeecounter.dummy.Category;

public class GSTFragment extends Fragment {

    /**
     * cardNames and cardImageResIds are matched by index, and the loop reads both at each index up
     * to cardNames.length.
     */
    String cardNames[] = {"5%", "12%", "18%", "28%", "0%"};
    ArrayList<Category> categories = new ArrayList<Category>();
    int[] cardImageResIds = {R.drawable.ic_restaurant_menu_black_24dp,
            R.drawable.ic_phone_iphone_black_24dp,
            R.drawable.ic_camera_alt_black_24dp,
            R.drawable.ic_directions_car_black_24dp,
            R.drawable.ic_content_cut_black_24dp};

    /**
     * Same id order as in GSTCalcNumPad, with index 0 the rate field.
     */
    private int[] editText = {R.id.textViewTaxRate, R.id.textViewOP, R.id.textViewTax, R.id.textViewTotalPrice};

    public MyRecyclerViewGSTItemsAdapter.OnItemClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_gst, container, false);
        final EditText etTaxRate = (EditText) root.findViewById(editText[0]);
        for (int id : editText) {
            EditText etTemp = (EditText) root.findViewById(id);
            etTemp.setText("");
            // Kept focusable and selectable so the numpad can move focus and the cursor between
            // fields.
            etTemp.setFocusable(true);
            etTemp.setTextIsSelectable(true);
            etTemp.setFocusableInTouchMode(true);
        }

        // Cleared first because onCreateView can run again on the same fragment instance, which
        // would otherwise add the cards twice.
        categories.clear();
        for (int i = 0; i < cardNames.length; i++) {
            Category category = new Category();
            category.setCardName(cardNames[i]);
            category.setImageResourceId(cardImageResIds[i]);
            category.setIsfav(0);
            category.setIsturned(0);
            categories.add(category);
        }

        mListener = new MyRecyclerViewGSTItemsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Category item) {
                Log.d("AM", String.valueOf(item.getCardName()));
                int csTax;
                // Maps a card label to its rate; any other label falls back to 0.
                switch (String.valueOf(item.getCardName())) {
                    case "5%":
                        csTax = 5;
                        break;
                    case "12%":
                        csTax = 12;
                        break;
                    case "18%":
                        csTax = 18;
                        break;
                    case "28%":
                        csTax = 28;
                        break;
                    case "0%":
                        csTax = 0;
                        break;
                    default:
                        csTax = 0;
                        break;
                }
                // This write fires the numpad's watcher, which derives from the focus and history
                // indices it holds; this listener does not change them.
                etTaxRate.setText(String.valueOf(csTax));
            }
        };

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.cardView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // An adapter is attached only when there is at least one card.
        if (recyclerView != null & categories.size() > 0)
            recyclerView.setAdapter(new MyRecyclerViewGSTItemsAdapter(categories, mListener));
        recyclerView.setLayoutManager(layoutManager);
        // The soft keyboard stays hidden so input comes only from the on-screen keys.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The numpad is kept only through the listeners it registers on root.
        GSTCalcNumPad gstCalcNumPad = new GSTCalcNumPad();
        gstCalcNumPad.getNumPadOutput(root);

        return root;
    }


}
