/*
 * Stores, updates, deletes and reads knee-session records in one Room database for Kotlin suspend
 * callers. Each write method hands a Callable to CoroutinesRoom, which runs it off the caller's
 * thread. Inside, the Callable opens an explicit transaction, drives a reusable compiled statement
 * and commits. The two reads run `SELECT *` and map each cursor row into a NeuroKneeSessionEntity
 * by looking up columns by name. The single-row read hands back one entity or null; the list read
 * becomes a Flow. All methods share the one `__db` handle, and the three write statements are
 * built once in the constructor and reused on every call.
 */
package com.jalnetix.database.neuroknee;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the `neuroknee_session` table. Every write and one-shot read suspends through
 * CoroutinesRoom, and the list query is exposed as a Flow that re-runs when the table changes. The
 * column order in the SQL strings, the bind indexes and the constructor argument order must all
 * stay in step. Adding or reordering an entity field means changing all of them together.
 */
public final class NeuroKneeSessionDao_Impl implements NeuroKneeSessionDao {
  /**
   * Database handle shared by every statement and query here. Its transaction calls bracket each
   * write.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert. It holds the INSERT text and the
   * code that copies one entity's 28 fields into the placeholders.
   */
  private final EntityInsertionAdapter<NeuroKneeSessionEntity> __insertionAdapterOfNeuroKneeSessionEntity;

  /**
   * Built once and reused by every update. Its bind fills 29 placeholders: the 28 SET values plus
   * the id for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<NeuroKneeSessionEntity> __updateAdapterOfNeuroKneeSessionEntity;

  /**
   * Compiled DELETE kept for deleteById. It must be acquired before use and released afterwards so
   * later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Only wires up the statement holders; no SQL is compiled or run until one of the DAO methods is
   * called.
   */
  public NeuroKneeSessionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL and bind copies the entity into it; both are called by the
    // adapter each time an insert runs.
    this.__insertionAdapterOfNeuroKneeSessionEntity = new EntityInsertionAdapter<NeuroKneeSessionEntity>(__db) {
      @Override
      protected String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL. When `id` is the table's integer primary key,
        // SQLite then assigns the next free key. Any other id is stored as given. OR REPLACE first
        // deletes an existing row that conflicts on a unique key, so inserting an entity whose id
        // is already present overwrites that row.
        return "INSERT OR REPLACE INTO `neuroknee_session` (`id`,`patientId`,`patientName`,`testMode`,`muscle`,`side`,`createdAt`,`sessionDurationMs`,`validRecordingMs`,`usablePercentage`,`signalReliability`,`validActivationCount`,`totalActiveMs`,`activeTimePercentage`,`avgActivationDurationMs`,`avgCueToActivationMs`,`avgReturnToRestMs`,`mostConsistentPhase`,`highestActivityPhase`,`activationConsistencyPct`,`peakEnvelopeVariability`,`meanEnvelope`,`peakEnvelope`,`niaSummary`,`keyFindings`,`pdfPath`,`reportId`,`sessionBinPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final NeuroKneeSessionEntity entity) {
        // Placeholder 1 feeds the `nullif` wrapper, so passing 0 here is what asks for a new key
        // rather than a row with id 0.
        statement.bindLong(1, entity.getId());
        // Each nullable text field binds SQL NULL when absent and the string otherwise. Primitive
        // fields below are bound directly, with no null branch.
        if (entity.getPatientId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPatientId());
        }
        if (entity.getPatientName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPatientName());
        }
        if (entity.getTestMode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTestMode());
        }
        if (entity.getMuscle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMuscle());
        }
        if (entity.getSide() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSide());
        }
        // createdAt is stored as a plain integer; getAllFlow sorts on it, so its units must match
        // across rows for the order to be meaningful.
        statement.bindLong(7, entity.getCreatedAt());
        statement.bindLong(8, entity.getSessionDurationMs());
        statement.bindLong(9, entity.getValidRecordingMs());
        // The float percentage is widened to double for binding and narrowed back with getFloat on
        // read. For example, 87.5 round-trips exactly.
        statement.bindDouble(10, entity.getUsablePercentage());
        if (entity.getSignalReliability() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSignalReliability());
        }
        statement.bindLong(12, entity.getValidActivationCount());
        statement.bindLong(13, entity.getTotalActiveMs());
        statement.bindDouble(14, entity.getActiveTimePercentage());
        statement.bindLong(15, entity.getAvgActivationDurationMs());
        statement.bindLong(16, entity.getAvgCueToActivationMs());
        statement.bindLong(17, entity.getAvgReturnToRestMs());
        if (entity.getMostConsistentPhase() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getMostConsistentPhase());
        }
        if (entity.getHighestActivityPhase() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getHighestActivityPhase());
        }
        // Integer-typed fields such as this one are widened to long for bindLong; reads narrow
        // them back with getInt.
        statement.bindLong(20, entity.getActivationConsistencyPct());
        if (entity.getPeakEnvelopeVariability() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getPeakEnvelopeVariability());
        }
        statement.bindDouble(22, entity.getMeanEnvelope());
        // peakEnvelope is an int field bound as a long, while the neighbouring meanEnvelope is a
        // float bound as a double.
        statement.bindLong(23, entity.getPeakEnvelope());
        if (entity.getNiaSummary() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getNiaSummary());
        }
        if (entity.getKeyFindings() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getKeyFindings());
        }
        if (entity.getPdfPath() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getPdfPath());
        }
        // reportId is a nullable boxed integer, so it gets a null branch like the text fields;
        // otherwise it is unboxed and bound as a long.
        if (entity.getReportId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, entity.getReportId());
        }
        if (entity.getSessionBinPath() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getSessionBinPath());
        }
      }
    };
    // Shares the insert adapter's bind order for placeholders 1 to 28 and adds the WHERE id as the
    // 29th.
    this.__updateAdapterOfNeuroKneeSessionEntity = new EntityDeletionOrUpdateAdapter<NeuroKneeSessionEntity>(__db) {
      @Override
      protected String createQuery() {
        // The WHERE clause matches on the entity's own id. An entity whose id is not in the table
        // updates no row and raises no error. OR ABORT makes a constraint violation throw, and the
        // caller's transaction then rolls back.
        return "UPDATE OR ABORT `neuroknee_session` SET `id` = ?,`patientId` = ?,`patientName` = ?,`testMode` = ?,`muscle` = ?,`side` = ?,`createdAt` = ?,`sessionDurationMs` = ?,`validRecordingMs` = ?,`usablePercentage` = ?,`signalReliability` = ?,`validActivationCount` = ?,`totalActiveMs` = ?,`activeTimePercentage` = ?,`avgActivationDurationMs` = ?,`avgCueToActivationMs` = ?,`avgReturnToRestMs` = ?,`mostConsistentPhase` = ?,`highestActivityPhase` = ?,`activationConsistencyPct` = ?,`peakEnvelopeVariability` = ?,`meanEnvelope` = ?,`peakEnvelope` = ?,`niaSummary` = ?,`keyFindings` = ?,`pdfPath` = ?,`reportId` = ?,`sessionBinPath` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final NeuroKneeSessionEntity entity) {
        // SET `id` receives the same value as the WHERE id at index 29, so an update never moves a
        // row to a different key.
        statement.bindLong(1, entity.getId());
        if (entity.getPatientId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPatientId());
        }
        if (entity.getPatientName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPatientName());
        }
        if (entity.getTestMode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTestMode());
        }
        if (entity.getMuscle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMuscle());
        }
        if (entity.getSide() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSide());
        }
        statement.bindLong(7, entity.getCreatedAt());
        statement.bindLong(8, entity.getSessionDurationMs());
        statement.bindLong(9, entity.getValidRecordingMs());
        statement.bindDouble(10, entity.getUsablePercentage());
        if (entity.getSignalReliability() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getSignalReliability());
        }
        statement.bindLong(12, entity.getValidActivationCount());
        statement.bindLong(13, entity.getTotalActiveMs());
        statement.bindDouble(14, entity.getActiveTimePercentage());
        statement.bindLong(15, entity.getAvgActivationDurationMs());
        statement.bindLong(16, entity.getAvgCueToActivationMs());
        statement.bindLong(17, entity.getAvgReturnToRestMs());
        if (entity.getMostConsistentPhase() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getMostConsistentPhase());
        }
        if (entity.getHighestActivityPhase() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getHighestActivityPhase());
        }
        statement.bindLong(20, entity.getActivationConsistencyPct());
        if (entity.getPeakEnvelopeVariability() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getPeakEnvelopeVariability());
        }
        statement.bindDouble(22, entity.getMeanEnvelope());
        statement.bindLong(23, entity.getPeakEnvelope());
        if (entity.getNiaSummary() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getNiaSummary());
        }
        if (entity.getKeyFindings() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getKeyFindings());
        }
        if (entity.getPdfPath() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getPdfPath());
        }
        if (entity.getReportId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, entity.getReportId());
        }
        if (entity.getSessionBinPath() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getSessionBinPath());
        }
        // Index 29 is the WHERE key. Adding a column shifts every index above it, and this one
        // must stay last.
        statement.bindLong(29, entity.getId());
      }
    };
    // Holds one compiled DELETE that deleteById acquires and releases. A second caller arriving
    // while it is held gets a separate statement instead of waiting.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes at most the row with this key, because `id` is the key used by insert and
        // update.
        final String _query = "DELETE FROM neuroknee_session WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Suspend entry point: the Continuation carries the coroutine, and the returned Object is either
   * the new row id or the coroutine-suspended marker.
   */
  @Override
  public Object insert(final NeuroKneeSessionEntity session,
      final Continuation<? super Long> $completion) {
    // Passing true asks CoroutinesRoom to run the Callable as a transactional write, on Room's
    // executor rather than the calling thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The explicit transaction makes the insert all-or-nothing. If insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
          // Returns the SQLite rowid of the inserted row. For an integer primary key this is the
          // id, so a session passed with id 0 comes back with its assigned id.
          final Long _result = __insertionAdapterOfNeuroKneeSessionEntity.insertAndReturnId(session);
          // Marking success must come after the write and before endTransaction; without it the
          // finally block would roll the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs on success and on exceptions, so the transaction is always closed and the
          // database is not left locked.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspend update returning Unit; it reports nothing about whether a row matched.
   */
  @Override
  public Object update(final NeuroKneeSessionEntity session,
      final Continuation<? super Unit> $completion) {
    // Also run as a transactional write, so it shares Room's write executor with insert and
    // deleteById.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, and that count is dropped here. Callers
          // cannot tell an update of a missing id from a real one.
          __updateAdapterOfNeuroKneeSessionEntity.handle(session);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes the row with this id. A missing id deletes nothing and completes normally.
   */
  @Override
  public Object deleteById(final int id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes the shared compiled DELETE. The outer finally below must hand it back whatever
        // happens in the transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // The statement has a single placeholder, so the id always goes to index 1.
        _stmt.bindLong(_argIndex, id);
        try {
          // The transaction opens after binding and closes before the statement is released, so a
          // rollback still returns the statement for reuse.
          __db.beginTransaction();
          try {
            // The returned count of deleted rows is ignored, the same way update ignores its
            // count.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing lets the next deleteById reuse this compiled statement instead of compiling
          // a fresh one.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Emits the full session list, newest `createdAt` first, and re-emits after any write to
   * `neuroknee_session`. Rows with equal createdAt come back in no guaranteed order.
   */
  @Override
  public Flow<List<NeuroKneeSessionEntity>> getAllFlow() {
    // Descending order puts the largest createdAt first. Ties are left to SQLite, so screens that
    // need a stable order must sort further themselves.
    final String _sql = "SELECT * FROM neuroknee_session ORDER BY createdAt DESC";
    // Zero bind arguments. The query object is kept for the life of the Flow and reused on every
    // re-run, not released after one read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array is what Room watches. A write to `neuroknee_session` from any DAO method
    // invalidates it and makes the Flow call the Callable again. False means the read is not
    // wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"neuroknee_session"}, new Callable<List<NeuroKneeSessionEntity>>() {
      @Override
      public List<NeuroKneeSessionEntity> call() throws Exception {
        // No cancellation signal is passed here, so a query already running finishes even if the
        // collector stops; the Flow just drops its result.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name once per query rather than per row. A missing column
          // throws IllegalArgumentException, so a table lacking any field fails loudly instead of
          // yielding defaults.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfTestMode = CursorUtil.getColumnIndexOrThrow(_cursor, "testMode");
          final int _cursorIndexOfMuscle = CursorUtil.getColumnIndexOrThrow(_cursor, "muscle");
          final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfSessionDurationMs = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDurationMs");
          final int _cursorIndexOfValidRecordingMs = CursorUtil.getColumnIndexOrThrow(_cursor, "validRecordingMs");
          final int _cursorIndexOfUsablePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "usablePercentage");
          final int _cursorIndexOfSignalReliability = CursorUtil.getColumnIndexOrThrow(_cursor, "signalReliability");
          final int _cursorIndexOfValidActivationCount = CursorUtil.getColumnIndexOrThrow(_cursor, "validActivationCount");
          final int _cursorIndexOfTotalActiveMs = CursorUtil.getColumnIndexOrThrow(_cursor, "totalActiveMs");
          final int _cursorIndexOfActiveTimePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTimePercentage");
          final int _cursorIndexOfAvgActivationDurationMs = CursorUtil.getColumnIndexOrThrow(_cursor, "avgActivationDurationMs");
          final int _cursorIndexOfAvgCueToActivationMs = CursorUtil.getColumnIndexOrThrow(_cursor, "avgCueToActivationMs");
          final int _cursorIndexOfAvgReturnToRestMs = CursorUtil.getColumnIndexOrThrow(_cursor, "avgReturnToRestMs");
          final int _cursorIndexOfMostConsistentPhase = CursorUtil.getColumnIndexOrThrow(_cursor, "mostConsistentPhase");
          final int _cursorIndexOfHighestActivityPhase = CursorUtil.getColumnIndexOrThrow(_cursor, "highestActivityPhase");
          final int _cursorIndexOfActivationConsistencyPct = CursorUtil.getColumnIndexOrThrow(_cursor, "activationConsistencyPct");
          final int _cursorIndexOfPeakEnvelopeVariability = CursorUtil.getColumnIndexOrThrow(_cursor, "peakEnvelopeVariability");
          final int _cursorIndexOfMeanEnvelope = CursorUtil.getColumnIndexOrThrow(_cursor, "meanEnvelope");
          final int _cursorIndexOfPeakEnvelope = CursorUtil.getColumnIndexOrThrow(_cursor, "peakEnvelope");
          final int _cursorIndexOfNiaSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "niaSummary");
          final int _cursorIndexOfKeyFindings = CursorUtil.getColumnIndexOrThrow(_cursor, "keyFindings");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfSessionBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionBinPath");
          // The list is pre-sized from the cursor's row count; an empty table yields an empty
          // list, never null.
          final List<NeuroKneeSessionEntity> _result = new ArrayList<NeuroKneeSessionEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once, in the
          // SQL order, until it returns false.
          while (_cursor.moveToNext()) {
            final NeuroKneeSessionEntity _item;
            final int _tmpId;
            // The id is read as an int, matching the entity's int field and deleteById's int
            // parameter.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPatientId;
            // Nullable text columns are checked with isNull first, so an SQL NULL becomes a Java
            // null field instead of depending on what getString returns for it.
            if (_cursor.isNull(_cursorIndexOfPatientId)) {
              _tmpPatientId = null;
            } else {
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            }
            final String _tmpPatientName;
            if (_cursor.isNull(_cursorIndexOfPatientName)) {
              _tmpPatientName = null;
            } else {
              _tmpPatientName = _cursor.getString(_cursorIndexOfPatientName);
            }
            final String _tmpTestMode;
            if (_cursor.isNull(_cursorIndexOfTestMode)) {
              _tmpTestMode = null;
            } else {
              _tmpTestMode = _cursor.getString(_cursorIndexOfTestMode);
            }
            final String _tmpMuscle;
            if (_cursor.isNull(_cursorIndexOfMuscle)) {
              _tmpMuscle = null;
            } else {
              _tmpMuscle = _cursor.getString(_cursorIndexOfMuscle);
            }
            final String _tmpSide;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmpSide = null;
            } else {
              _tmpSide = _cursor.getString(_cursorIndexOfSide);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpSessionDurationMs;
            _tmpSessionDurationMs = _cursor.getLong(_cursorIndexOfSessionDurationMs);
            final long _tmpValidRecordingMs;
            _tmpValidRecordingMs = _cursor.getLong(_cursorIndexOfValidRecordingMs);
            final float _tmpUsablePercentage;
            // Float fields are read with getFloat, narrowing the doubles that the write path
            // bound.
            _tmpUsablePercentage = _cursor.getFloat(_cursorIndexOfUsablePercentage);
            final String _tmpSignalReliability;
            if (_cursor.isNull(_cursorIndexOfSignalReliability)) {
              _tmpSignalReliability = null;
            } else {
              _tmpSignalReliability = _cursor.getString(_cursorIndexOfSignalReliability);
            }
            final int _tmpValidActivationCount;
            _tmpValidActivationCount = _cursor.getInt(_cursorIndexOfValidActivationCount);
            final long _tmpTotalActiveMs;
            _tmpTotalActiveMs = _cursor.getLong(_cursorIndexOfTotalActiveMs);
            final float _tmpActiveTimePercentage;
            _tmpActiveTimePercentage = _cursor.getFloat(_cursorIndexOfActiveTimePercentage);
            final long _tmpAvgActivationDurationMs;
            _tmpAvgActivationDurationMs = _cursor.getLong(_cursorIndexOfAvgActivationDurationMs);
            final long _tmpAvgCueToActivationMs;
            _tmpAvgCueToActivationMs = _cursor.getLong(_cursorIndexOfAvgCueToActivationMs);
            final long _tmpAvgReturnToRestMs;
            _tmpAvgReturnToRestMs = _cursor.getLong(_cursorIndexOfAvgReturnToRestMs);
            final String _tmpMostConsistentPhase;
            if (_cursor.isNull(_cursorIndexOfMostConsistentPhase)) {
              _tmpMostConsistentPhase = null;
            } else {
              _tmpMostConsistentPhase = _cursor.getString(_cursorIndexOfMostConsistentPhase);
            }
            final String _tmpHighestActivityPhase;
            if (_cursor.isNull(_cursorIndexOfHighestActivityPhase)) {
              _tmpHighestActivityPhase = null;
            } else {
              _tmpHighestActivityPhase = _cursor.getString(_cursorIndexOfHighestActivityPhase);
            }
            final int _tmpActivationConsistencyPct;
            _tmpActivationConsistencyPct = _cursor.getInt(_cursorIndexOfActivationConsistencyPct);
            final String _tmpPeakEnvelopeVariability;
            if (_cursor.isNull(_cursorIndexOfPeakEnvelopeVariability)) {
              _tmpPeakEnvelopeVariability = null;
            } else {
              _tmpPeakEnvelopeVariability = _cursor.getString(_cursorIndexOfPeakEnvelopeVariability);
            }
            final float _tmpMeanEnvelope;
            _tmpMeanEnvelope = _cursor.getFloat(_cursorIndexOfMeanEnvelope);
            final int _tmpPeakEnvelope;
            // peakEnvelope comes back as an int here, while meanEnvelope just above is read as a
            // float.
            _tmpPeakEnvelope = _cursor.getInt(_cursorIndexOfPeakEnvelope);
            final String _tmpNiaSummary;
            if (_cursor.isNull(_cursorIndexOfNiaSummary)) {
              _tmpNiaSummary = null;
            } else {
              _tmpNiaSummary = _cursor.getString(_cursorIndexOfNiaSummary);
            }
            final String _tmpKeyFindings;
            if (_cursor.isNull(_cursorIndexOfKeyFindings)) {
              _tmpKeyFindings = null;
            } else {
              _tmpKeyFindings = _cursor.getString(_cursorIndexOfKeyFindings);
            }
            final String _tmpPdfPath;
            if (_cursor.isNull(_cursorIndexOfPdfPath)) {
              _tmpPdfPath = null;
            } else {
              _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            }
            // reportId is the only nullable numeric column; NULL maps to a null Integer, while
            // every other numeric column is read as a primitive.
            final Integer _tmpReportId;
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _tmpReportId = null;
            } else {
              _tmpReportId = _cursor.getInt(_cursorIndexOfReportId);
            }
            final String _tmpSessionBinPath;
            if (_cursor.isNull(_cursorIndexOfSessionBinPath)) {
              _tmpSessionBinPath = null;
            } else {
              _tmpSessionBinPath = _cursor.getString(_cursorIndexOfSessionBinPath);
            }
            // Arguments must follow the entity constructor's parameter order exactly; several
            // neighbours share a type, so swapping two of them compiles but stores values under
            // the wrong fields.
            _item = new NeuroKneeSessionEntity(_tmpId,_tmpPatientId,_tmpPatientName,_tmpTestMode,_tmpMuscle,_tmpSide,_tmpCreatedAt,_tmpSessionDurationMs,_tmpValidRecordingMs,_tmpUsablePercentage,_tmpSignalReliability,_tmpValidActivationCount,_tmpTotalActiveMs,_tmpActiveTimePercentage,_tmpAvgActivationDurationMs,_tmpAvgCueToActivationMs,_tmpAvgReturnToRestMs,_tmpMostConsistentPhase,_tmpHighestActivityPhase,_tmpActivationConsistencyPct,_tmpPeakEnvelopeVariability,_tmpMeanEnvelope,_tmpPeakEnvelope,_tmpNiaSummary,_tmpKeyFindings,_tmpPdfPath,_tmpReportId,_tmpSessionBinPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query object stays alive for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The query is released only when the Callable itself is collected. It cannot be released
      // after one call(), because the Flow calls it again after each change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot lookup by primary key that resolves to the matching entity or null.
   */
  @Override
  public Object getById(final int id,
      final Continuation<? super NeuroKneeSessionEntity> $completion) {
    // LIMIT 1 lets SQLite stop after the first match; with `id` as the key there is at most one
    // anyway.
    final String _sql = "SELECT * FROM neuroknee_session WHERE id = ? LIMIT 1";
    // One bind slot for the id. This query is used once, so it is released as soon as the read
    // finishes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal is passed to CoroutinesRoom so that cancelling the calling coroutine can
    // interrupt the query. The Flow read in getAllFlow has no such hook.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False: a single SELECT needs no transaction, so this runs on Room's query executor rather
    // than the transaction one.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<NeuroKneeSessionEntity>() {
      @Override
      public NeuroKneeSessionEntity call() throws Exception {
        // The signal is not forwarded to DBUtil.query here; cancellation reaches the query through
        // CoroutinesRoom.execute instead.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same by-name index lookups as getAllFlow, so a change to the column set must be made
          // in both places.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfTestMode = CursorUtil.getColumnIndexOrThrow(_cursor, "testMode");
          final int _cursorIndexOfMuscle = CursorUtil.getColumnIndexOrThrow(_cursor, "muscle");
          final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfSessionDurationMs = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDurationMs");
          final int _cursorIndexOfValidRecordingMs = CursorUtil.getColumnIndexOrThrow(_cursor, "validRecordingMs");
          final int _cursorIndexOfUsablePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "usablePercentage");
          final int _cursorIndexOfSignalReliability = CursorUtil.getColumnIndexOrThrow(_cursor, "signalReliability");
          final int _cursorIndexOfValidActivationCount = CursorUtil.getColumnIndexOrThrow(_cursor, "validActivationCount");
          final int _cursorIndexOfTotalActiveMs = CursorUtil.getColumnIndexOrThrow(_cursor, "totalActiveMs");
          final int _cursorIndexOfActiveTimePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTimePercentage");
          final int _cursorIndexOfAvgActivationDurationMs = CursorUtil.getColumnIndexOrThrow(_cursor, "avgActivationDurationMs");
          final int _cursorIndexOfAvgCueToActivationMs = CursorUtil.getColumnIndexOrThrow(_cursor, "avgCueToActivationMs");
          final int _cursorIndexOfAvgReturnToRestMs = CursorUtil.getColumnIndexOrThrow(_cursor, "avgReturnToRestMs");
          final int _cursorIndexOfMostConsistentPhase = CursorUtil.getColumnIndexOrThrow(_cursor, "mostConsistentPhase");
          final int _cursorIndexOfHighestActivityPhase = CursorUtil.getColumnIndexOrThrow(_cursor, "highestActivityPhase");
          final int _cursorIndexOfActivationConsistencyPct = CursorUtil.getColumnIndexOrThrow(_cursor, "activationConsistencyPct");
          final int _cursorIndexOfPeakEnvelopeVariability = CursorUtil.getColumnIndexOrThrow(_cursor, "peakEnvelopeVariability");
          final int _cursorIndexOfMeanEnvelope = CursorUtil.getColumnIndexOrThrow(_cursor, "meanEnvelope");
          final int _cursorIndexOfPeakEnvelope = CursorUtil.getColumnIndexOrThrow(_cursor, "peakEnvelope");
          final int _cursorIndexOfNiaSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "niaSummary");
          final int _cursorIndexOfKeyFindings = CursorUtil.getColumnIndexOrThrow(_cursor, "keyFindings");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfSessionBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionBinPath");
          final NeuroKneeSessionEntity _result;
          // moveToFirst is false on an empty result, which sends getById(42) with no row 42 down
          // the null branch below.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPatientId;
            if (_cursor.isNull(_cursorIndexOfPatientId)) {
              _tmpPatientId = null;
            } else {
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            }
            final String _tmpPatientName;
            if (_cursor.isNull(_cursorIndexOfPatientName)) {
              _tmpPatientName = null;
            } else {
              _tmpPatientName = _cursor.getString(_cursorIndexOfPatientName);
            }
            final String _tmpTestMode;
            if (_cursor.isNull(_cursorIndexOfTestMode)) {
              _tmpTestMode = null;
            } else {
              _tmpTestMode = _cursor.getString(_cursorIndexOfTestMode);
            }
            final String _tmpMuscle;
            if (_cursor.isNull(_cursorIndexOfMuscle)) {
              _tmpMuscle = null;
            } else {
              _tmpMuscle = _cursor.getString(_cursorIndexOfMuscle);
            }
            final String _tmpSide;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmpSide = null;
            } else {
              _tmpSide = _cursor.getString(_cursorIndexOfSide);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpSessionDurationMs;
            _tmpSessionDurationMs = _cursor.getLong(_cursorIndexOfSessionDurationMs);
            final long _tmpValidRecordingMs;
            _tmpValidRecordingMs = _cursor.getLong(_cursorIndexOfValidRecordingMs);
            final float _tmpUsablePercentage;
            _tmpUsablePercentage = _cursor.getFloat(_cursorIndexOfUsablePercentage);
            final String _tmpSignalReliability;
            if (_cursor.isNull(_cursorIndexOfSignalReliability)) {
              _tmpSignalReliability = null;
            } else {
              _tmpSignalReliability = _cursor.getString(_cursorIndexOfSignalReliability);
            }
            final int _tmpValidActivationCount;
            _tmpValidActivationCount = _cursor.getInt(_cursorIndexOfValidActivationCount);
            final long _tmpTotalActiveMs;
            _tmpTotalActiveMs = _cursor.getLong(_cursorIndexOfTotalActiveMs);
            final float _tmpActiveTimePercentage;
            _tmpActiveTimePercentage = _cursor.getFloat(_cursorIndexOfActiveTimePercentage);
            final long _tmpAvgActivationDurationMs;
            _tmpAvgActivationDurationMs = _cursor.getLong(_cursorIndexOfAvgActivationDurationMs);
            final long _tmpAvgCueToActivationMs;
            _tmpAvgCueToActivationMs = _cursor.getLong(_cursorIndexOfAvgCueToActivationMs);
            final long _tmpAvgReturnToRestMs;
            _tmpAvgReturnToRestMs = _cursor.getLong(_cursorIndexOfAvgReturnToRestMs);
            final String _tmpMostConsistentPhase;
            if (_cursor.isNull(_cursorIndexOfMostConsistentPhase)) {
              _tmpMostConsistentPhase = null;
            } else {
              _tmpMostConsistentPhase = _cursor.getString(_cursorIndexOfMostConsistentPhase);
            }
            final String _tmpHighestActivityPhase;
            if (_cursor.isNull(_cursorIndexOfHighestActivityPhase)) {
              _tmpHighestActivityPhase = null;
            } else {
              _tmpHighestActivityPhase = _cursor.getString(_cursorIndexOfHighestActivityPhase);
            }
            final int _tmpActivationConsistencyPct;
            _tmpActivationConsistencyPct = _cursor.getInt(_cursorIndexOfActivationConsistencyPct);
            final String _tmpPeakEnvelopeVariability;
            if (_cursor.isNull(_cursorIndexOfPeakEnvelopeVariability)) {
              _tmpPeakEnvelopeVariability = null;
            } else {
              _tmpPeakEnvelopeVariability = _cursor.getString(_cursorIndexOfPeakEnvelopeVariability);
            }
            final float _tmpMeanEnvelope;
            _tmpMeanEnvelope = _cursor.getFloat(_cursorIndexOfMeanEnvelope);
            final int _tmpPeakEnvelope;
            _tmpPeakEnvelope = _cursor.getInt(_cursorIndexOfPeakEnvelope);
            final String _tmpNiaSummary;
            if (_cursor.isNull(_cursorIndexOfNiaSummary)) {
              _tmpNiaSummary = null;
            } else {
              _tmpNiaSummary = _cursor.getString(_cursorIndexOfNiaSummary);
            }
            final String _tmpKeyFindings;
            if (_cursor.isNull(_cursorIndexOfKeyFindings)) {
              _tmpKeyFindings = null;
            } else {
              _tmpKeyFindings = _cursor.getString(_cursorIndexOfKeyFindings);
            }
            final String _tmpPdfPath;
            if (_cursor.isNull(_cursorIndexOfPdfPath)) {
              _tmpPdfPath = null;
            } else {
              _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            }
            final Integer _tmpReportId;
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _tmpReportId = null;
            } else {
              _tmpReportId = _cursor.getInt(_cursorIndexOfReportId);
            }
            final String _tmpSessionBinPath;
            if (_cursor.isNull(_cursorIndexOfSessionBinPath)) {
              _tmpSessionBinPath = null;
            } else {
              _tmpSessionBinPath = _cursor.getString(_cursorIndexOfSessionBinPath);
            }
            // Same constructor order as in getAllFlow; the two mappings must be kept identical.
            _result = new NeuroKneeSessionEntity(_tmpId,_tmpPatientId,_tmpPatientName,_tmpTestMode,_tmpMuscle,_tmpSide,_tmpCreatedAt,_tmpSessionDurationMs,_tmpValidRecordingMs,_tmpUsablePercentage,_tmpSignalReliability,_tmpValidActivationCount,_tmpTotalActiveMs,_tmpActiveTimePercentage,_tmpAvgActivationDurationMs,_tmpAvgCueToActivationMs,_tmpAvgReturnToRestMs,_tmpMostConsistentPhase,_tmpHighestActivityPhase,_tmpActivationConsistencyPct,_tmpPeakEnvelopeVariability,_tmpMeanEnvelope,_tmpPeakEnvelope,_tmpNiaSummary,_tmpKeyFindings,_tmpPdfPath,_tmpReportId,_tmpSessionBinPath);
          } else {
            // An unknown id resolves the suspend call to null rather than throwing.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup throws, before the query object is
          // given back.
          _cursor.close();
          // Released here, unlike the Flow query, because nothing reuses this statement after the
          // single read.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Empty because every column maps to a string, a primitive or a boxed Integer; no type converter
   * class is needed to build this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
