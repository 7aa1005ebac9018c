package net.jalvilio.rupeecounter.TanishqTable;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A horizontal row of white text cells sized by layout weight.
 */
public class TableRow extends LinearLayout {
    /**
     * The weights split the width 4:3:3, so the first cell is the widest.
     */
    public TableRow(Context context, String str1, String str2, String str3) {
        super(context);
        setWeightSum(10);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new TableTextView(getContext(), 4, str1));
        addView(new TableTextView(getContext(), 3, str2));
        addView(new TableTextView(getContext(), 3, str3));
    }

    /**
     * All four weights are equal, so the cells come out equal in width.
     */
    public TableRow(Context context, String str1, String str2, String str3, String str4) {
        super(context);
        setWeightSum(12);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new TableTextView(getContext(), 3, str1));
        addView(new TableTextView(getContext(), 3, str2));
        addView(new TableTextView(getContext(), 3, str3));
        addView(new TableTextView(getContext(), 3, str4));
    }
}
