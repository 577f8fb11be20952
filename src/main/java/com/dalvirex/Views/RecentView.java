/*
 * Keeps one ImageView and one TextView together, set through the constructor or setters and read
 * back through getters; the widgets are never changed here.
 */
package com.dalvirex.Views;

import android.widget.ImageView;
import android.widget.TextView;

public class RecentView {
    ImageView ImageRecent;
    TextView TextRecent;

    public RecentView(ImageView imageRecent, TextView textRecent) {
        ImageRecent = imageRecent;
        TextRecent = textRecent;
    }

    public ImageView getImageRecent() {
        return ImageRecent;
    }

    public void setImageRecent(ImageView imageRecent) {
        ImageRecent = imageRecent;
    }

    public TextView getTextRecent() {
        return TextRecent;
    }

    public void setTextRecent(TextView textRecent) {
        TextRecent = textRecent;
    }
}
