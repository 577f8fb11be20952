/*
 * Shows popular products in a swipe-to-refresh grid. When the view is created, GetPopular fetches
 * JSON from Constant.PopularURL off the UI thread behind a progress dialog. It parses the
 * "products" array into PopularList and installs a new PopularAdaptor with a click listener. That
 * listener stores the chosen code in Constant.ProductCode and opens ProductScreen. A swipe calls
 * RefreshContent, which waits one second on a Timer thread and then runs RefreshPopular on the UI
 * thread. RefreshPopular repeats the same fetch without the dialog, and both fetches refill the
 * one shared PopularList.
 */
package com.dalvirex.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalvirex.Activities.ProductScreen;
import com.dalvirex.Controllers.PopularAdaptor;
import com.dalvirex.Models.PopularClass;
import com.dalvirex.R;
import com.dalvirex.Utils.Constant;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePopular extends Fragment {

    GridView mGridView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One list reused by every load; it is cleared before each refill, so reloading does not
     * duplicate entries.
     */
    ArrayList<PopularClass> PopularList = new ArrayList<>();
    View view;
    /**
     * Starts false and is set true by onScroll the first time the last grid cell is visible.
     */
    boolean flag_loading = false;

    public HomePopular() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained fragment keeps PopularList across configuration changes. onCreateView still
        // runs again, so the view is re-inflated and GetPopular fetches again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_popular, container, false);
        //define view
        mSwipeRefreshLayout = view.findViewById(R.id.popular_swip_layout);
        mGridView = view.findViewById(R.id.GridViewPopular);

        //setting sawip refresh option
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshContent();
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));

        //Get popular gridView
        GetPopular();

        //Load more
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last cell is visible when first plus visible equals total. For example, 6 +
                // 4 == 10 in a 10-item grid. The totalItemCount != 0 test stops an empty grid (0 +
                // 0 == 0) from counting as scrolled to the end.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (flag_loading == false) {
                        flag_loading = true;


                    }
                }
            }
        });
        return view;
    }

    //Method For Get Popular
    private void GetPopular() {
        // Created on the UI thread and captured by the task, so onPreExecute can show it and
        // onPostExecute can close it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // A new local task class; doInBackground runs on a worker thread, while onPreExecute and
        // onPostExecute run on the UI thread.
        class BackgroundWorker extends AsyncTask<String,Void, String> {

            @Override

            // method for show loading
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading Please Wait...");
                progressDialog.show();
            }


            @Override
            protected String doInBackground(String... params) {

                // Stays null if the request cannot be built or sent. It also stays null when
                // BasicResponseHandler throws on a status of 300 or more, because the inner catch
                // only logs.
                String result = null;
                try{

                    HttpClient Client = new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(Constant.PopularURL);
                    // Both headers carry device values taken from the shared Constant fields.
                    httpget.addHeader(new BasicHeader("Food-Base-Unique-Client-Id", Constant.DeviceMAC));
                    httpget.addHeader(new BasicHeader("Food-Base-Client-Name", Constant.DeviceName));

                    try {
                        ResponseHandler<String> responseHandler = new BasicResponseHandler();
                        result = Client.execute(httpget, responseHandler);
                    }catch (Exception e) {
                        Log.i("Exception: ", e.toString());
                    }
                    // Placed after the inner try so the connection manager is shut down whether or
                    // not execute succeeded.
                    Client.getConnectionManager().shutdown();

                }catch (Exception e){
                    Log.i("Exception: ", e.toString());
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result){
                super.onPostExecute(result);

                // Dismissed before the null check so the dialog closes even when the request
                // failed.
                progressDialog.dismiss();
                // request failed, or the fragment left its activity: nothing to show
                if (result == null || getActivity() == null) {
                    // The grid keeps whatever adapter and contents it already had.
                    return;
                }
                // Expects an object whose "products" array holds objects with "_id", "code",
                // "name", "imgAddress" and "queryCount". A missing key makes getString throw
                // JSONException, which skips setting the adapter.
                try{
                    // create json object from json string
                    JSONObject JObject = new JSONObject(result);

                    // using json array
                    JSONArray mJsonArray = JObject.getJSONArray("products");

                    //Clear the old list before reloading the content
                    PopularList.clear();

                    //looping for getting data
                    for (int i = 0; i < mJsonArray.length(); i++) {

                        // Each array element becomes one PopularClass at the same index. An array
                        // of 3 objects gives grid positions 0 to 2.
                        JSONObject json_obj = mJsonArray.getJSONObject(i);
                        //Adding values to list
                        PopularList.add(new PopularClass(
                                json_obj.getString("_id"),
                                json_obj.getString("code"),
                                json_obj.getString("name"),
                                json_obj.getString("imgAddress"),
                                json_obj.getString("queryCount")));
                    }

                    //Set Adapter
                    mGridView.setAdapter(new PopularAdaptor(getActivity(), PopularList));

                    // Clicking Event on Popular list item
                    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        // getItemAtPosition returns the adapter's item, which is the PopularClass
                        // at that position in PopularList.
                        @Override
                        public void onItemClick(AdapterView<?> adapter, View v, int position,
                                                long id) {

                            // selected item
                            PopularClass item = (PopularClass) adapter.getItemAtPosition(position);

                            //Take the selected item code
                            String ProductCode = item.getCode();

                            //Set value to Constant Class
                            Constant.ProductCode = ProductCode;

                            //Calling product screen
                            Intent ProductIntent = new Intent(getActivity(), ProductScreen.class);
                            // The code reaches ProductScreen only through the static
                            // Constant.ProductCode, so it must be set before this call.
                            startActivity(ProductIntent);
                        }
                    });

                } catch (JSONException e) {
                    // Parse errors are only logged; the dialog is already dismissed by this point.
                    Log.i("Exception", e.toString());
                    e.printStackTrace();
                }
            }
        }
        // A fresh task per call, since an AsyncTask instance can be executed only once.
        BackgroundWorker BW = new BackgroundWorker();
        BW.execute();
    }


    /**
     * Same request and parsing as GetPopular, but with no progress dialog, because the swipe
     * layout already shows its own spinner.
     */
    private void RefreshPopular() {

        class BackgroundWorker extends AsyncTask<String,Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {

                String result = null;
                try{

                    HttpClient Client = new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(Constant.PopularURL);
                    // The String form of addHeader adds the same two headers as the BasicHeader
                    // objects in GetPopular.
                    httpget.addHeader("Food-Base-Unique-Client-Id", Constant.DeviceMAC);
                    httpget.addHeader("Food-Base-Client-Name", Constant.DeviceName);

                    try {
                        ResponseHandler<String> responseHandler = new BasicResponseHandler();
                        result = Client.execute(httpget, responseHandler);
                    }catch (Exception e) {
                        Log.i("Exception: ", e.toString());
                    }
                    Client.getConnectionManager().shutdown();

                }catch (Exception e){
                    Log.i("Exception: ", e.toString());
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result){
                // Unlike GetPopular there is no dialog to dismiss, so the null check comes first.
                super.onPostExecute(result);
                // request failed, or the fragment left its activity: nothing to show
                if (result == null || getActivity() == null) {
                    return;
                }
                try{
                    // create json object from json string
                    JSONObject JObject = new JSONObject(result);

                    // using json array
                    JSONArray mJsonArray = JObject.getJSONArray("products");

                    //Clear the old list before reloading the content
                    PopularList.clear();

                    //looping for getting data
                    for (int i = 0; i < mJsonArray.length(); i++) {

                        JSONObject json_obj = mJsonArray.getJSONObject(i);
                        //Adding values to list
                        PopularList.add(new PopularClass(
                                json_obj.getString("_id"),
                                json_obj.getString("code"),
                                json_obj.getString("name"),
                                json_obj.getString("imgAddress"),
                                json_obj.getString("queryCount")));
                    }

                    //Set Adapter
                    mGridView.setAdapter(new PopularAdaptor(getActivity(), PopularList));

                    // Clicking Event on Popular list item
                    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapter, View v, int position,
                                                long id) {

                            // selected item
                            PopularClass item = (PopularClass) adapter.getItemAtPosition(position);

                            //Take the selected item code
                            String ProductCode = item.getCode();

                            //Set value to Constant Class
                            Constant.ProductCode = ProductCode;

                            //Calling product screen
                            Intent ProductIntent = new Intent(getActivity(), ProductScreen.class);
                            startActivity(ProductIntent);
                        }
                    });
                } catch (JSONException e) {
                    Log.i("Exception", e.toString());
                    e.printStackTrace();
                }
            }
        }
        BackgroundWorker BW = new BackgroundWorker();
        // Must be started from the UI thread, which RefreshContent ensures with runOnUiThread.
        BW.execute();
    }

    /**
     * Delays a refresh by one second, then starts RefreshPopular and stops the swipe spinner.
     */
    private void RefreshContent() {

        //Run refresh content method after 1 second
        Timer t = new Timer();
        // A one-shot task run once after 1000 ms on the Timer's own background thread.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling the timer here lets its thread finish after this single run.
                t.cancel();
                // the fragment left its activity meanwhile: nothing to refresh
                Activity activity = getActivity();
                if (activity == null)
                    return;
                // Views and AsyncTask.execute need the UI thread. The spinner is stopped as soon
                // as the fetch starts, not when its result arrives.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        //call refresh product method
                        RefreshPopular();

                        // To dismiss the refreshing icon // swipe refresh
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 1000);
    }
}
