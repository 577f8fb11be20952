/*
 * Robolectric tests for the recent-products grid, reached with the Recent button on HomeScreen. A
 * product becomes recent once ProductScreenTest.open has requested it, so tests open products
 * before or after showing the grid. They cover the empty state with its message and toast, tapping
 * a recent entry, refresh ordering, recovery from an empty load, recreation without duplicates,
 * and an answer that arrives after the fragment was replaced.
 */
package com.dalvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvirex.Activities.HomeScreen;
import com.dalvirex.Activities.ProductScreen;
import com.dalvirex.Models.RecentClass;
import com.dalvirex.Utils.Constant;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeRecentTest {
    @Rule public FoodBase mFoodBase = new FoodBase();

    HomeScreen mActivity;

    /**
     * Builds HomeScreen before opening the product, and returns the home activity, not the product
     * screen.
     */
    HomeScreen homeAfterOpening(String code) throws Exception {
        mActivity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ProductScreenTest.open(code);
        return mActivity;
    }

    GridView showRecent() {
        // Idling runs the fragment transaction, so the recent fragment's views exist before the
        // grid is looked up.
        mActivity.findViewById(R.id.ButtonRecent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return mActivity.findViewById(R.id.GridViewRecent);
    }

    @Test
    public void noRecentProductsSaysSo() throws Exception {
        mActivity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        GridView grid = showRecent();
        View noRecords = mActivity.findViewById(R.id.tv_no_records);

        FoodBase.waitFor(() -> noRecords.getVisibility() == View.VISIBLE);
        // In the empty state the grid is hidden while tv_no_records is shown.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("No records found...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentGridShowsOpenedProductAndOpensIt() throws Exception {
        homeAfterOpening("5900001000042");
        GridView grid = showRecent();
        FoodBase.waitFor(() -> grid.getAdapter() != null);

        View card = grid.getAdapter().getView(0, null, grid);
        assertEquals("Strawberry Yogurt", ((TextView) card.findViewById(R.id.TextRecent)).getText().toString());
        assertEquals(View.GONE, mActivity.findViewById(R.id.tv_no_records).getVisibility());
        // Cleared first so the next assertion proves the click set the code, since opening the
        // product earlier left the same value there.
        Constant.ProductCode = "";
        grid.performItemClick(card, 0, 0);
        assertEquals("5900001000042", Constant.ProductCode);
        assertEquals(ProductScreen.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullReloadsRecentLatestFirst() throws Exception {
        homeAfterOpening("5900001000042");
        GridView grid = showRecent();
        FoodBase.waitFor(() -> grid.getAdapter() != null);
        // Opened after the first load, so only the pull can bring this product into the grid.
        ProductScreenTest.open("5900001000059");

        HomePopularTest.pull(mActivity.findViewById(R.id.recent_swip_layout));
        FoodBase.waitFor(() -> grid.getAdapter().getCount() == 2);

        // The product opened later must come first.
        assertEquals("5900001000059", ((RecentClass) grid.getItemAtPosition(0)).getCode());
    }

    @Test
    public void pullAfterAnEmptyLoadShowsTheNewProducts() throws Exception {
        mActivity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        GridView grid = showRecent();
        View noRecords = mActivity.findViewById(R.id.tv_no_records);
        FoodBase.waitFor(() -> noRecords.getVisibility() == View.VISIBLE);
        ProductScreenTest.open("5900001000042");

        HomePopularTest.pull(mActivity.findViewById(R.id.recent_swip_layout));
        // The empty load hid the grid, so its becoming visible marks the refreshed result.
        FoodBase.waitFor(() -> grid.getVisibility() == View.VISIBLE);

        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, noRecords.getVisibility());
    }

    @Test
    public void recreatedScreenShowsEachProductOnce() throws Exception {
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        mActivity = controller.get();
        ProductScreenTest.open("5900001000042");
        GridView before = showRecent();
        FoodBase.waitFor(() -> before.getAdapter() != null);

        controller.recreate();
        GridView grid = controller.get().findViewById(R.id.GridViewRecent);
        FoodBase.waitFor(() -> grid.getAdapter() != null);

        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void answerAfterLeavingTheScreenIsDropped() throws Exception {
        mActivity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Captured before the grid is shown, so its load request is held; switching to help then
        // replaces the fragment before that request runs.
        List<Runnable> held = FoodBase.holdRequests();
        showRecent();
        mActivity.findViewById(R.id.ButtonHelp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        // No products were opened, so the answer is empty and would normally raise the no-records
        // toast; no toast shows the late answer was ignored.
        assertNull(ShadowToast.getLatestToast());
    }
}
