/*
 * JUnit rule that starts a Python food-base server process with a chosen data file before each
 * test and stops it afterwards. It also resets the device's ANDROID_ID and the static Constant
 * fields, so no test sees another's state. Two static helpers manage the app's AsyncTask work: one
 * pumps the main looper until a condition holds, and the other captures queued tasks so a test
 * decides when, and in what order, they run.
 */
package com.dalvirex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.dalvirex.Utils.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// Starts the food-base stand-in (stubs/food_base.py) afresh for each test, on the port of Constant.BaseURL
public class FoodBase extends ExternalResource {

    public static final String DEVICE_ID = "robolectric-device";

    String mDataFile;
    Process mProcess;

    public FoodBase() {
        this("stubs/food_base.json");
    }

    public FoodBase(String dataFile) {
        mDataFile = dataFile;
    }

    @Override
    protected void before() throws Throwable {
        // The port comes from the food.base.port system property. Stderr is merged into stdout so
        // the first line read below can report a startup error as well as the ready line.
        mProcess = new ProcessBuilder("python3", "stubs/food_base.py", System.getProperty("food.base.port"), mDataFile)
                .redirectErrorStream(true).start();
        // readLine blocks until the process prints its first line, so no test starts before that
        // output. A line that does not begin with "food-base", or no line at all, fails the test
        // with that line in the message.
        String line = new BufferedReader(new InputStreamReader(mProcess.getInputStream())).readLine();
        assertTrue("food-base stand-in did not start: " + line, line != null && line.startsWith("food-base"));
        // the device's own id, as a phone has one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Constant fields are static and outlive a single test in the same JVM. Nulling the device
        // values also lets HomeScreenTest check that onCreate fills them.
        Constant.ProductCode = "";
        Constant.HelpIntro = false;
        Constant.DeviceMAC = Constant.DeviceName = Constant.AppVersion = Constant.APIVersion = Constant.DataVersion = null;
    }

    @Override
    protected void after() {
        // Waiting after destroy makes sure the process has exited before the next test starts
        // another one. An interrupt during the wait is restored, not swallowed.
        mProcess.destroy();
        try {
            mProcess.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // runs the main looper until the background work has shown the condition
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds, before failing. Each round first runs
        // pending main-looper work, so completed background tasks can deliver their onPostExecute
        // results.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met");
    }

    // holds the app's next background requests until the test runs them
    public static List<Runnable> holdRequests() {
        List<Runnable> held = new ArrayList<>();
        // Swaps the executor used by paused-looper AsyncTasks, so each task's background runnable
        // is appended to the list instead of run. A held runnable runs on the calling thread when
        // the test invokes it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }
}
