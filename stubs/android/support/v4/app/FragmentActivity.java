// Stand-in for the Android support library's FragmentActivity (com.android.support:support-v4),
// which no registry here serves. Empty: Glide 3.7.0's Glide.with refers to it, the app does not.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
