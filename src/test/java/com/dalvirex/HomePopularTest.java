/*
 * Robolectric tests for the popular-products grid on HomeScreen, run against the process FoodBase
 * starts. They check that the first load shows a loading dialog and fills the grid, and that
 * tapping an entry stores its code in Constant.ProductCode and starts ProductScreen. They also
 * check that a pull-to-refresh replaces the list instead of adding to it, that recreation does not
 * duplicate entries, and that a failed refresh keeps the earlier list.
 */
package com.dalvirex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvirex.Activities.HomeScreen;
import com.dalvirex.Activities.ProductScreen;
import com.dalvirex.Models.PopularClass;
import com.dalvirex.Utils.Constant;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePopularTest {
    @Rule public FoodBase mFoodBase = new FoodBase();

    // a downward pull by the user's finger
    static void pull(View view) {
        // Down, move and up at the same x, moving from y 10 to y 300, a 290-pixel downward drag;
        // all three events share one timestamp.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300, 0));
    }

    @Test
    public void popularGridShowsMostQueriedFirstAndOpensProduct() throws Exception {
        HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Captured right after setup, before the looper is pumped, because the dialog is dismissed
        // once the answer arrives.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading Please Wait...", shadowOf(loading).getMessage().toString());
        GridView grid = activity.findViewById(R.id.GridViewPopular);
        FoodBase.waitFor(() -> grid.getAdapter() != null && !loading.isShowing());

        // Five entries, with the most queried product at index 0.
        assertEquals(5, grid.getAdapter().getCount());
        View card = grid.getAdapter().getView(0, null, grid);
        assertEquals("Milk Chocolate", ((TextView) card.findViewById(R.id.TextPopular)).getText().toString());

        // Clicking position 2 must store the third entry's code.
        grid.performItemClick(card, 2, 2);
        assertEquals("5900001000011", Constant.ProductCode);
        assertEquals(ProductScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullReplacesTheListWithAFreshOne() throws Exception {
        HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        GridView grid = activity.findViewById(R.id.GridViewPopular);
        FoodBase.waitFor(() -> grid.getAdapter() != null);
        // another query makes Milk Chocolate's count 31
        ProductScreenTest.open("5900001000028");

        pull(activity.findViewById(R.id.popular_swip_layout));
        // Waiting on the first entry's count tells the refreshed list from the old one. The count
        // of 5 checked next shows the refresh replaced the entries instead of appending five more.
        FoodBase.waitFor(() -> grid.getAdapter().getCount() > 0 && "31".equals(((PopularClass) grid.getItemAtPosition(0)).queryCount));

        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void recreatedScreenShowsEachProductOnce() throws Exception {
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        FoodBase.waitFor(() -> ((GridView) controller.get().findViewById(R.id.GridViewPopular)).getAdapter() != null);

        // recreate() gives onCreate a saved state, so the fragment is restored rather than placed
        // again. A count still of 5 shows the list was not filled twice.
        controller.recreate();
        GridView grid = controller.get().findViewById(R.id.GridViewPopular);
        FoodBase.waitFor(() -> grid.getAdapter() != null);

        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void failedPullKeepsTheList() throws Exception {
        HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        GridView grid = activity.findViewById(R.id.GridViewPopular);
        FoodBase.waitFor(() -> grid.getAdapter() != null);
        // Stopping the process early makes the refresh request fail.
        mFoodBase.after();
        // Requests made from here on are captured, so the test runs the failing one itself and
        // then pumps the looper to deliver its result.
        List<Runnable> held = FoodBase.holdRequests();

        pull(activity.findViewById(R.id.popular_swip_layout));
        FoodBase.waitFor(() -> !held.isEmpty());
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, grid.getAdapter().getCount());
    }
}
