/*
 * Stand-in for MPAndroidChart's Description (not served by the registries here): the text and
 * colour that PieChart draws in its lower right corner.
 */
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";
    private int textColor;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
