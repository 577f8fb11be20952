/*
 * Turns a list of SearchClass results into grid cards from card_view_search. Each card is inflated
 * once, and its image and text views are held in a SearchView holder set as its tag. A recycled
 * card gets its holder back from that tag. getView then starts a Glide load of the result's image
 * address and writes the result's name.
 */
package com.dalvirex.Controllers;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvirex.Models.SearchClass;
import com.dalvirex.R;
import com.dalvirex.Views.SearchView;

import java.util.ArrayList;

public class SearchAdaptor extends BaseAdapter {

    //ListView Adapter for Search GridView
    Context mcontext;
    LayoutInflater mLayoutInflater;
    /**
     * The caller's list, read directly; size and order come straight from it.
     */
    ArrayList<SearchClass> mArrayList;

    public SearchAdaptor(Context context, ArrayList<SearchClass> ArrayList) {
        mcontext = context;
        mArrayList = ArrayList;
        mLayoutInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id; no field of SearchClass is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchView mSearchView;

        //Inflate
        try {
            // No recycled card is available, so a new one is inflated and its child views are
            // cached in a holder.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.card_view_search, null);
                mSearchView = new SearchView(
                        convertView.findViewById(R.id.ImageSearch),
                        convertView.findViewById(R.id.TextSearch));
                convertView.setTag(mSearchView);
            } else {
                mSearchView = (SearchView) convertView.getTag();
            }
        } catch (Exception ex) {
            Log.i("Inflate", ex.getMessage());
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.card_view_search, null);
                mSearchView = new SearchView(
                        convertView.findViewById(R.id.ImageSearch),
                        convertView.findViewById(R.id.TextSearch));
                convertView.setTag(mSearchView);
            } else {
                mSearchView = (SearchView) convertView.getTag();
            }
        }

        //add image to imageview
        String ImageURL = mArrayList.get(position).imgAddress;
        // Glide fetches the image off the UI thread, with ic_logo as placeholder and bg_no_image
        // on error. It caches every stage on disk, so repeated searches showing the same address
        // load from the cache.
        Glide.with(mcontext).load(ImageURL).placeholder(R.drawable.ic_logo).error(R.drawable.bg_no_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(mSearchView.getImageSearch());

        //set image name
        mSearchView.getTextSearch().setText(mArrayList.get(position).name);
        // Returns the filled card for this position.
        return convertView;
    }
}
