/*
 * Concrete Room database whose open helper creates the three tables on first open and accepts any
 * existing schema. On open it records the database and starts invalidation tracking. Each DAO
 * getter builds its DAO once and caches it in a volatile field under double-checked locking.
 * clearAllTables empties every table in one transaction, then checkpoints the write-ahead log and
 * vacuums. TABLES is the shared list of names used for dropping, clearing and tracking.
 */
package com.torteren.pocket.db.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

@SuppressWarnings({"all","unchecked"})
public final class AppDatabase_Impl extends AppDatabase {
    private volatile OfferDao _offerDao;

    private volatile TaskDao _taskDao;

    private volatile NotificationDao _notificationDao;

    // Must list the same names as the CREATE statements; a new entity needs its table added here
    // as well.
    private static final String[] TABLES = {"OfferEntity", "TaskEntity", "NotificationsEntity"};

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) matches the version 1 given in @Database. The two strings are the identity
        // and legacy hashes that RoomOpenHelper checks when the database opens.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // int and long fields become INTEGER NOT NULL, so they can never be null; String
                // fields become nullable TEXT. oid autoincrements as the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `OfferEntity` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `tid` TEXT, `pkg` TEXT, `active` INTEGER NOT NULL, `installed` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskEntity` (`oid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `tid` INTEGER NOT NULL, `title` TEXT, `icon` TEXT, `link` TEXT, `pkg` TEXT, `active` INTEGER NOT NULL, `installed` INTEGER NOT NULL, `visible` INTEGER NOT NULL)");
                // Here id itself is the autoincrement key, unlike oid in the other two tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `text` TEXT, `time` TEXT)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                for (String _table : TABLES) {
                    // Backticks quote each name as an identifier, and IF EXISTS lets a table that
                    // is already missing be skipped.
                    _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the open handle for the base class, then starts change tracking on the
                // same handle.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Reports every schema as valid without inspecting any table.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "pocket-1", "pocket-1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps declare no shadow tables and no views; only the three TABLES are tracked
        // for changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Rejects calls on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All the deletes commit together, or none of them does.
            super.beginTransaction();
            for (String _table : TABLES) {
                _db.execSQL("DELETE FROM `" + _table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full checkpoint writes the log pages into the main
            // file. VACUUM cannot run inside a transaction, so it is skipped if an outer one is
            // still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public OfferDao offerDao() {
        // The volatile read lets later calls skip the lock; the second null check inside the lock
        // stops two racing threads from each building a DAO.
        if (_offerDao != null) {
            return _offerDao;
        } else {
            synchronized(this) {
                if(_offerDao == null) {
                    _offerDao = new OfferDao_Impl(this);
                }
                return _offerDao;
            }
        }
    }

    @Override
    public TaskDao taskDao() {
        if (_taskDao != null) {
            return _taskDao;
        } else {
            synchronized(this) {
                if(_taskDao == null) {
                    _taskDao = new TaskDao_Impl(this);
                }
                return _taskDao;
            }
        }
    }

    @Override
    public NotificationDao notificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized(this) {
                if(_notificationDao == null) {
                    _notificationDao = new NotificationDao_Impl(this);
                }
                return _notificationDao;
            }
        }
    }
}
