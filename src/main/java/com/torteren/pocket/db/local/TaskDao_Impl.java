/*
 * Stores and reads TaskEntity rows in the `TaskEntity` table through Room, for the TaskDao
 * interface. Every member shares the one RoomDatabase given to the constructor. The constructor
 * compiles the insert, update and delete statements once so they can be reused. Each write opens a
 * transaction, runs one statement, marks the transaction successful and ends it in a finally
 * block, so an exception leaves the data unchanged. Each read binds its arguments to a pooled
 * query and copies every cursor row, column by column, into a new TaskEntity. It then closes the
 * cursor and releases the query in a finally block.
 */
package com.torteren.pocket.db.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"all","unchecked"})
public final class TaskDao_Impl implements TaskDao {
    // The database that every statement below is compiled against and that every transaction and
    // read query runs on.
    private final RoomDatabase __db;
    // Insert adapter whose bind step fills all ten columns from one entity. insertTask uses it to
    // get back the new row id.
    private final EntityInsertionAdapter<TaskEntity> __insertionAdapterOfTaskEntity;
    // Update adapter that rewrites every column of the row whose oid matches the entity's oid.
    private final EntityDeletionOrUpdateAdapter<TaskEntity> __updateAdapterOfTaskEntity;
    // Shared compiled DELETE by pkg. A caller must acquire it, use it, then release it, or the
    // statement cannot be handed out for reuse.
    private final SharedSQLiteStatement __preparedStmtOfRemove;

    // Shared compiled DELETE with no WHERE clause, used by the no-argument deleteAll.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Shared compiled DELETE by tid, used by deleteAll(int).
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllByTid;

    public TaskDao_Impl(final RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfTaskEntity = new EntityInsertionAdapter<TaskEntity>(db) {
            @Override
            public String createQuery() {
                // Placeholders follow the column list, so bind positions 1 to 10 must keep this
                // order. nullif(?, 0) stores NULL instead of 0 for oid. For an auto-assigned
                // integer key, SQLite then picks a fresh key, so an entity with oid 0 gets a new
                // one. A non-zero oid is inserted as given. OR ABORT makes a constraint conflict
                // throw instead of replacing the existing row.
                return "INSERT OR ABORT INTO `TaskEntity`(`oid`,`id`,`tid`,`title`,`icon`,`link`,`pkg`,`active`,`installed`,`visible`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final TaskEntity value) {
                // Integer columns go straight to bindLong. Position 1 is oid, which the nullif in
                // the SQL may turn into NULL.
                stmt.bindLong(1, value.getOid());
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getTid());
                // Each nullable string is checked first, because binding a null through bindString
                // is rejected. A null title becomes SQL NULL instead.
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIcon());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLink());
                }
                if (value.getPkg() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPkg());
                }
                // The three flags are stored as integers. The read queries below test active and
                // installed by comparing them to 1.
                stmt.bindLong(8, value.getActive());
                stmt.bindLong(9, value.getInstalled());
                stmt.bindLong(10, value.getVisible());
            }
        };
        this.__updateAdapterOfTaskEntity = new EntityDeletionOrUpdateAdapter<TaskEntity>(db) {
            @Override
            public String createQuery() {
                // The SQL has eleven placeholders. The first ten set the same columns as the
                // insert, and the last one picks the row by oid.
                return "UPDATE OR ABORT `TaskEntity` SET `oid` = ?,`id` = ?,`tid` = ?,`title` = ?,`icon` = ?,`link` = ?,`pkg` = ?,`active` = ?,`installed` = ?,`visible` = ? WHERE `oid` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final TaskEntity value) {
                stmt.bindLong(1, value.getOid());
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getTid());
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIcon());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLink());
                }
                if (value.getPkg() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPkg());
                }
                stmt.bindLong(8, value.getActive());
                stmt.bindLong(9, value.getInstalled());
                stmt.bindLong(10, value.getVisible());
                // Position 11 binds the same oid as position 1. The key therefore never changes,
                // and an entity whose oid matches no row updates nothing.
                stmt.bindLong(11, value.getOid());
            }
        };
        this.__preparedStmtOfRemove = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Matching uses SQL equality on pkg. A NULL argument never equals anything, so
                // remove(null) deletes no rows.
                final String _query = "DELETE FROM TaskEntity WHERE pkg = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM TaskEntity";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllByTid = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM TaskEntity WHERE tid = ?";
                return _query;
            }
        };
    }

    @Override
    public long insertTask(final TaskEntity task) {
        // The transaction is marked successful only after the insert returns. endTransaction in
        // finally then commits, or rolls back if insertAndReturnId threw.
        __db.beginTransaction();
        try {
            // Returns the row id SQLite assigned to the inserted row.
            long _result = __insertionAdapterOfTaskEntity.insertAndReturnId(task);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateTask(final TaskEntity task) {
        __db.beginTransaction();
        try {
            // The running total comes from a single handle call. It is the number of rows changed:
            // 1 when a row had this oid, 0 when none did.
            int _total = 0;
            _total += __updateAdapterOfTaskEntity.handle(task);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void remove(final String pkg) {
        // The shared statement is acquired before the transaction starts. It is released only
        // after endTransaction, so it goes back for reuse on both success and failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
        __db.beginTransaction();
        try {
            // A null pkg is bound as SQL NULL, which matches no row, so the call changes nothing.
            if (pkg == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, pkg);
            }
            // The count of deleted rows is dropped because the method returns nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfRemove.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        // Deletes every row in the table in one transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteAll(final int tid) {
        // Overload that deletes only the rows whose tid equals the argument.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByTid.acquire();
        __db.beginTransaction();
        try {
            // The int tid is widened to long for binding. A tid with no rows deletes nothing and
            // throws nothing.
            _stmt.bindLong(1, tid);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllByTid.release(_stmt);
        }
    }

    @Override
    public List<TaskEntity> getAllTasks(final int tid) {
        // Returns only rows with this tid whose active flag is exactly 1. Rows with active 0 or
        // any other value are left out. No ORDER BY is given, so the row order is whatever SQLite
        // returns.
        final String _sql = "SELECT * FROM TaskEntity WHERE tid = ? AND active = 1";
        // The pooled query is acquired with room for one argument. It must be released after the
        // cursor closes, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, tid);
        // The query runs on the calling thread, and the cursor holds the results until it is
        // closed.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the table lacks one of the named columns.
            final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
            final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
            final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
            // The list is sized to the cursor's row count. With no matching rows, the loop never
            // runs and the list is returned empty.
            final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskEntity _item;
                _item = new TaskEntity();
                final int _tmpOid;
                // getInt turns a NULL column into 0, so a row stored with a NULL oid reads back
                // with oid 0.
                _tmpOid = _cursor.getInt(_cursorIndexOfOid);
                _item.setOid(_tmpOid);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpTid;
                _tmpTid = _cursor.getInt(_cursorIndexOfTid);
                _item.setTid(_tmpTid);
                final String _tmpTitle;
                // getString returns null for a NULL column, matching the nulls that the insert's
                // bind step wrote.
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                _item.setIcon(_tmpIcon);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                _item.setLink(_tmpLink);
                final String _tmpPkg;
                _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
                _item.setPkg(_tmpPkg);
                final int _tmpActive;
                _tmpActive = _cursor.getInt(_cursorIndexOfActive);
                _item.setActive(_tmpActive);
                final int _tmpInstalled;
                _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
                _item.setInstalled(_tmpInstalled);
                final int _tmpVisible;
                _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
                _item.setVisible(_tmpVisible);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released. Both run even if reading a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TaskEntity> getActivatedTasks(final String pkg) {
        // Selects every row for pkg with no filter on active, installed or visible. A null pkg is
        // bound as NULL, which matches nothing, so the result is an empty list.
        final String _sql = "SELECT * FROM TaskEntity WHERE pkg = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pkg == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkg);
        }
        // The same row-to-entity copy as in getAllTasks follows, so a column added to the entity
        // must be read in every one of these loops.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
            final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
            final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
            final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskEntity _item;
                _item = new TaskEntity();
                final int _tmpOid;
                _tmpOid = _cursor.getInt(_cursorIndexOfOid);
                _item.setOid(_tmpOid);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpTid;
                _tmpTid = _cursor.getInt(_cursorIndexOfTid);
                _item.setTid(_tmpTid);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                _item.setIcon(_tmpIcon);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                _item.setLink(_tmpLink);
                final String _tmpPkg;
                _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
                _item.setPkg(_tmpPkg);
                final int _tmpActive;
                _tmpActive = _cursor.getInt(_cursorIndexOfActive);
                _item.setActive(_tmpActive);
                final int _tmpInstalled;
                _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
                _item.setInstalled(_tmpInstalled);
                final int _tmpVisible;
                _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
                _item.setVisible(_tmpVisible);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TaskEntity> getInstalledTasks(final String pkg) {
        // Keeps rows for pkg that are both installed and active, newest id first. For example,
        // matching ids 3, 7 and 5 come back as 7, 5, 3.
        final String _sql = "SELECT * FROM TaskEntity WHERE pkg = ? AND installed = 1 AND active = 1 ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in getActivatedTasks, a null pkg is bound as NULL and yields an empty list, not every
        // row.
        if (pkg == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkg);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
            final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
            final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
            // The list is pre-sized to the number of matching rows, which keeps the id DESC order
            // from the query.
            final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskEntity _item;
                _item = new TaskEntity();
                final int _tmpOid;
                _tmpOid = _cursor.getInt(_cursorIndexOfOid);
                _item.setOid(_tmpOid);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpTid;
                _tmpTid = _cursor.getInt(_cursorIndexOfTid);
                _item.setTid(_tmpTid);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                _item.setIcon(_tmpIcon);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                _item.setLink(_tmpLink);
                final String _tmpPkg;
                _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
                _item.setPkg(_tmpPkg);
                final int _tmpActive;
                _tmpActive = _cursor.getInt(_cursorIndexOfActive);
                _item.setActive(_tmpActive);
                final int _tmpInstalled;
                _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
                _item.setInstalled(_tmpInstalled);
                final int _tmpVisible;
                _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
                _item.setVisible(_tmpVisible);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TaskEntity> getAllInstalledTasks() {
        // Same filter as getInstalledTasks(String) but across every pkg: installed and active,
        // highest id first.
        final String _sql = "SELECT * FROM TaskEntity WHERE installed = 1 AND active = 1 ORDER BY id DESC";
        // Acquired with zero arguments because the SQL has no placeholders, so nothing is bound
        // before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
            final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
            final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
            final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskEntity _item;
                _item = new TaskEntity();
                final int _tmpOid;
                _tmpOid = _cursor.getInt(_cursorIndexOfOid);
                _item.setOid(_tmpOid);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpTid;
                _tmpTid = _cursor.getInt(_cursorIndexOfTid);
                _item.setTid(_tmpTid);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                _item.setIcon(_tmpIcon);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                _item.setLink(_tmpLink);
                final String _tmpPkg;
                _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
                _item.setPkg(_tmpPkg);
                final int _tmpActive;
                _tmpActive = _cursor.getInt(_cursorIndexOfActive);
                _item.setActive(_tmpActive);
                final int _tmpInstalled;
                _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
                _item.setInstalled(_tmpInstalled);
                final int _tmpVisible;
                _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
                _item.setVisible(_tmpVisible);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TaskEntity> getInstalledTasks() {
        // Filters on installed only. Unlike getAllInstalledTasks, inactive rows are included,
        // still ordered by id descending.
        final String _sql = "SELECT * FROM TaskEntity WHERE installed = 1 ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
            final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
            final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
            final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
            // A table with no installed rows gives an empty list, never null.
            final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskEntity _item;
                _item = new TaskEntity();
                final int _tmpOid;
                _tmpOid = _cursor.getInt(_cursorIndexOfOid);
                _item.setOid(_tmpOid);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpTid;
                _tmpTid = _cursor.getInt(_cursorIndexOfTid);
                _item.setTid(_tmpTid);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                _item.setIcon(_tmpIcon);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                _item.setLink(_tmpLink);
                final String _tmpPkg;
                _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
                _item.setPkg(_tmpPkg);
                final int _tmpActive;
                _tmpActive = _cursor.getInt(_cursorIndexOfActive);
                _item.setActive(_tmpActive);
                final int _tmpInstalled;
                _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
                _item.setInstalled(_tmpInstalled);
                final int _tmpVisible;
                _tmpVisible = _cursor.getInt(_cursorIndexOfVisible);
                _item.setVisible(_tmpVisible);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released in the same order as in the other
            // reads.
            _cursor.close();
            _statement.release();
        }
    }
}
