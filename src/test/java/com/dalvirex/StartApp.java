/*
 * Replays a scripted session of the app under Robolectric and prints each screen as text. It
 * starts WelcomeActivity, then reads each step from the steps property and acts on the current
 * views. After every step, settle runs the main looper, drops finishing activities from mStack and
 * builds any activity the app started, before printing the top screen. screen and collect flatten
 * dialogs and the top activity into one list, including adapter items. collect tags each item so
 * tap can turn a tap on its text into an item click.
 */
package com.dalvirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvirex.Activities.WelcomeActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The app's host here, not a test: starts the food-base stand-in, launches the launcher activity under
// Robolectric, starts the activities that the app asks for, and prints what each screen shows.
// The user's steps come in -Dsteps, split by ';': tap:TEXT, type:TEXT, search, pull, back.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule public FoodBase mFoodBase = new FoodBase();

    /**
     * The top is the activity on screen. An empty stack means the app closed, and any remaining
     * steps are skipped.
     */
    Deque<Activity> mStack = new ArrayDeque<>();
    /**
     * How many toasts have been printed already, so each settle reports only toasts shown since
     * the last one.
     */
    int mToasts;

    @Test
    public void start() throws Exception {
        mStack.push(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        settle();
        // With no property, split gives one empty string, which the isEmpty check skips.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty() || mStack.isEmpty())
                continue;
            System.out.println("\n> " + step);
            // For tap:Save the argument is Save. For steps without a colon indexOf is -1, so the
            // argument is the whole step.
            String arg = step.substring(step.indexOf(':') + 1);
            // Views are gathered before the step, so find and tap see the screen as it was
            // printed.
            List<View> views = screen();
            if (step.startsWith("tap:"))
                tap(views, arg);
            else if (step.startsWith("type:"))
                find(views, EditText.class).setText(arg);
            else if (step.equals("search"))
                find(views, EditText.class).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            else if (step.equals("pull"))
                HomePopularTest.pull(find(views, SwipeRefreshLayout.class));
            else if (step.equals("back"))
                mStack.peek().finish();
            settle();
        }
    }

    // runs the looper while the app works, then starts what it asked for and shows the top screen
    void settle() throws Exception {
        Intent next;
        do {
            // Forty idles with 50 ms sleeps give background threads about two seconds to post
            // their results to the main looper.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Takes the next started intent that has not been consumed yet, so each started
            // activity is built only once.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (!mStack.isEmpty() && mStack.peek().isFinishing())
                mStack.pop();
            // An intent with no component names no class to build, so it counts as leaving the
            // app.
            if (next != null && next.getComponent() == null) {
                System.out.println("(the app closed)");
                mStack.clear();
                return;
            }
            if (next != null)
                mStack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        } while (next != null);
        if (mStack.isEmpty()) {
            System.out.println("(the app closed)");
            return;
        }
        System.out.println("== " + mStack.peek().getClass().getSimpleName());
        for (View view : screen()) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println(view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText());
            if (view instanceof TextView && ((TextView) view).getError() != null)
                System.out.println("(error) " + ((TextView) view).getError());
        }
        // Catches the counter up with the shown count, so each new toast gives one line.
        for (; mToasts < ShadowToast.shownToastCount(); mToasts++)
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
    }

    // the views on screen: the showing dialogs first, then the activity's, with the cards of its lists
    List<View> screen() {
        List<View> views = new ArrayList<>();
        // Dialogs go first, so find and tap match a dialog's views before those of the activity
        // behind it.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                collect(dialog.getWindow().getDecorView(), views);
        collect(mStack.peek().getWindow().getDecorView(), views);
        return views;
    }

    void collect(View view, List<View> views) {
        // Hidden or gone views and everything under them are left out.
        if (view.getVisibility() != View.VISIBLE)
            return;
        views.add(view);
        // Every adapter item is rendered fresh with getView, not just the laid-out rows. Each item
        // is tagged with its list and position.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View card = adapter.getView(i, null, (ViewGroup) view);
                card.setTag(R.id.FrameHome, new Object[] {view, i});
                collect(card, views);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    <T> T find(List<View> views, Class<T> type) {
        // Returns the first match in screen order.
        for (View view : views)
            if (type.isInstance(view))
                return type.cast(view);
        throw new AssertionError("no " + type.getSimpleName() + " on screen");
    }

    // taps the view that shows the text: its card in a list, or the nearest clickable view
    void tap(List<View> views, String text) {
        for (View view : views) {
            // Matches only the view's whole text, exactly.
            if (!(view instanceof TextView) || !text.contentEquals(((TextView) view).getText()))
                continue;
            // Climbs parents until it finds a tagged list item or a clickable view. It stops when
            // the parent is no longer a View.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                Object[] card = (Object[]) v.getTag(R.id.FrameHome);
                if (card != null) {
                    ((AdapterView<?>) card[0]).performItemClick(v, (Integer) card[1], (Integer) card[1]);
                    return;
                }
                if (v.isClickable()) {
                    v.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("nothing shows '" + text + "'");
    }
}
