/*
 * Groups an ImageView and a TextView passed to the constructor, with getters and setters for each;
 * it holds the references only and never changes the widgets.
 */
package com.dalvirex.Views;

import android.widget.ImageView;
import android.widget.TextView;

public class SearchView {
    ImageView ImageSearch;
    TextView TextSearch;

    public SearchView(ImageView imageSearch, TextView textSearch) {
        ImageSearch = imageSearch;
        TextSearch = textSearch;
    }

    public ImageView getImageSearch() {
        return ImageSearch;
    }

    public void setImageSearch(ImageView imageSearch) {
        ImageSearch = imageSearch;
    }

    public TextView getTextSearch() {
        return TextSearch;
    }

    public void setTextSearch(TextView textSearch) {
        TextSearch = textSearch;
    }
}
