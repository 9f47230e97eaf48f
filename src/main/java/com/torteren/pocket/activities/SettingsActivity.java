/*
 * Shows app settings: a version label, links to the privacy and terms pages, and a switch for
 * transaction notifications. The switch starts from the stored TRANS_NOTIFY value and writes back
 * on every toggle, so the choice persists without a save step.
 */
package com.torteren.pocket.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torteren.pocket.BuildConfig;
import com.torteren.pocket.R;
import com.torteren.pocket.base.BaseActivity;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    Switch tNotifications;
    TextView privacy, terms, version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        tNotifications = findViewById(R.id.tNotifications);
        privacy = findViewById(R.id.privacy);
        terms = findViewById(R.id.terms);
        version = findViewById(R.id.version);

        // The version text is the version label resource followed by the build's VERSION_NAME.
        version.setText(getString(R.string.version) + BuildConfig.VERSION_NAME);

        privacy.setOnClickListener(this);
        terms.setOnClickListener(this);

        // The state is set before the listener is attached, so this initial value is not written
        // back to preferences.
        tNotifications.setChecked(userPref.getTransNotifications());

        tNotifications.setOnCheckedChangeListener((compoundButton, isChecked) ->
                userPref.storeUserData("TRANS_NOTIFY", isChecked));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy:
                // Both links open externally through ACTION_VIEW. The local uri and intent
                // variables are shared across the switch cases.
                Uri uri = Uri.parse("https://policies.example/home");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.terms:
                uri = Uri.parse("https://policies.example/terms-conditions");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
        }
    }
}
