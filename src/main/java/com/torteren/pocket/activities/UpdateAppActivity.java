/*
 * Screen whose only button opens the update link stored under UPDATE_LINK, using whichever app
 * handles a view intent for it.
 */
package com.torteren.pocket.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import com.torteren.pocket.R;
import com.torteren.pocket.base.BaseActivity;

public class UpdateAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);

        Button update = findViewById(R.id.update);
        update.setOnClickListener(view -> {
            // The link is read from preferences on each click, not when the screen opens.
            Uri uri = Uri.parse(userPref.getLoggedInUser("UPDATE_LINK"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
    }
}
