/*
 * Robolectric tests for ProductSearch, whose field is a DelayAutoCompleteTextView. Typed text
 * fills GridViewSearch, and the search key runs a full search with a progress dialog and a result
 * line once at least three characters are entered. The tests also check that an older answer
 * arriving last leaves only the newest text's results, that text with a space works, that tapping
 * a result opens ProductScreen, and that the offline dialog's neutral button leaves the app.
 */
package com.dalvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvirex.Activities.ProductScreen;
import com.dalvirex.Activities.ProductSearch;
import com.dalvirex.Utils.Constant;
import com.dalvirex.Utils.DelayAutoCompleteTextView;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {
    @Rule public FoodBase mFoodBase = new FoodBase();

    ProductSearch mActivity;
    DelayAutoCompleteTextView mSearch;
    GridView mGrid;
    TextView mResult;

    @Before
    public void openSearch() {
        // Runs before each test but inside the FoodBase rule, since JUnit rules wrap @Before
        // methods, so the process is up and Constant is reset by then.
        mActivity = Robolectric.buildActivity(ProductSearch.class).setup().get();
        mSearch = mActivity.findViewById(R.id.ACTSearch);
        mGrid = mActivity.findViewById(R.id.GridViewSearch);
        mResult = mActivity.findViewById(R.id.TextResult);
    }

    // taps the first result and checks that it opens that product
    void tapFirstResultOpens(String code) {
        // Clicking position 0 must store the first result's code and start ProductScreen.
        mGrid.performItemClick(mGrid.getAdapter().getView(0, null, mGrid), 0, 0);
        assertEquals(code, Constant.ProductCode);
        assertEquals(ProductScreen.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typingFillsTheGridAndEmptyingClearsIt() throws Exception {
        View loading = mActivity.findViewById(R.id.pb_loading_indicator);
        mSearch.setText("choc");
        // The indicator shows at once while the filter waits out its delay, and onFilterComplete
        // hides it.
        assertEquals(View.VISIBLE, loading.getVisibility());
        FoodBase.waitFor(() -> mGrid.getAdapter() != null);

        assertEquals(View.GONE, loading.getVisibility());
        View card = mGrid.getAdapter().getView(0, null, mGrid);
        assertEquals("Milk Chocolate", ((TextView) card.findViewById(R.id.TextSearch)).getText().toString());
        tapFirstResultOpens("5900001000028");

        // Checked without waiting, so emptying the field must clear the grid without a request.
        mSearch.setText("");
        assertEquals(0, mGrid.getAdapter().getCount());
    }

    @Test
    public void typedWordWithNoMatchSaysSo() throws Exception {
        mSearch.setText("xyz");
        FoodBase.waitFor(() -> mGrid.getAdapter() != null);

        // An unmatched word still sets an adapter, with no items, and the result line quotes the
        // word.
        assertEquals("No results found of 'xyz'", mResult.getText().toString());
        assertEquals(0, mGrid.getAdapter().getCount());
    }

    @Test
    public void quickTypingShowsOnlyTheLastTextsResultsOnce() throws Exception {
        // Two requests are held, one per text. Running the request for "cho" last checks that its
        // late answer neither replaces nor adds to the single result for "choc".
        List<Runnable> held = FoodBase.holdRequests();
        mSearch.setText("cho");
        mSearch.setText("choc");
        // the answer for "cho" comes last
        held.get(1).run();
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, mGrid.getAdapter().getCount());
    }

    @Test
    public void textWithASpaceFindsItsProduct() throws Exception {
        mSearch.setText("milk choc");
        FoodBase.waitFor(() -> mGrid.getAdapter() != null);
        assertEquals(1, mGrid.getAdapter().getCount());

        // The search action runs the full search, which shows its own progress dialog.
        mSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProgressDialog searching = (ProgressDialog) ShadowDialog.getLatestDialog();
        FoodBase.waitFor(() -> !searching.isShowing());
        assertEquals("Showing results of 'milk choc'", mResult.getText().toString());
        assertEquals(1, mGrid.getAdapter().getCount());
    }

    @Test
    public void searchKeyNeedsThreeCharactersThenShowsResults() throws Exception {
        // Two characters are rejected with an error on the field, and the result line stays
        // hidden.
        mSearch.setText("so");
        mSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter valid food", mSearch.getError().toString());
        assertEquals(View.GONE, mResult.getVisibility());

        mSearch.setText("soda");
        FoodBase.waitFor(() -> mGrid.getAdapter() != null);
        mSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProgressDialog searching = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Searching Please Wait...", shadowOf(searching).getMessage().toString());
        FoodBase.waitFor(() -> !searching.isShowing());

        assertEquals(View.VISIBLE, mResult.getVisibility());
        assertEquals("Showing results of 'soda'", mResult.getText().toString());
        assertEquals(1, mGrid.getAdapter().getCount());
        tapFirstResultOpens("5900001000035");
    }

    @Test
    public void offlineShowsDialogWhoseCloseLeavesTheApp() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows the offline dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ProductSearch activity = Robolectric.buildActivity(ProductSearch.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("No internet connection..!", shadowOf(dialog).getMessage().toString());
        // The neutral button starts the home screen and kills the app's process, both recorded by
        // the shadows.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
