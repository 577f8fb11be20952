/*
 * Feeds a grid of PopularClass items, each shown as a card with an image and a name. A new card is
 * inflated from card_view_popular, its image and text views are wrapped in a PopularView holder,
 * and the holder is kept as the card's tag. Recycled cards take their holder back from that tag.
 * Glide then loads the item's image address into the card's image view in the background.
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
import com.dalvirex.Models.PopularClass;
import com.dalvirex.R;
import com.dalvirex.Views.PopularView;

import java.util.ArrayList;

public class PopularAdaptor extends BaseAdapter {

    //GridView Adapter for Popular GridView
    Context mcontext;
    LayoutInflater mLayoutInflater;
    /**
     * Held by reference, so the grid shows the caller's current list contents.
     */
    ArrayList<PopularClass> mArrayList;

    public PopularAdaptor(Context context, ArrayList<PopularClass> ArrayList) {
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
        // Ids equal positions and are not tied to a product.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopularView mPopularView;
        try {
            // A null convertView means no card is free for reuse, so one is inflated and its
            // holder attached.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.card_view_popular, null);
                mPopularView = new PopularView(
                        convertView.findViewById(R.id.ImagePopular),
                        convertView.findViewById(R.id.TextPopular));
                convertView.setTag(mPopularView);
            } else {
                mPopularView = (PopularView) convertView.getTag();
            }
        }
        catch (Exception ex){
            Log.i("Inflate", ex.getMessage());
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.card_view_popular, null);
                mPopularView = new PopularView(
                        convertView.findViewById(R.id.ImagePopular),
                        convertView.findViewById(R.id.TextPopular));
                convertView.setTag(mPopularView);
            } else {
                mPopularView = (PopularView) convertView.getTag();
            }
        }

        //add image to imageview
        String ImageURL = mArrayList.get(position).imgAddress;
        // Glide shows ic_logo while loading and bg_no_image if the load fails.
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so scrolling
        // back to a card reuses the cached file. Loading into a recycled view replaces any earlier
        // request made for that view.
        Glide.with(mcontext).load(ImageURL).placeholder(R.drawable.ic_logo).error(R.drawable.bg_no_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPopularView.getImageProduct());

        //set image name
        mPopularView.getTextProduct().setText(mArrayList.get(position).name);
        // Returns the card, recycled or new, with its image request already started.
        return convertView;
    }
}
