/*
 * Stores and reads OfferEntity rows in a Room database, mapping each of the seven columns to and
 * from the entity's getters and setters. The constructor compiles four reusable statements once.
 * Insert, update and the two deletes run inside a transaction on __db that is marked successful
 * only after the statement returns, so an exception leaves it unmarked and endTransaction rolls it
 * back. Each read binds its filter, runs one query, copies every row into a new OfferEntity and,
 * in finally, closes the cursor and releases the pooled query.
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

public final class OfferDao_Impl implements OfferDao {
  /**
   * Owns the transactions and runs the queries; every adapter and shared statement below is built
   * on this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once and reused by each insertOffer call; it binds one entity's fields into the
   * INSERT below.
   */
  private final EntityInsertionAdapter __insertionAdapterOfOfferEntity;

  /**
   * Used only by updateOffer; it finds the row to rewrite by its oid.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfOfferEntity;

  /**
   * Shared statements hand out a compiled statement from acquire, which must go back through
   * release so later calls can reuse it; remove and deleteAll do this in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OfferDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfferEntity = new EntityInsertionAdapter<OfferEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL instead of an oid of 0, so a new entity with oid 0 is written
        // without an explicit key, while a nonzero oid is stored as given. OR ABORT makes a
        // constraint violation, such as an oid already in the table, throw instead of being
        // skipped.
        return "INSERT OR ABORT INTO `OfferEntity`(`oid`,`id`,`tid`,`pkg`,`active`,`installed`,`uploaded`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfferEntity value) {
        // Bind positions 1 to 7 follow the column list of the INSERT. The oid is bound as a plain
        // number here, and the SQL itself turns 0 into NULL.
        stmt.bindLong(1, value.getOid());
        stmt.bindLong(2, value.getId());
        // A null tid or pkg is bound with bindNull, so the column is stored as SQL NULL rather
        // than as text.
        if (value.getTid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTid());
        }
        if (value.getPkg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPkg());
        }
        stmt.bindLong(5, value.getActive());
        stmt.bindLong(6, value.getInstalled());
        stmt.bindLong(7, value.getUploaded());
      }
    };
    this.__updateAdapterOfOfferEntity = new EntityDeletionOrUpdateAdapter<OfferEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, oid included, is rewritten. Parameter 8 selects the row by the entity's
        // current oid, and because parameters 1 and 8 both come from getOid, the key itself never
        // changes through this update.
        return "UPDATE OR ABORT `OfferEntity` SET `oid` = ?,`id` = ?,`tid` = ?,`pkg` = ?,`active` = ?,`installed` = ?,`uploaded` = ? WHERE `oid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfferEntity value) {
        stmt.bindLong(1, value.getOid());
        stmt.bindLong(2, value.getId());
        if (value.getTid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTid());
        }
        if (value.getPkg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPkg());
        }
        stmt.bindLong(5, value.getActive());
        stmt.bindLong(6, value.getInstalled());
        stmt.bindLong(7, value.getUploaded());
        // The WHERE key; an entity whose oid matches no row changes nothing.
        stmt.bindLong(8, value.getOid());
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows by exact pkg. If NULL is bound, pkg = NULL is never true in SQL, so no row
        // is deleted.
        final String _query = "DELETE FROM OfferEntity WHERE pkg = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this empties the whole table.
        final String _query = "DELETE FROM OfferEntity";
        return _query;
      }
    };
  }

  /**
   * Returns the id that insertAndReturnId reports for the new row. If the insert aborts, the
   * exception propagates out of try and the transaction is not marked successful.
   */
  @Override
  public long insertOffer(final OfferEntity offer) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfOfferEntity.insertAndReturnId(offer);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the update changed. For example, an entity with oid 5 gives 1 if a row
   * with oid 5 exists and 0 if none does.
   */
  @Override
  public int updateOffer(final OfferEntity offer) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // There is only one entity, so _total equals the single handle result.
      _total += __updateAdapterOfOfferEntity.handle(offer);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every offer of one package in a transaction and reports no count, so callers can't
   * tell whether any row matched.
   */
  @Override
  public void remove(String pkg) {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null pkg is bound as NULL, which matches no row, as noted at the DELETE.
      if (pkg == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pkg);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  /**
   * Clears the table inside a transaction, using the same acquire and release pairing as remove.
   */
  @Override
  public void deleteAll() {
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

  /**
   * Returns the rows whose id equals the argument. Every matched row has that same id, so the
   * ORDER BY leaves their order among themselves to SQLite.
   */
  @Override
  public List<OfferEntity> getAllOffers(int id) {
    final String _sql = "SELECT * FROM OfferEntity WHERE id = ? ORDER BY id DESC";
    // Pooled query with one argument slot; _statement.release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Runs without an explicit transaction, unlike the write methods.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing from the result.
      final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      // The list is sized from the row count. A query with no matches returns an empty list, never
      // null.
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        // oid, id, active and installed are read as int and uploaded as long; getString returns
        // null for a NULL tid or pkg.
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final long _tmpUploaded;
        _tmpUploaded = _cursor.getLong(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every exit, including a throw during mapping, and closes the cursor before the
      // query is released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one package's rows with active = 1, highest id first. A null pkg is bound as NULL and
   * yields an empty list.
   */
  @Override
  public List<OfferEntity> getActivatedOffers(String pkg) {
    final String _sql = "SELECT * FROM OfferEntity WHERE pkg = ? AND active = 1 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      // The mapping matches getAllOffers; only the WHERE clause and bound value differ.
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final long _tmpUploaded;
        _tmpUploaded = _cursor.getLong(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as the one-argument getActivatedOffers, except it selects active = 2 instead of 1.
   */
  @Override
  public List<OfferEntity> getCompletedOffers(String pkg) {
    final String _sql = "SELECT * FROM OfferEntity WHERE pkg = ? AND active = 2 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      // The row copy matches the other readers, so an added column must be mapped in each of them.
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final long _tmpUploaded;
        _tmpUploaded = _cursor.getLong(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works across all packages: rows with installed = 0 and active = 1, lowest id first. There is
   * no argument, so the query is acquired with 0 slots.
   */
  @Override
  public List<OfferEntity> getActivatedOffers() {
    final String _sql = "SELECT * FROM OfferEntity WHERE installed = 0 AND active = 1 ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      // An empty match gives an empty list.
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final long _tmpUploaded;
        _tmpUploaded = _cursor.getLong(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrows the package filter further: both installed = 1 and active = 1 are required, highest id
   * first.
   */
  @Override
  public List<OfferEntity> getInstalledOffers(String pkg) {
    final String _sql = "SELECT * FROM OfferEntity WHERE pkg = ? AND installed = 1 AND active = 1 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      // The mapping matches the other readers.
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final long _tmpUploaded;
        _tmpUploaded = _cursor.getLong(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Across all packages, returns rows with installed = 1 and uploaded = 0, lowest id first,
   * whatever their active value.
   */
  @Override
  public List<OfferEntity> getInstalledOffers() {
    // uploaded is compared with the integer 0, and the mapping reads it back as a long.
    final String _sql = "SELECT * FROM OfferEntity WHERE installed = 1 AND uploaded = 0 ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOid = _cursor.getColumnIndexOrThrow("oid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTid = _cursor.getColumnIndexOrThrow("tid");
      final int _cursorIndexOfPkg = _cursor.getColumnIndexOrThrow("pkg");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfInstalled = _cursor.getColumnIndexOrThrow("installed");
      final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
      final List<OfferEntity> _result = new ArrayList<OfferEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfferEntity _item;
        _item = new OfferEntity();
        final int _tmpOid;
        _tmpOid = _cursor.getInt(_cursorIndexOfOid);
        _item.setOid(_tmpOid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTid;
        _tmpTid = _cursor.getString(_cursorIndexOfTid);
        _item.setTid(_tmpTid);
        final String _tmpPkg;
        _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        _item.setPkg(_tmpPkg);
        final int _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
        _item.setActive(_tmpActive);
        final int _tmpInstalled;
        _tmpInstalled = _cursor.getInt(_cursorIndexOfInstalled);
        _item.setInstalled(_tmpInstalled);
        final long _tmpUploaded;
        _tmpUploaded = _cursor.getLong(_cursorIndexOfUploaded);
        _item.setUploaded(_tmpUploaded);
        _result.add(_item);
      }
      // The caller owns the returned entities; the cursor is already fully read by this point.
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row fails.
      _cursor.close();
      _statement.release();
    }
  }
}
