/*
 * Searches products by name against the server and shows the matches in a grid. Each text change
 * that leaves more than two characters starts GetSearchNameOnly, a background request for that
 * text whose result is applied only if the field still holds that text. The keyboard's search
 * action runs GetSearch, which sends the same request behind a progress dialog. Both paths share
 * SearchList, which whichever response arrives clears and refills, and both install a grid click
 * listener. That listener stores the chosen product's code in Constant.ProductCode and opens
 * ProductScreen, which reads the code from there.
 */
package com.dalvirex.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvirex.Controllers.SearchAdaptor;
import com.dalvirex.Models.SearchClass;
import com.dalvirex.R;
import com.dalvirex.Utils.Constant;
import com.dalvirex.Utils.DelayAutoCompleteTextView;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSearch extends AppCompatActivity {

    /**
     * DACTSearch is handed this indicator in onCreate, and this class also shows it when a
     * suggestion request starts and hides it when the response arrives.
     */
    ProgressBar mLoadingIndicator;
    DelayAutoCompleteTextView DACTSearch;

    /**
     * Shared by the typing path and the search-action path. Every adapter set on the grid in this
     * class wraps this same list.
     */
    ArrayList<SearchClass> SearchList = new ArrayList<SearchClass>();
    ArrayList<String> NameSuggestionList = new ArrayList<>();

    TextView TextResult;

    /**
     * Written only when the search action passes validation; GetSearch reads this field for both
     * the URL and the "No results" text.
     */
    String SearchInput;
    //List
    GridView mGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);

        DACTSearch = findViewById(R.id.ACTSearch);
        mLoadingIndicator = findViewById(R.id.pb_loading_indicator);
        DACTSearch.setLoadingIndicator(mLoadingIndicator);

        TextResult = findViewById(R.id.TextResult);

        // List
        mGridView = findViewById(R.id.GridViewSearch);
        // The dialog does not stop onCreate, so the listeners below are still installed behind it.
        if (!isNetworkAvailable()) {
            this.ShowCustomDialog();
        }
        // suggestions while typing
        DACTSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field empties the grid by setting a new adapter over the cleared
                // list.
                if(s.length() == 0) {
                    SearchList.clear();
                    mGridView.setAdapter(new SearchAdaptor(getApplicationContext(),SearchList));
                }
                // Lengths 1 and 2 send nothing, so the grid keeps its last results. Example:
                // typing "app" sends one request for "app", and typing "appl" sends a second
                // request for "appl".
                if (s.length() > 2) {
                    mLoadingIndicator.setVisibility(View.VISIBLE);
                    SearchList.clear();
                    GetSearchNameOnly(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        DACTSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the search action is handled; any other action returns false so the default
                // handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's state, so it closes the keyboard when
                    // it is open.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    SearchList.clear();
                    SearchInput = DACTSearch.getText().toString();
                    // Uses the same three-character minimum as the typing path. Shorter input
                    // shows an error, hides the result label and returns false.
                    if (SearchInput.isEmpty() || SearchInput.length() < 3) {
                        DACTSearch.setError("Enter valid food");
                        TextResult.setVisibility(View.GONE);
                    } else {
                        TextResult.setVisibility(View.VISIBLE);
                        TextResult.setText("Showing results of '"+SearchInput+"'");
                        DACTSearch.setError(null);
                        GetSearch();
                        // Returning true marks the search action as consumed.
                        handled = true;
                    }
                }
                return handled;
            }
        });

    }

    /**
     * s is final so the local class can compare it with the field's current text when the response
     * arrives. This path shows no progress dialog, only mLoadingIndicator.
     */
    private void GetSearchNameOnly(final String s) {
        class BackgroundWorker extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(String... strings) {
                HttpClient Client;
                String SetServerString = null;
                try {
                    Client = new DefaultHttpClient();
                    // Uri.encode percent-escapes the query, so "ice cream" is sent as
                    // "ice%20cream".
                    HttpGet httpget = new HttpGet(Constant.SearchURL+Uri.encode(s));
                    httpget.addHeader(new BasicHeader("Food-Base-Unique-Client-Id",Constant.DeviceMAC));
                    httpget.addHeader(new BasicHeader("Food-Base-Client-Name",Constant.DeviceName));
                    try {
                        // Execute HTTP Get Request
                        ResponseHandler<String> responseHandler = new BasicResponseHandler();
                        SetServerString = Client.execute(httpget, responseHandler);
                    } catch (Exception e) {
                        Log.i("Exception: ", e.toString());
                    }
                    // Runs whether execute succeeded or threw, because the inner catch only logs;
                    // any failure leaves the response null.
                    Client.getConnectionManager().shutdown();
                } catch (Exception e) {
                    Log.i("Exception: ", e.toString());
                }
                return SetServerString;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // Hidden before the check below, so the indicator also goes away when this
                // response is discarded.
                mLoadingIndicator.setVisibility(View.GONE);
                // the text changed meanwhile: the request of the new text shows its results
                if (!s.equals(DACTSearch.getText().toString()))
                    return;
                try {
                    if (response!=null) {
                        JSONObject jsonResponse = new JSONObject(response);
                        // A missing "products" key, or an element without one of the five keys,
                        // throws into the catch. The catch only logs, so the grid keeps its
                        // current adapter.
                        JSONArray mJsonArray = jsonResponse.getJSONArray("products"); // getting array
                        if (mJsonArray.length()!=0) {
                            // Cleared again because another response may have filled the shared
                            // list since this request started.
                            SearchList.clear();
                            for(int i = 0 ; i < mJsonArray.length() ; i++) {
                                JSONObject Products = mJsonArray.getJSONObject(i);
                                // getting Data
                                String Search_id  = Products.getString("_id");
                                String Search_code = Products.getString("code");
                                String Search_name      = Products.getString("name");
                                String Search_imgAddress = Products.getString("imgAddress");
                                String Search_queryCount = Products.getString("queryCount");

                                SearchList.add(new SearchClass(Search_id,Search_code,Search_name,Search_imgAddress,Search_queryCount));
                            }
                            // After the first non-empty result, the autocomplete threshold drops
                            // to one character.
                            DACTSearch.setThreshold(1);
                            // Adapter to show Search List
                            mGridView.setAdapter(new SearchAdaptor(getApplicationContext(),SearchList));

                            // The listener is installed again with each result. getItemAtPosition
                            // reads the item from whatever adapter is current when the user taps.
                            mGridView.setOnItemClickListener(
                                    new AdapterView.OnItemClickListener()
                                    {
                                        public void onItemClick(AdapterView<?> parent, View v,int position, long id)
                                        {
                                            SearchClass item = (SearchClass) parent.getItemAtPosition(position);
                                            String ProductCode       = item.getCode();
                                            // ProductScreen gets the chosen code only through this
                                            // static field; the intent carries no extras.
                                            Constant.ProductCode = ProductCode;
                                            Intent ProductIntent    = new Intent(getApplicationContext(),ProductScreen.class);
                                            startActivity(ProductIntent);
                                        }
                                    }
                            );
                        } else {
                            // An empty array and a null response (network error or status of 300
                            // or above) both end in an empty grid. The label text changes, but its
                            // visibility does not, so it stays hidden unless an earlier search
                            // action made it visible.
                            SearchList.clear();
                            mGridView.setAdapter(new SearchAdaptor(getApplicationContext(),SearchList));
                            TextResult.setText("No results found of '"+s+"'");
                        }
                    } else {
                        SearchList.clear();
                        mGridView.setAdapter(new SearchAdaptor(getApplicationContext(),SearchList));
                        TextResult.setText("No results found of '"+s+"'");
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
     * Sends the same request as GetSearchNameOnly, but for SearchInput and behind a blocking
     * progress dialog. Its result is applied without comparing against the field's current text,
     * and it does not touch the loading indicator or the threshold.
     */
    private void GetSearch() {
        final ProgressDialog progressDialog = new ProgressDialog(ProductSearch.this);

        //create class to acces URL in background
        class BackgroundWorker extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Searching Please Wait...");
                progressDialog.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                HttpClient Client;
                String SetServerString = null;
                try {
                    Client = new DefaultHttpClient();
                    // SearchInput is read on the background thread, so the value used is the one
                    // set by the latest search action.
                    HttpGet httpget = new HttpGet(Constant.SearchURL+Uri.encode(SearchInput));
                    httpget.addHeader(new BasicHeader("Food-Base-Unique-Client-Id",Constant.DeviceMAC));
                    httpget.addHeader(new BasicHeader("Food-Base-Client-Name",Constant.DeviceName));
                    try {
                        // Execute HTTP Get Request
                        ResponseHandler<String> responseHandler = new BasicResponseHandler();
                        SetServerString = Client.execute(httpget, responseHandler);
                    } catch (Exception e) {
                        Log.i("Exception: ", e.toString());
                    }
                    Client.getConnectionManager().shutdown();
                } catch (Exception e) {
                    Log.i("Exception: ", e.toString());
                }
                return SetServerString;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // Dismissed before parsing, so a JSON error does not leave the dialog open.
                progressDialog.dismiss();
                try {
                    if (response!=null) {
                        JSONObject jsonResponse = new JSONObject(response);
                        JSONArray mJsonArray = jsonResponse.getJSONArray("products"); // getting array
                        // Each element needs all five keys; if one is missing, the loop stops in
                        // the catch and the grid keeps its current adapter.
                        if (mJsonArray.length()!=0) {
                            SearchList.clear();
                            for(int i = 0 ; i < mJsonArray.length() ; i++) {
                                JSONObject Products = mJsonArray.getJSONObject(i);
                                // getting Data
                                String Search_id  = Products.getString("_id");
                                String Search_code = Products.getString("code");
                                String Search_name      = Products.getString("name");
                                String Search_imgAddress = Products.getString("imgAddress");
                                String Search_queryCount = Products.getString("queryCount");

                                SearchList.add(new SearchClass(Search_id,Search_code,Search_name,Search_imgAddress,Search_queryCount));
                            }
                            // Adapter to show Search List
                            mGridView.setAdapter(new SearchAdaptor(getApplicationContext(),SearchList));

                            // Sets the same behavior as the typing path: the tapped item's code
                            // goes to Constant.ProductCode and ProductScreen starts.
                            mGridView.setOnItemClickListener(
                                    new AdapterView.OnItemClickListener()
                                    {
                                        public void onItemClick(AdapterView<?> parent, View v,int position, long id)
                                        {
                                            SearchClass item = (SearchClass) parent.getItemAtPosition(position);
                                            String ProductCode       = item.getCode();
                                            Constant.ProductCode = ProductCode;
                                            Intent ProductIntent    = new Intent(getApplicationContext(),ProductScreen.class);
                                            startActivity(ProductIntent);
                                        }
                                    }
                            );
                        } else {
                            // Unlike the typing path, this label was made visible by the search
                            // action, so the "No results" text is shown.
                            SearchList.clear();
                            mGridView.setAdapter(new SearchAdaptor(getApplicationContext(),SearchList));
                            TextResult.setText("No results found of '"+SearchInput+"'");
                        }
                    } else {
                        SearchList.clear();
                        mGridView.setAdapter(new SearchAdaptor(getApplicationContext(),SearchList));
                        TextResult.setText("No results found of '"+SearchInput+"'");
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

    //check for no network
    //=====================


    private void ShowCustomDialog() {
        // prepare the alert box
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this);

        // set the message to display
        alertBox.setMessage("No internet connection..!")
                .setCancelable(false);
        //if retry pressed restart this screen
        alertBox.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            // Relaunches this screen with its own intent, which runs the network check again; the
            // search field starts empty.
            public void onClick(DialogInterface dialog, int id) {
                ProductSearch.this.finish();
                startActivity(getIntent());
            }
        });
        alertBox.setNeutralButton("Close", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Sends the user to the launcher with CLEAR_TOP, then ends the whole app process.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            }
        });
        // show the alert box
        AlertDialog alert = alertBox.create();
        // The builder is non-cancelable, so only Retry or Close dismisses the dialog.
        alert.show();
    }

    //Network check
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Reports true only when a default network exists and it is connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
