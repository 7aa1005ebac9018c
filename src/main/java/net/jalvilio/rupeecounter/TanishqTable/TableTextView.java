package net.jalvilio.rupeecounter.TanishqTable;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.widget.LinearLayout;

public class TableTextView extends AppCompatTextView {
    public TableTextView(Context context, int weight, String text) {
        super(context);
        // No width of its own and as high as the row. The weight sets this cell's share inside
        // TableRow.
        setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
        setPadding(10, 10, 10, 10);
        // Padding is in pixels, not dp.
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText(text);
    }
}
