/*
 * Stores and reads exercise session records in the neuromotion_sessions table through Room,
 * running both operations as suspend calls via CoroutinesRoom.execute. The constructor builds one
 * insertion adapter on the given database, which insertSession reuses inside a write transaction.
 * getAllSessions runs a read query and rebuilds each row as a NeuroMotionSessionEntity by column
 * name. The database handed to the constructor is the only shared state, and neither method needs
 * the other to run first.
 */
package com.jalnetix.ui.screens.neuromotion;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NeuroMotionSessionDao_Impl implements NeuroMotionSessionDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertSession call.
   */
  private final EntityInsertionAdapter<NeuroMotionSessionEntity> __insertionAdapterOfNeuroMotionSessionEntity;

  public NeuroMotionSessionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNeuroMotionSessionEntity = new EntityInsertionAdapter<NeuroMotionSessionEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL so the table's key rule picks the id, while any
        // other id such as 5 is stored as given; OR ABORT makes a clash on an existing id fail the
        // insert rather than replace the row.
        return "INSERT OR ABORT INTO `neuromotion_sessions` (`id`,`timestamp`,`exerciseName`,`totalAttempts`,`validRepetitions`,`peakActivation`,`estimatedCalories`,`niaSummary`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final NeuroMotionSessionEntity entity) {
        // Indexes 1 to 8 follow the column order in the INSERT text, so changing one side alone
        // puts values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTimestamp());
        // Absent text values need bindNull because bindString rejects null.
        if (entity.getExerciseName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getExerciseName());
        }
        statement.bindLong(4, entity.getTotalAttempts());
        statement.bindLong(5, entity.getValidRepetitions());
        // Written as a double here and read back with getFloat in getAllSessions.
        statement.bindDouble(6, entity.getPeakActivation());
        if (entity.getEstimatedCalories() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEstimatedCalories());
        }
        if (entity.getNiaSummary() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getNiaSummary());
        }
      }
    };
  }

  /**
   * Suspends the caller until the insert is committed, and a failed insert reaches the caller as
   * an exception.
   */
  @Override
  public Object insertSession(final NeuroMotionSessionEntity session,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfNeuroMotionSessionEntity.insert(session);
          // Only this mark makes endTransaction commit; if insert throws it is skipped and the
          // insert is rolled back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns every row, newest timestamp first, as a new list; an empty table gives an empty list.
   */
  @Override
  public Object getAllSessions(
      final Continuation<? super List<NeuroMotionSessionEntity>> $completion) {
    final String _sql = "SELECT * FROM neuromotion_sessions ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NeuroMotionSessionEntity>>() {
      @Override
      public List<NeuroMotionSessionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up once by name, so the column order of SELECT * does not matter; a
          // missing column throws here before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfExerciseName = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseName");
          final int _cursorIndexOfTotalAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAttempts");
          final int _cursorIndexOfValidRepetitions = CursorUtil.getColumnIndexOrThrow(_cursor, "validRepetitions");
          final int _cursorIndexOfPeakActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "peakActivation");
          final int _cursorIndexOfEstimatedCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedCalories");
          final int _cursorIndexOfNiaSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "niaSummary");
          final List<NeuroMotionSessionEntity> _result = new ArrayList<NeuroMotionSessionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NeuroMotionSessionEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpExerciseName;
            // Only the three text columns are checked for NULL, matching the columns bind can
            // leave null.
            if (_cursor.isNull(_cursorIndexOfExerciseName)) {
              _tmpExerciseName = null;
            } else {
              _tmpExerciseName = _cursor.getString(_cursorIndexOfExerciseName);
            }
            final int _tmpTotalAttempts;
            _tmpTotalAttempts = _cursor.getInt(_cursorIndexOfTotalAttempts);
            final int _tmpValidRepetitions;
            _tmpValidRepetitions = _cursor.getInt(_cursorIndexOfValidRepetitions);
            final float _tmpPeakActivation;
            _tmpPeakActivation = _cursor.getFloat(_cursorIndexOfPeakActivation);
            final String _tmpEstimatedCalories;
            if (_cursor.isNull(_cursorIndexOfEstimatedCalories)) {
              _tmpEstimatedCalories = null;
            } else {
              _tmpEstimatedCalories = _cursor.getString(_cursorIndexOfEstimatedCalories);
            }
            final String _tmpNiaSummary;
            if (_cursor.isNull(_cursorIndexOfNiaSummary)) {
              _tmpNiaSummary = null;
            } else {
              _tmpNiaSummary = _cursor.getString(_cursorIndexOfNiaSummary);
            }
            // Arguments must keep the entity constructor's parameter order.
            _item = new NeuroMotionSessionEntity(_tmpId,_tmpTimestamp,_tmpExerciseName,_tmpTotalAttempts,_tmpValidRepetitions,_tmpPeakActivation,_tmpEstimatedCalories,_tmpNiaSummary);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even when mapping throws; after release the pooled query must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * No converters are needed because every column maps to a number or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
