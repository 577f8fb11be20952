/*
 * Binds a list of ComponentClass items to rows of a ListView. Each new row is inflated from
 * list_view_products, and its two views are cached in a ComponentView holder stored as the row's
 * tag. Recycled rows reuse that holder instead of looking the views up again. The item's rating
 * string picks the background of the color view, and its name fills the text view.
 */
package com.dalvirex.Controllers;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvirex.Models.ComponentClass;
import com.dalvirex.R;
import com.dalvirex.Views.ComponentView;

import java.util.ArrayList;

public class ComponentAdaptor extends BaseAdapter {

    //List Adapter for Componant ListView
    Context mcontext;
    LayoutInflater mLayoutInflater;
    /**
     * The caller's list itself, not a copy, so count, items and rows all follow whatever that list
     * holds; valid positions run from 0 to size minus 1.
     */
    ArrayList<ComponentClass> mArrayList;

    public ComponentAdaptor(Context context, ArrayList<ComponentClass> ArrayList) {
        mcontext = context;
        mArrayList = ArrayList;
        // Looked up once here so getView does not fetch the inflater for every row.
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
        // The id is just the position, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView first gets a holder, either by inflating a new row or from a recycled row's tag,
        // and then paints the background from the rating and sets the name.
        ComponentView mComponentView;

        //Inflate
        try {
            // convertView is null only when the ListView has no spare row to recycle; the holder
            // is built once per inflated row.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_view_products, null);
                mComponentView = new ComponentView(
                        convertView.findViewById(R.id.TextColor),
                        convertView.findViewById(R.id.TextComponentName));
                convertView.setTag(mComponentView);
            } else {
                mComponentView = (ComponentView) convertView.getTag();
            }
        } catch (Exception ex) {
            Log.i("Inflate", ex.getMessage());
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_view_products, null);
                mComponentView = new ComponentView(
                        convertView.findViewById(R.id.TextColor),
                        convertView.findViewById(R.id.TextComponentName));
                convertView.setTag(mComponentView);
            } else {
                mComponentView = (ComponentView) convertView.getTag();
            }
        }

        //setting background color based on rating
        if (mArrayList.get(position).rating.equals("0")) {
            mComponentView.getTextColor().setBackgroundResource(R.drawable.bg_component0);
        } else if (mArrayList.get(position).rating.equals("1")) {
            mComponentView.getTextColor().setBackgroundResource(R.drawable.bg_component1);
        } else if (mArrayList.get(position).rating.equals("2")) {
            mComponentView.getTextColor().setBackgroundResource(R.drawable.bg_component2);
        } else if (mArrayList.get(position).rating.equals("3")) {
            mComponentView.getTextColor().setBackgroundResource(R.drawable.bg_component3);
        } else {
            // Any rating other than "0" to "3", for example "7", gets the same background as "0".
            mComponentView.getTextColor().setBackgroundResource(R.drawable.bg_component0);
        }
        //setting the name
        mComponentView.getTextComponentName().setText(mArrayList.get(position).name);
        // Returns the same row object, recycled or newly inflated.
        return convertView;
    }
}
