/*
 * Adapts a list of RecentClass items to a grid of cards built from card_view_recent. Inflation
 * runs only when no recycled card is given. In that case the image and text views are looked up
 * once and stored in a RecentView holder kept as the card's tag. Each call then starts a Glide
 * image load for the item's address and sets its name as the card text.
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
import com.dalvirex.Models.RecentClass;
import com.dalvirex.R;
import com.dalvirex.Views.RecentView;

import java.util.ArrayList;

public class RecentAdaptor extends BaseAdapter {

    //ListView Adapter for Recent GridView
    Context mcontext;
    LayoutInflater mLayoutInflater;
    /**
     * Shared with the caller rather than copied; every method indexes into it directly.
     */
    ArrayList<RecentClass> mArrayList;

    public RecentAdaptor(Context context, ArrayList<RecentClass> ArrayList) {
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
        // Uses the position as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentView mRecentView;
        //Inflate
        try {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.card_view_recent, null);
                mRecentView = new RecentView(
                        convertView.findViewById(R.id.ImageRecent),
                        convertView.findViewById(R.id.TextRecent));
                // Storing the holder as the tag lets a recycled card skip findViewById when it is
                // reused for another position.
                convertView.setTag(mRecentView);
            } else {
                mRecentView = (RecentView) convertView.getTag();
            }
        } catch (Exception ex) {
            Log.i("Inflate", ex.getMessage());
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.card_view_recent, null);
                mRecentView = new RecentView(
                        convertView.findViewById(R.id.ImageRecent),
                        convertView.findViewById(R.id.TextRecent));
                convertView.setTag(mRecentView);
            } else {
                mRecentView = (RecentView) convertView.getTag();
            }
        }
        //add image to imageview
        String ImageURL = mArrayList.get(position).imgAddress;
        // Runs asynchronously. The logo shows until the image arrives, and bg_no_image shows if
        // the address cannot be loaded. Both original and transformed images are cached on disk.
        Glide.with(mcontext).load(ImageURL).placeholder(R.drawable.ic_logo).error(R.drawable.bg_no_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(mRecentView.getImageRecent());

        //set image name
        mRecentView.getTextRecent().setText(mArrayList.get(position).name);
        // The card is returned before the image has necessarily finished loading.
        return convertView;
    }
}
