/*
 * Sets up the home screen. On creation it writes device values and the app's version name into the
 * shared Constant fields, then starts a background request for the API and data versions. It wires
 * four buttons: three swap a fragment into the FrameHome container, and the fourth starts
 * ProductSearch. The popular list is placed only on a fresh start. Constant.APIVersion and
 * Constant.DataVersion are written on the main thread once the answer arrives, so they keep their
 * earlier values, null after a reset, until then.
 */
package com.dalvirex.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dalvirex.Fragments.HelpInformation;
import com.dalvirex.Fragments.HomePopular;
import com.dalvirex.Fragments.HomeRecent;
import com.dalvirex.R;
import com.dalvirex.Utils.Constant;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends AppCompatActivity {

    Button ButtonPopular, ButtonRecent, ButtonHelp, ButtonSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        // device values sent with every request
        Constant.DeviceMAC = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Constant.DeviceName = Build.MODEL;
        try {
            // If the package lookup throws, Constant.AppVersion keeps whatever value it held
            // before.
            Constant.AppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Must come after the device values above are set, because the background request reads
        // Constant.DeviceMAC and Constant.DeviceName for its two headers.
        GetVersions();

        ButtonPopular = findViewById(R.id.ButtonPopular);
        ButtonRecent = findViewById(R.id.ButtonRecent);
        ButtonHelp = findViewById(R.id.ButtonHelp);
        ButtonSearch = findViewById(R.id.ButtonSearch);

        ButtonPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFragment(new HomePopular());
            }
        });
        ButtonRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFragment(new HomeRecent());
            }
        });
        ButtonHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFragment(new HelpInformation());
            }
        });
        ButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent SearchIntent = new Intent(HomeScreen.this, ProductSearch.class);
                startActivity(SearchIntent);
            }
        });

        // When savedInstanceState is non-null, the fragment manager restores the fragment that was
        // showing, so the screen does not jump back to the popular list or load it again.
        if (savedInstanceState == null)
            ShowFragment(new HomePopular());
    }

    /**
     * replace() removes whatever fragment holds FrameHome. commit() is asynchronous, so the new
     * fragment's views exist only after the main looper runs the transaction; this is why the
     * tests idle the looper after each button click.
     */
    private void ShowFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.FrameHome, fragment).commit();
    }

    //Get API and data versions
    private void GetVersions() {
        // doInBackground runs the GET off the main thread and onPostExecute gets its body on the
        // main thread. Any exception, including the one BasicResponseHandler throws for a status
        // of 300 or above, is logged and leaves result null.
        class BackgroundWorker extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                String result = null;
                HttpClient Client = new DefaultHttpClient();
                try {
                    HttpGet httpget = new HttpGet(Constant.BaseURL);
                    httpget.addHeader(new BasicHeader("Food-Base-Unique-Client-Id", Constant.DeviceMAC));
                    httpget.addHeader(new BasicHeader("Food-Base-Client-Name", Constant.DeviceName));
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    result = Client.execute(httpget, responseHandler);
                } catch (Exception e) {
                    Log.i("Exception: ", e.toString());
                }
                // Reached whether or not execute threw, so the client's connections are released
                // on both the success and failure paths.
                Client.getConnectionManager().shutdown();
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // request failed, nothing to parse
                if (result == null) {
                    return;
                }
                try {
                    // Expects a JSON object with string fields apiVersion and dataVersion. Because
                    // getString throws on a missing key, a body holding only apiVersion sets
                    // APIVersion while DataVersion keeps its old value.
                    JSONObject JObject = new JSONObject(result);
                    Constant.APIVersion = JObject.getString("apiVersion");
                    Constant.DataVersion = JObject.getString("dataVersion");
                } catch (JSONException e) {
                    Log.i("Exception", e.toString());
                    e.printStackTrace();
                }
            }
        }
        BackgroundWorker BW = new BackgroundWorker();
        BW.execute();
    }
}
