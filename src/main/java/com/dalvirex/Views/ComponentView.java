/*
 * Bundles two TextView references taken in the constructor and exposes them through getters and
 * setters; it neither creates nor changes the views themselves.
 */
package com.dalvirex.Views;

import android.widget.TextView;

public class ComponentView {

    TextView TextColor, TextComponentName;


    public ComponentView(TextView textColor, TextView textComponentName) {
        TextColor = textColor;
        TextComponentName = textComponentName;

    }

    public TextView getTextColor() {
        return TextColor;
    }

    public void setTextColor(TextView textColor) {
        TextColor = textColor;
    }

    public TextView getTextComponentName() {
        return TextComponentName;
    }

    public void setTextComponentName(TextView textComponentName) {
        TextComponentName = textComponentName;
    }
}
