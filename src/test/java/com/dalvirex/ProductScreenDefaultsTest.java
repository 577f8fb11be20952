/*
 * Checks that a product whose record holds only its code shows that code and fixed placeholder
 * texts for name, brand, producer and ingredients, and hides the components section.
 */
package com.dalvirex;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dalvirex.Activities.ProductScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductScreenDefaultsTest {
    // a food base whose one product has a code and nothing more
    @Rule public FoodBase mFoodBase = new FoodBase("src/test/resources/product_without_details.json");

    @Test
    public void missingFieldsShowTheirDefaultText() throws Exception {
        ProductScreen activity = ProductScreenTest.open("5900001000066");

        assertEquals("5900001000066", ProductScreenTest.text(activity, R.id.TextBarcode));
        assertEquals("Product Name", ProductScreenTest.text(activity, R.id.TextProductName));
        assertEquals("Brand Name", ProductScreenTest.text(activity, R.id.TextBrand));
        assertEquals("Producer Name", ProductScreenTest.text(activity, R.id.TextProducer));
        assertEquals("Ingredients", ProductScreenTest.text(activity, R.id.TextIngredients));
        // With no component list, the whole LinearComponent block is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.LinearComponent).getVisibility());
    }
}
