package net.jalvilio.rupeecounter.TanishqTable;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.widget.LinearLayout;

public class TableTextView extends AppCompatTextView {
    public TableTextView(Context context, int weight, String sr) {
        super(context);
        // No width of its own and -1 (MATCH_PARENT) high. The weight sets this cell's share inside
        // TableRow.
        setLayoutParams(new LinearLayout.LayoutParams(0, -1, weight));
        setPadding(10, 10, 10, 10);
        // 17 is Gravity.CENTER. Padding is in pixels, not dp.
        setGravity(17);
        setTextColor(Color.parseColor("#FFFFFF"));
        setText(sr);
    }
}
