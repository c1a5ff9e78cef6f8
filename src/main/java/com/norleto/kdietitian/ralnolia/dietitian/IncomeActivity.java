package com.norleto.kdietitian.ralnolia.dietitian;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;

public class IncomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and title are set by raw resource ids, so they must match the generated R
        // values of this build.
        setContentView(2131427423);
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131690194);
    }
}
