/*
 * Robolectric tests for HomeScreen itself. They cover the device and version values written into
 * Constant, and the buttons that switch fragments or start ProductSearch. They also cover the help
 * page's version labels and intro link, and check that leaving lists during a refresh raises no
 * uncaught exception on any thread.
 */
package com.dalvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.dalvirex.Activities.HomeScreen;
import com.dalvirex.Activities.ProductSearch;
import com.dalvirex.Activities.WelcomeActivity;
import com.dalvirex.Utils.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Rule public FoodBase mFoodBase = new FoodBase();

    @Test
    public void fillsDeviceValuesAndSwitchesScreens() throws Exception {
        HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();

        // DEVICE_ID is what FoodBase stored as ANDROID_ID, so this checks that onCreate copies it.
        assertEquals(FoodBase.DEVICE_ID, Constant.DeviceMAC);
        assertEquals(Build.MODEL, Constant.DeviceName);
        assertEquals("1.0", Constant.AppVersion);
        // The versions appear only after the background request's onPostExecute, so DataVersion is
        // awaited before APIVersion is read.
        FoodBase.waitFor(() -> "2026.12.1".equals(Constant.DataVersion));
        assertEquals("1.0", Constant.APIVersion);
        assertNotNull(activity.findViewById(R.id.GridViewPopular));

        activity.findViewById(R.id.ButtonRecent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.GridViewRecent));

        activity.findViewById(R.id.ButtonSearch).performClick();
        assertEquals(ProductSearch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpShowsVersionsAndOpensIntro() throws Exception {
        HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Waited for so the versions have arrived before the help page is opened and its labels
        // are checked.
        FoodBase.waitFor(() -> Constant.DataVersion != null);

        activity.findViewById(R.id.ButtonHelp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1.0", ((TextView) activity.findViewById(R.id.TextAppVersion)).getText().toString());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.TextAPIVersion)).getText().toString());
        assertEquals("2026.12.1", ((TextView) activity.findViewById(R.id.TextDataVersion)).getText().toString());
        activity.findViewById(R.id.LinearIntro).performClick();
        // The intro link sets HelpIntro, which makes WelcomeActivity show the intro again and
        // finish back on its start button.
        assertTrue(Constant.HelpIntro);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingAListRightAfterAPullDoesNotCrash() throws Exception {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        // Exceptions on background threads do not fail a test by themselves, so a default handler
        // collects them. It is cleared again before the assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Each pull is followed at once by a fragment switch, so the refresh work finishes after
        // its list has left the screen.
        HomePopularTest.pull(activity.findViewById(R.id.popular_swip_layout));
        activity.findViewById(R.id.ButtonRecent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomePopularTest.pull(activity.findViewById(R.id.recent_swip_layout));
        activity.findViewById(R.id.ButtonHelp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the pulls' timers run out, then end their threads
        FoodBase.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-")));
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(Collections.emptyList(), crashes);
    }
}
