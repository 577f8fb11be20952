// Stand-in for the Android support library's AppCompatActivity (com.android.support:appcompat-v7),
// which no registry here serves: the framework's Activity with the support names the app calls.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
