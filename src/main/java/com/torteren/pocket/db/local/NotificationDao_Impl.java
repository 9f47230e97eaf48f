/*
 * Implements NotificationDao over the Room database passed to the constructor. An insert binds the
 * entity's four fields into a prepared INSERT inside a transaction and returns the new row id. A
 * read runs a SELECT and copies each cursor row into a new entity.
 */
package com.torteren.pocket.db.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"all","unchecked"})
public final class NotificationDao_Impl implements NotificationDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<NotificationsEntity> __insertionAdapterOfNotificationsEntity;

    public NotificationDao_Impl(final RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfNotificationsEntity = new EntityInsertionAdapter<NotificationsEntity>(db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0, the default of an unsaved entity, into NULL, so SQLite
                // assigns the next key. Any other id is used as given, and OR ABORT makes a
                // duplicate fail. For example, id 0 gives a fresh id, while id 3 when row 3 exists
                // throws a constraint error.
                return "INSERT OR ABORT INTO `NotificationsEntity`(`id`,`title`,`text`,`time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final NotificationsEntity value) {
                // Always bound as a number, since an int can never be null.
                stmt.bindLong(1, value.getId());
                // Null strings are bound with bindNull, because bindString does not take null.
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTime());
                }
            }
        };
    }

    @Override
    public long insertNotification(final NotificationsEntity notification) {
        __db.beginTransaction();
        try {
            // Returns the SQLite rowid, which for an INTEGER PRIMARY KEY column is the id itself.
            long _result = __insertionAdapterOfNotificationsEntity.insertAndReturnId(notification);
            // Without this, endTransaction rolls the insert back. An exception skips it, so a
            // failed insert is undone and the exception reaches the caller.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<NotificationsEntity> getAllNotification() {
        // Ordering by id descending puts the most recently inserted rows first, since ids
        // autoincrement.
        final String _sql = "SELECT * FROM NotificationsEntity ORDER BY id DESC";
        // Takes a pooled statement with no bind arguments; the finally block returns it to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Each column index is found once, and getColumnIndexOrThrow throws if a column is
            // missing.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            // Sized to the row count so the list does not grow while rows are added.
            final List<NotificationsEntity> _result = new ArrayList<NotificationsEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NotificationsEntity _item;
                _item = new NotificationsEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                // A NULL column comes back as a null string, so title, text or time may be null.
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                _item.setText(_tmpText);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and releases the statement on every path, including when reading
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
