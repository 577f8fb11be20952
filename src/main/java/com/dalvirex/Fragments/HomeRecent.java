/*
 * Shows a grid of recently queried products loaded from the server, with pull-to-refresh and a tap
 * that opens the product screen. onCreateView inflates the layout, wires the swipe listener and
 * calls GetRecent. A pull goes through RefreshContent, which waits one second and then calls
 * RefreshRecent on the UI thread. Both loaders run the same GET on an AsyncTask, parse the
 * "products" array into the shared RecentList and build a new grid adapter from it. A tap stores
 * the item's code in Constant.ProductCode and then starts ProductScreen.
 */
package com.dalvirex.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvirex.Activities.ProductScreen;
import com.dalvirex.Controllers.RecentAdaptor;
import com.dalvirex.Models.RecentClass;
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

public class HomeRecent extends Fragment {

    View view;
    TextView tv_no_records;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Both loaders use this list: each successful parse clears and refills it, and it is the list
     * handed to the adapter.
     */
    ArrayList<RecentClass> RecentList = new ArrayList<RecentClass>();
    GridView mGridView;

    public HomeRecent() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps this instance, and so RecentList, across configuration changes; onCreateView still
        // runs for each new view hierarchy and loads again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_recent, container, false);

        mSwipeRefreshLayout = view.findViewById(R.id.recent_swip_layout);
        mGridView = view.findViewById(R.id.GridViewRecent);
        tv_no_records = view.findViewById(R.id.tv_no_records) ;

        // Starts in the "has results" state; GetRecent can only switch to the empty state, never
        // back.
        tv_no_records.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshContent();
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark));

        GetRecent();

        return view;
    }


    /**
     * Loads the list once and fills the grid; an empty array shows the no-records text and a toast
     * instead. For a non-empty result it leaves visibility as onCreateView set it.
     */
    private void GetRecent(){
        class BackgroundWorker extends AsyncTask<String, Void, String> {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {

                // Stays null when building the client or sending the request throws, which
                // onPostExecute reads as nothing to show.
                String response = null;
                try{
                    HttpClient  Client= new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(Constant.RecentURL);
                    // The device id and name are read from Constant at request time, so whatever
                    // it holds then is what gets sent.
                    httpget.addHeader("Food-Base-Unique-Client-Id", Constant.DeviceMAC);
                    httpget.addHeader("Food-Base-Client-Name", Constant.DeviceName);
                    try {
                        ResponseHandler<String> responseHandler = new BasicResponseHandler();
                        // BasicResponseHandler returns the body as a string and throws for a
                        // status of 300 or above, so an error reply also leaves response null.
                        response = Client.execute(httpget, responseHandler);

                    }catch (Exception e){
                        Log.i("Exception: ",e.toString());
                    }
                    // The inner try lets the connection manager still be shut down after execute
                    // fails; a new client is built for each request.
                    Client.getConnectionManager().shutdown();

                }catch (Exception e){
                    Log.i("Exception: ",e.toString());
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // request failed, or the fragment left its activity: nothing to show
                if (result == null || getActivity() == null) {
                    return;
                }
                try {

                    // Expects {"products":[{"_id","code","name","imgAddress","queryCount"},...]};
                    // a non-object body or a missing key throws JSONException, which is logged,
                    // and no new adapter is set.
                    JSONObject mJsonObject = new JSONObject(result);
                    JSONArray mJsonArray = mJsonObject.getJSONArray("products");
                    // Cleared only after the array is found; if a later element lacks a key, the
                    // list is left partly refilled.
                    RecentList.clear();
                    if(mJsonArray.length()!=0){
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject object = mJsonArray.getJSONObject(i);
                            // Every field goes through getString, so a numeric queryCount arrives
                            // as text, e.g. 42 becomes "42".
                            RecentList.add(new RecentClass(object.getString("_id"), object.getString("code"),object.getString("name"),object.getString("imgAddress"),object.getString("queryCount")));
                        }
                        mGridView.setAdapter(new RecentAdaptor(getActivity(),RecentList));
                        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                // The cast holds only while the adapter returns RecentClass
                                // objects for a position.
                                RecentClass item = (RecentClass) adapterView.getItemAtPosition(i);

                                String ProductCode = item.getCode();
                                // The code reaches ProductScreen through this static field, not as
                                // an Intent extra, so it is set before startActivity.
                                Constant.ProductCode = ProductCode;
                                Intent ProductIntent = new Intent(getActivity(), ProductScreen.class);
                                startActivity(ProductIntent);
                            }
                        });

                    }else {
                        tv_no_records.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "No records found...", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Log.i("Exception",e.toString());
                    e.printStackTrace();
                }
            }
        }
        BackgroundWorker BW = new BackgroundWorker();
        BW.execute();
    }


    /**
     * Sends the same request as GetRecent but is used after a pull. It sets both views' visibility
     * from the result count each time, so an empty list can turn back into a grid. It installs a
     * new adapter even for zero items.
     */
    private void RefreshRecent(){

        class BackgroundWorker extends AsyncTask<String, Void, String> {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {

                String response = null;
                try{
                    HttpClient  Client= new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(Constant.RecentURL);
                    httpget.addHeader(new BasicHeader("Food-Base-Unique-Client-Id",Constant.DeviceMAC));
                    httpget.addHeader(new BasicHeader("Food-Base-Client-Name", Constant.DeviceName));
                    try {
                        ResponseHandler<String> responseHandler = new BasicResponseHandler();
                        response = Client.execute(httpget, responseHandler);

                    }catch (Exception e){
                        Log.i("Exception: ",e.toString());
                    }
                    Client.getConnectionManager().shutdown();

                }catch (Exception e){
                    Log.i("Exception: ",e.toString());
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // request failed, or the fragment left its activity: nothing to show
                if (result == null || getActivity() == null) {
                    return;
                }
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    JSONArray mJsonArray = mJsonObject.getJSONArray("products");
                    RecentList.clear();
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject object = mJsonArray.getJSONObject(i);
                        RecentList.add(new RecentClass(object.getString("_id"), object.getString("code"),object.getString("name"),object.getString("imgAddress"),object.getString("queryCount")));
                    }
                    // Example: 3 products give text GONE and grid VISIBLE; 0 products give text
                    // VISIBLE, grid GONE and the toast.
                    tv_no_records.setVisibility(mJsonArray.length()!=0 ? View.GONE : View.VISIBLE);
                    mGridView.setVisibility(mJsonArray.length()!=0 ? View.VISIBLE : View.GONE);
                    if (mJsonArray.length()==0)
                        Toast.makeText(getActivity(), "No records found...", Toast.LENGTH_SHORT).show();
                    mGridView.setAdapter(new RecentAdaptor(getActivity(),RecentList));
                    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            RecentClass item = (RecentClass) adapterView.getItemAtPosition(i);

                            String ProductCode = item.getCode();
                            Constant.ProductCode = ProductCode;
                            Intent ProductIntent = new Intent(getActivity(), ProductScreen.class);
                            startActivity(ProductIntent);
                        }
                    });

                } catch (JSONException e) {
                    Log.i("Exception",e.toString());
                    e.printStackTrace();
                }
            }
        }
        BackgroundWorker BW = new BackgroundWorker();
        BW.execute();
    }


    /**
     * Waits 1000 ms on a one-shot Timer, then moves to the UI thread, because the Timer task runs
     * on its own thread and views may only change on the UI thread.
     */
    private void RefreshContent(){
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task lets the Timer's thread end after this single run;
                // each pull creates its own Timer.
                t.cancel();
                // the fragment left its activity meanwhile: nothing to refresh
                Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RefreshRecent();
                        // The spinner stops as soon as the request starts, not when its result
                        // arrives.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 1000);
    }

}
