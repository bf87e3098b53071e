/*
 * Stand-in for the KAlertDialog library's ProgressHelper: the colour of the dialog's progress bar.
 */
package com.developer.kalert;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressHelper {
    private final ProgressBar bar;
    private int barColor;

    ProgressHelper(ProgressBar bar) {
        this.bar = bar;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int color) {
        barColor = color;
        bar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
