/*
 * Help screen fragment that shows the app, API and data version strings held in Constant. It also
 * lets the user replay the introduction by tapping LinearIntro. The tap sets Constant.HelpIntro
 * and starts WelcomeActivity.
 */
package com.dalvirex.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvirex.Activities.WelcomeActivity;
import com.dalvirex.R;
import com.dalvirex.Utils.Constant;

public class HelpInformation extends Fragment {

    View view;
    LinearLayout LinearIntro;
    TextView TextAppVersion, TextAPIVersion, TextDataVersion;

    public HelpInformation() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false leaves attaching the view to the fragment manager; true would add it to
        // the container a second time.
        view = inflater.inflate(R.layout.fragment_help_information, container, false);

        TextAppVersion = view.findViewById(R.id.TextAppVersion);
        TextAPIVersion = view.findViewById(R.id.TextAPIVersion);
        TextDataVersion = view.findViewById(R.id.TextDataVersion);
        LinearIntro = view.findViewById(R.id.LinearIntro);

        // Versions are read from shared static fields each time the view is created.
        TextAppVersion.setText(Constant.AppVersion);
        TextAPIVersion.setText(Constant.APIVersion);
        TextDataVersion.setText(Constant.DataVersion);

        LinearIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before startActivity so the flag is already true when WelcomeActivity
                // starts.
                Constant.HelpIntro = true;
                Intent WelcomeIntent = new Intent(getActivity(), WelcomeActivity.class);
                startActivity(WelcomeIntent);
            }
        });
        return view;
    }
}
