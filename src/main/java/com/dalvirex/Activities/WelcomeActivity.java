/*
 * Decides at launch whether to show the intro page or go straight to HomeScreen, using a stored
 * first-launch flag and the shared Constant.HelpIntro flag. The intro shows on the first launch or
 * whenever HelpIntro is set. Its start button either finishes back to the caller after clearing
 * HelpIntro, or clears the first-launch flag and opens HomeScreen.
 */
package com.dalvirex.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.dalvirex.R;
import com.dalvirex.Utils.Constant;
import com.dalvirex.Utils.PreferenceManager;

public class WelcomeActivity extends AppCompatActivity {

    PreferenceManager mPreferenceManager;
    Button ButtonStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferenceManager = new PreferenceManager(this);

        // intro was seen already: go straight to home
        if (!mPreferenceManager.isFirstTimeLaunch() && !Constant.HelpIntro) {
            OpenHomeScreen();
            return;
        }
        setContentView(R.layout.activity_welcome);

        ButtonStart = findViewById(R.id.ButtonStart);
        ButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.HelpIntro) {
                    // opened from help, return to it
                    Constant.HelpIntro = false;
                    finish();
                } else {
                    mPreferenceManager.setFirstTimeLaunch(false);
                    OpenHomeScreen();
                }
            }
        });
    }

    private void OpenHomeScreen() {
        Intent HomeIntent = new Intent(WelcomeActivity.this, HomeScreen.class);
        startActivity(HomeIntent);
        // finish() takes this activity off the back stack, so Back from HomeScreen does not return
        // to the intro.
        finish();
    }
}
