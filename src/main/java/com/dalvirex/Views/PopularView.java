/*
 * Pairs an ImageView with a TextView, both given to the constructor, and exposes them through
 * getters and setters without touching the widgets.
 */
package com.dalvirex.Views;

import android.widget.ImageView;
import android.widget.TextView;

public class PopularView {
    ImageView ImageProduct;
    TextView TextProduct;

    public PopularView(ImageView imageProduct, TextView textProduct) {
        ImageProduct = imageProduct;
        TextProduct = textProduct;
    }

    public ImageView getImageProduct() {
        return ImageProduct;
    }

    public void setImageProduct(ImageView imageProduct) {
        ImageProduct = imageProduct;
    }

    public TextView getTextProduct() {
        return TextProduct;
    }

    public void setTextProduct(TextView textProduct) {
        TextProduct = textProduct;
    }
}
