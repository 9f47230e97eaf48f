/*
 * Shows the maintenance layout, and its OK button acts like a back press to leave the screen.
 */
package com.torteren.pocket.activities;

import android.os.Bundle;
import android.widget.Button;

import com.torteren.pocket.R;
import com.torteren.pocket.base.BaseActivity;

public class MaintenanceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        Button okay = findViewById(R.id.ok);
        okay.setOnClickListener(view -> onBackPressed());
    }
}
