/*
 * Lists notifications stored in the local database. Opening the screen resets the stored unread
 * count to zero, then loads every saved notification and shows either the list or an empty view.
 * The progress view is hidden in both cases.
 */
package com.torteren.pocket.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.pocket.R;
import com.torteren.pocket.adapter.NotificationsAdapter;
import com.torteren.pocket.base.BaseActivity;
import com.torteren.pocket.db.local.AppDatabase;
import com.torteren.pocket.db.local.NotificationsEntity;

import java.util.List;

public class NotificationsActivity extends BaseActivity {


    private Toolbar toolbar;
    private RecyclerView recycler;
    private RelativeLayout pBar;
    private LinearLayout nf;
    AppDatabase appDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        appDatabase = AppDatabase.getAppDatabase(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.notifications);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // Resets the unread count as soon as the screen opens, before the list is loaded.
        userPref.storeUserData("NOTIFICATION_COUNT", 0);

        recycler = findViewById(R.id.recycler);
        pBar = findViewById(R.id.pBar);
        nf = findViewById(R.id.nf);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        // The query runs synchronously in onCreate. An empty result shows the empty view instead
        // of the list.
        List<NotificationsEntity> entities = appDatabase.notificationDao().getAllNotification();
        if (entities.size() > 0) {
            NotificationsAdapter notificationsAdapter = new NotificationsAdapter(entities);
            recycler.setAdapter(notificationsAdapter);
            recycler.setVisibility(View.VISIBLE);
            pBar.setVisibility(View.GONE);
            nf.setVisibility(View.GONE);

        } else {
            nf.setVisibility(View.VISIBLE);
            pBar.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
        }
    }
}
