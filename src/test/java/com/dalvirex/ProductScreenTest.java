/*
 * Robolectric tests for ProductScreen, which takes its product code from Constant.ProductCode and
 * requests the product from the food-base process. The static open and text helpers are shared
 * with the home-screen tests, where opening a product also makes it recent and raises its query
 * count. The tests cover a full product with coloured components, one without components, an
 * unknown code, and the offline dialog with its retry.
 */
package com.dalvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvirex.Activities.ProductScreen;
import com.dalvirex.Utils.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductScreenTest {
    @Rule public FoodBase mFoodBase = new FoodBase();

    // opens the product screen of a code and waits until its request is answered
    static ProductScreen open(String code) throws Exception {
        // Set before building, because the screen takes the code to request from this shared
        // field.
        Constant.ProductCode = code;
        ProductScreen activity = Robolectric.buildActivity(ProductScreen.class).setup().get();
        // Taken right after setup so it is this screen's loading dialog; its closing marks that
        // the answer has been shown.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        FoodBase.waitFor(() -> !loading.isShowing());
        return activity;
    }

    static String text(ProductScreen activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProductWithComponentsColouredByRating() throws Exception {
        ProductScreen activity = open("5900001000035");

        assertEquals("Orange Soda", activity.getActionBar().getTitle());
        assertEquals("Orange Soda", text(activity, R.id.TextProductName));
        assertEquals("Fizz", text(activity, R.id.TextBrand));
        assertEquals("Bright Drinks", text(activity, R.id.TextProducer));
        assertEquals("5900001000035", text(activity, R.id.TextBarcode));
        assertEquals("Water, sugar, orange juice 5%, preservative, colour", text(activity, R.id.TextIngredients));
        ListView list = activity.findViewById(R.id.ListviewComponent);
        String[] names = {"Sodium benzoate", "Citric acid", "Sulphite ammonia caramel"};
        // The three expected drawables differ per component, matched by index to the names above.
        int[] colours = {R.drawable.bg_component3, R.drawable.bg_component0, R.drawable.bg_component2};
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.TextComponentName)).getText().toString());
            // getCreatedFromResId tells which drawable resource the row's colour view was built
            // from.
            assertEquals(colours[i], shadowOf(row.findViewById(R.id.TextColor).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void productWithoutComponentsHidesThem() throws Exception {
        ProductScreen activity = open("5900001000059");

        assertEquals("Mineral Water", text(activity, R.id.TextProductName));
        assertEquals(View.GONE, activity.findViewById(R.id.LinearComponent).getVisibility());
    }

    @Test
    public void unknownCodeFillsNothing() throws Exception {
        ProductScreen activity = open("0000000000000");

        // An unknown code leaves even the barcode empty, unlike a known product with missing
        // fields, which still shows its code.
        assertEquals("", text(activity, R.id.TextProductName));
        assertEquals("", text(activity, R.id.TextBarcode));
    }

    @Test
    public void offlineShowsDialogWhoseRetryReopensTheScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen show the offline dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Constant.ProductCode = "5900001000035";

        ProductScreen activity = Robolectric.buildActivity(ProductScreen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("No internet connection..!", shadowOf(dialog).getMessage().toString());
        // Retry must finish this screen and start a new ProductScreen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(ProductScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
