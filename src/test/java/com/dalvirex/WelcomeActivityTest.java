/*
 * Checks how WelcomeActivity routes the user based on the first-launch preference and the static
 * Constant.HelpIntro flag. On first launch, its start button opens HomeScreen, finishes the
 * activity and clears the flag. Later launches go straight to HomeScreen without showing the
 * button. When HelpIntro is set, the intro shows again and the button just finishes the activity,
 * then resets HelpIntro.
 */
package com.dalvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvirex.Activities.HomeScreen;
import com.dalvirex.Activities.WelcomeActivity;
import com.dalvirex.Utils.Constant;
import com.dalvirex.Utils.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Rule public FoodBase mFoodBase = new FoodBase();

    /**
     * Uses the same application preferences the activity reads when it is set up.
     */
    PreferenceManager mPreferences = new PreferenceManager(RuntimeEnvironment.getApplication());

    @Test
    public void firstLaunchShowsIntroAndItsButtonOpensHome() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        activity.findViewById(R.id.ButtonStart).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(mPreferences.isFirstTimeLaunch());
    }

    @Test
    public void laterLaunchGoesStraightToHome() {
        // Set before the activity is built, because setup runs its creation code, which reads the
        // flag.
        mPreferences.setFirstTimeLaunch(false);

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertNull(activity.findViewById(R.id.ButtonStart));
        assertEquals(HomeScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void introFromHelpShowsAgainAndReturns() {
        mPreferences.setFirstTimeLaunch(false);
        // A static field, so it stays set until the activity clears it.
        Constant.HelpIntro = true;

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.findViewById(R.id.ButtonStart).performClick();

        assertTrue(activity.isFinishing());
        // Nothing is started, so finishing simply returns to the screen that opened the intro.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Constant.HelpIntro);
    }
}
