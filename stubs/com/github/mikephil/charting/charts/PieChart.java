/*
 * Stand-in for MPAndroidChart's PieChart (not served by the registries here): a small working
 * view that draws each entry as a slice in proportion to its value, in the data set's colours,
 * with its value on it, a hole holding the centre text, the legend's labels and the description.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Extends a plain View, unlike MPAndroidChart, whose PieChart sits on a ViewGroup-based Chart with
 * touch, highlighting and real animation.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private Description description;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
        invalidate();
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The chart is drawn whole at once; the duration is not used.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which writes its no-data
        // message.
        if (data == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        float textSize = getResources().getDisplayMetrics().scaledDensity * data.getValueTextSize();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float start = -90;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = 360 * entries.get(i).getValue() / total;
            paint.setColor(dataSet.getColors().get(i % dataSet.getColors().size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(dataSet.getValueTextColor());
            canvas.drawText(String.valueOf(entries.get(i).getValue()),
                    centerX + (float) Math.cos(middle) * radius * 0.75f,
                    centerY + (float) Math.sin(middle) * radius * 0.75f, paint);
            start += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, radius * 0.5f, paint);
        paint.setColor(centerTextColor);
        // The centre text shrinks to fit the hole.
        paint.setTextSize(Math.min(textSize, textSize * radius * 0.9f / Math.max(1, paint.measureText(centerText.toString()))));
        canvas.drawText(centerText.toString(), centerX, centerY, paint);
        paint.setTextSize(textSize);

        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(dataSet.getColors().get(i % dataSet.getColors().size()));
            canvas.drawRect(0, i * textSize * 1.5f, textSize, i * textSize * 1.5f + textSize, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(entries.get(i).getLabel(), textSize * 1.5f, i * textSize * 1.5f + textSize, paint);
        }
        if (description != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(description.getTextColor());
            canvas.drawText(description.getText(), getWidth(), getHeight() - textSize / 2, paint);
        }
    }
}
