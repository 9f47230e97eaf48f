/*
 * Room database over offer, task and notification tables at schema version 1. It is shared as one
 * process-wide instance, and callers reach the tables through its DAO getters.
 */
package com.torteren.pocket.db.local;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {OfferEntity.class, TaskEntity.class, NotificationsEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DB_NAME = "pocket_db";
    private static AppDatabase INSTANCE;

    public abstract OfferDao offerDao();

    public abstract TaskDao taskDao();

    public abstract NotificationDao notificationDao();

    // Synchronized, so concurrent first calls build only one instance; the application context
    // keeps no activity alive. allowMainThreadQueries lets DAO calls run on the UI thread.
    public static synchronized AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
