/*
 * Stand-in for MPAndroidChart's Legend (not served by the registries here): the colour of the
 * entry labels that PieChart lists in its upper left corner.
 */
package com.github.mikephil.charting.components;

public class Legend {
    private int textColor;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
