/*
 * Fetches one product from the server and shows its details, image and list of components.
 * onCreate checks connectivity, takes the product code that ProductSearch's item click stored in
 * Constant.ProductCode and binds the views. If a code exists it calls GetProductDetails; otherwise
 * it opens HomeScreen and finishes. GetProductDetails runs an AsyncTask that does an HTTP GET on a
 * background thread, then fills the views from the JSON object on the UI thread.
 * setListViewHeightBasedOnChildren then sets the list's height to the sum of its rows, so every
 * component fits without the list scrolling itself.
 */
package com.dalvirex.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvirex.Controllers.ComponentAdaptor;
import com.dalvirex.Models.ComponentClass;
import com.dalvirex.R;
import com.dalvirex.Utils.Constant;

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

public class ProductScreen extends AppCompatActivity {

    /**
     * Copied from Constant.ProductCode in onCreate and appended to Constant.ProductURL to build
     * the request.
     */
    String ProductCode;

    ImageView ImageProduct;
    TextView TextProductName,TextBrand,TextProducer,TextIngredients,TextBarcode;

    LinearLayout LinearComponent;

    //List
    ListView mListView;
    /**
     * Filled in onPostExecute with one entry per element of "components". This class never clears
     * it, so each new activity instance starts from the empty list created here.
     */
    ArrayList<ComponentClass> ComponentList = new ArrayList<ComponentClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_screen);
        // The dialog does not stop onCreate: the views are still bound and the request is still
        // started, and the dialog's Retry or Close button decides what happens next.
        if (!isNetworkAvailable()) {
            this.ShowCustomDialog();
        }
        // get code from class
        ProductCode = Constant.ProductCode;

        ImageProduct = findViewById(R.id.ImagePopular);
        TextProductName = findViewById(R.id.TextProductName);
        TextBrand = findViewById(R.id.TextBrand);
        TextProducer = findViewById(R.id.TextProducer);
        TextIngredients = findViewById(R.id.TextIngredients);
        TextBarcode = findViewById(R.id.TextBarcode);

        // List View
        mListView = findViewById(R.id.ListviewComponent);

        //linear component
        LinearComponent = findViewById(R.id.LinearComponent);

        // Without a code there is nothing to request, so the screen opens HomeScreen instead, and
        // finish removes this screen from the back stack.
        if(ProductCode != null)
            GetProductDetails();
        else {
            Intent HomeIntent = new Intent(ProductScreen.this, HomeScreen.class);
            startActivity(HomeIntent);
            finish();
        }

    }

    /**
     * The progress dialog is final so the local AsyncTask class can use it: onPreExecute shows it
     * and onPostExecute dismisses it. BW.execute is called once per GetProductDetails call.
     */
    private void GetProductDetails() {
        final ProgressDialog progressDialog = new ProgressDialog(ProductScreen.this);

        //create class to acces URL in background
        class BackgroundWorker extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading Please Wait...");
                progressDialog.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                // Returns null on any failure. BasicResponseHandler throws for a status of 300 or
                // above, and connection errors throw too; both land in a catch that only logs.
                HttpClient Client;
                String SetServerString = null;
                try {
                    Client = new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(Constant.ProductURL+ProductCode);
                    // Every request carries the device values kept in Constant as two custom
                    // headers, the same ones ProductSearch sends.
                    httpget.addHeader(new BasicHeader("Food-Base-Unique-Client-Id",Constant.DeviceMAC));
                    httpget.addHeader(new BasicHeader("Food-Base-Client-Name",Constant.DeviceName));
                    try {
                        // Execute HTTP Get Request
                        ResponseHandler<String> responseHandler = new BasicResponseHandler();
                        SetServerString = Client.execute(httpget, responseHandler);
                    } catch (Exception e) {
                        Log.i("Exception: ", e.toString());
                    }
                    // Runs after execute whether it succeeded or not, because the inner catch
                    // swallows the request's exception. This releases the client's connections.
                    Client.getConnectionManager().shutdown();
                } catch (Exception e) {
                    Log.i("Exception: ", e.toString());
                }
                return SetServerString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressDialog.dismiss();
                // A null response or text that is not a JSON object leaves jsonObj null. The early
                // return below then leaves every view at its layout default, and the dialog is
                // already dismissed.
                JSONObject jsonObj = null;
                try {
                    if (s != null)
                        jsonObj = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // no usable response from the server
                if (jsonObj == null)
                    return;
                String JId;
                try {
                    // Each key is read in its own try, so a missing key only swaps in that field's
                    // placeholder text and the remaining fields are still read.
                    JId = jsonObj.getString("_id"); // get id
                } catch (JSONException e) {
                    JId = "id";
                    e.printStackTrace();
                }
                String Jcode;
                try {
                    Jcode = jsonObj.getString("code");
                    TextBarcode.setText(Jcode);
                } catch (JSONException e) {
                    Jcode = "Barcode";
                    TextBarcode.setText(Jcode);
                    e.printStackTrace();
                }
                String Jname;
                try {
                    Jname = jsonObj.getString("name");
                    // The action bar title changes only when "name" is present; the fallback
                    // branch sets just the text view.
                    getSupportActionBar().setTitle(Jname);
                    TextProductName.setText(Jname);
                } catch (JSONException e) {
                    Jname = "Product Name";
                    TextProductName.setText(Jname);
                    e.printStackTrace();
                }
                String Jbrand;
                try {
                    Jbrand = jsonObj.getString("brand");
                    TextBrand.setText(Jbrand);
                } catch (JSONException e) {
                    Jbrand = "Brand Name";
                    TextBrand.setText(Jbrand);
                    e.printStackTrace();
                }
                String Jproducer;
                try {
                    Jproducer = jsonObj.getString("producer");
                    TextProducer.setText(Jproducer);
                } catch (JSONException e) {
                    Jproducer = "Producer Name";
                    TextProducer.setText(Jproducer);
                    e.printStackTrace();
                }
                String JimgAddress;
                try {
                    JimgAddress = jsonObj.getString("imgAddress");
                    // Glide loads the image asynchronously and shows bg_no_image if the load
                    // fails. When "imgAddress" is missing, the image view is left as it is.
                    Glide.with(getApplicationContext()).load(JimgAddress)
                            .error(R.drawable.bg_no_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ImageProduct);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String JqueryCount;
                try {
                    JqueryCount = jsonObj.getString("queryCount");
                } catch (JSONException e) {
                    JqueryCount = "0";
                    e.printStackTrace();
                }
                String Jingredients;
                try {
                    Jingredients = jsonObj.getString("ingredients");
                    // The ingredients are parsed as HTML, so markup tags become styled text
                    // instead of showing literally.
                    TextIngredients.setText(Html.fromHtml(Jingredients));
                } catch (JSONException e) {
                    Jingredients = "Ingredients";
                    TextIngredients.setText(Html.fromHtml(Jingredients));
                    e.printStackTrace();
                }
                String Jsource_id;
                try {
                    Jsource_id = jsonObj.getString("_source_id");
                } catch (JSONException e) {
                    Jsource_id = "source id";
                    e.printStackTrace();
                }
                // components
                JSONArray Jcomponents;
                try {
                    // If any element lacks "code", "name" or "rating", the JSONException jumps to
                    // the catch, which hides the whole component section even though earlier
                    // elements were already added to ComponentList.
                    Jcomponents = jsonObj.getJSONArray("components");
                    if(Jcomponents.length()>0) {
                        for(int i = 0 ; i < Jcomponents.length() ; i++) {
                            JSONObject Component = Jcomponents.getJSONObject(i);
                            // getting Data
                            String Components_Code  = Component.getString("code");
                            String Components_Name  = Component.getString("name");
                            String Components_Rating  = Component.getString("rating");
                            ComponentList.add(new ComponentClass(Components_Code,Components_Name,Components_Rating));
                        }
                        // Adapter to show component List
                        mListView.setAdapter(new ComponentAdaptor(getApplicationContext(),ComponentList));
                        // Runs after setAdapter because the helper reads the adapter back from the
                        // list and returns early without one.
                        setListViewHeightBasedOnChildren(mListView);
                    } else {
                        // An empty array hides the whole component container rather than showing
                        // an empty list.
                        LinearComponent.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    LinearComponent.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

        }
        BackgroundWorker BW = new BackgroundWorker();
        BW.execute();
    }

    /**
     * Calls getView for every row, measures each row with no height limit and sums the heights,
     * then adds one divider between each pair of rows. Example: 3 rows of 120 px with a 2 px
     * divider give 360 + 2 × 2 = 364 px. The only caller in this class runs it with at least one
     * row.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            // The previous row is passed back as convertView, and only the first row is given
            // explicit layout params before it is measured.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With count rows there are count − 1 dividers, because there is none after the last row.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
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
            // finish followed by startActivity(getIntent()) relaunches this screen, which runs the
            // network check again. The code comes from Constant and not from the intent, so the
            // relaunch finds the same product.
            public void onClick(DialogInterface dialog, int id) {
                ProductScreen.this.finish();
                startActivity(getIntent());
            }
        });
        alertBox.setNeutralButton("Close", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Sends the user to the launcher with CLEAR_TOP, then killProcess ends this app's
                // whole process, not just this activity.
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
        // The builder was made non-cancelable, so back or a touch outside does not dismiss the
        // dialog; only Retry or Close closes it.
        alert.show();
    }

    //Network check
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so both the null
        // check and isConnected must pass.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
