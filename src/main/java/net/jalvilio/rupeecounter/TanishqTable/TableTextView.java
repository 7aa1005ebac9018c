package net.jalvilio.rupeecounter.TanishqTable;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.widget.LinearLayout;

public class TableTextView extends AppCompatTextView {
    public TableTextView(Context context, int weight, String sr) {
        super(context);
        // -1 is MATCH_PARENT. The weight sets this cell's share inside TableRow.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1, weight));
        setPadding(10, 10, 10, 10);
        // 17 is Gravity.CENTER. Padding is in pixels, not dp.
        setGravity(17);
        setTextColor(Color.parseColor("#FFFFFF"));
        setText(sr);
    }
}
