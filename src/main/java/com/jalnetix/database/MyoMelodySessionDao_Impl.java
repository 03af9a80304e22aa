/*
 * Stores, reads and deletes rows of the myomelody_sessions table for the MyoMelodySessionDao
 * interface, converting each row to and from a MyoMelodySessionEntity across 25 columns, from id
 * to pdfReportPath. The constructor builds two write statements once: an insert-or-replace adapter
 * and a shared delete statement. Each write runs inside an explicit transaction on the
 * RoomDatabase held in db. The single-row read and both writes are suspend-style methods that
 * deliver their result through a Continuation. The two list queries return Flows that run their
 * SELECT again whenever the table is invalidated. All three readers map rows by looking up column
 * names and then calling the entity constructor in a fixed argument order, so the SQL column list,
 * the bind indices and that argument order must change together.
 */
package com.jalnetix.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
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
 * Implements every MyoMelodySessionDao operation against one RoomDatabase. The class keeps no
 * per-call state beyond the statements built in the constructor, so one instance can serve all
 * callers. The suppressed warnings cover the unchecked generic Callable and Flow plumbing and the
 * deprecated library calls used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyoMelodySessionDao_Impl implements MyoMelodySessionDao {
  // Database that every method queries, opens transactions on and hands to CoroutinesRoom. Write
  // transactions begin and end on this same object, and Flow invalidation is tracked through it.
  private final RoomDatabase db;

  // Insert adapter built once and reused by insertSession. It owns the INSERT OR REPLACE text and
  // the mapping from entity getters to the 25 placeholders, so adding a column means editing both
  // createQuery and bind.
  private final EntityInsertionAdapter<MyoMelodySessionEntity> insertionAdapter;

  // Pooled DELETE statement that deleteSession acquires, binds and releases on each call. It must
  // be released after every use, or later acquires cannot reuse the compiled statement.
  private final SharedSQLiteStatement deleteSessionStatement;

  // Wires the two write statements to the given database up front. The query methods build their
  // statements per call instead, because they bind different arguments each time.
  public MyoMelodySessionDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    // Anonymous adapter whose createQuery supplies the SQL and whose bind copies one entity into
    // the statement before each execution.
    this.insertionAdapter = new EntityInsertionAdapter<MyoMelodySessionEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The nullif on the first placeholder sends an id of 0 to the table as NULL, so a fresh
        // entity with id 0 lets SQLite choose the row id, while a non-zero id that matches an
        // existing row replaces that row. The column order here fixes the 1-based indices used in
        // bind.
        return "INSERT OR REPLACE INTO `myomelody_sessions` (`id`,`patientName`,`patientId`,`muscle`,`side`,`soundMode`,`sensitivity`,`startTime`,`endTime`,`sampleRate`,`rawDataJson`,`envelopeDataJson`,`triggerDataJson`,`swaraDataJson`,`frequencyDataJson`,`volumeDataJson`,`averageActivity`,`peakActivity`,`activeTimePercentage`,`restTimePercentage`,`activationBurstCount`,`dominantSwara`,`signalQualityStatus`,`niaObservations`,`pdfReportPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the entity's fields to placeholders 1 through 25 in the exact order of the column
      // list in createQuery. Nullable text fields become SQL NULL instead of being passed to
      // bindString, and numeric fields are bound directly.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MyoMelodySessionEntity entity) {
        // Placeholder 1 is the id that nullif turns into NULL when it is 0. For example, an entity
        // with id 0 gets a new row, while one with id 7 overwrites row 7.
        statement.bindLong(1, entity.getId());
        // Each text getter is checked for null first, and a null value is bound as SQL NULL.
        // Readers then turn that NULL back into a null String via isNull, so null survives a round
        // trip.
        if (entity.getPatientName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPatientName());
        }
        if (entity.getPatientId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPatientId());
        }
        if (entity.getMuscle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMuscle());
        }
        if (entity.getSide() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSide());
        }
        if (entity.getSoundMode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSoundMode());
        }
        if (entity.getSensitivity() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSensitivity());
        }
        // Start and end times are bound as 64-bit integers, and the readers read them back with
        // getLong, so no width is lost.
        statement.bindLong(8, entity.getStartTime());
        statement.bindLong(9, entity.getEndTime());
        // The sample rate is bound as a long here, but the readers read it with getInt. A value
        // above the int range would not read back unchanged.
        statement.bindLong(10, entity.getSampleRate());
        if (entity.getRawDataJson() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getRawDataJson());
        }
        if (entity.getEnvelopeDataJson() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEnvelopeDataJson());
        }
        if (entity.getTriggerDataJson() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getTriggerDataJson());
        }
        if (entity.getSwaraDataJson() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSwaraDataJson());
        }
        if (entity.getFrequencyDataJson() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getFrequencyDataJson());
        }
        if (entity.getVolumeDataJson() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getVolumeDataJson());
        }
        // The four activity measures are written as doubles but read back with getFloat. A stored
        // value therefore comes back at float precision: 0.1f widened to a double reads back as
        // the same 0.1f.
        statement.bindDouble(17, entity.getAverageActivity());
        statement.bindDouble(18, entity.getPeakActivity());
        statement.bindDouble(19, entity.getActiveTimePercentage());
        statement.bindDouble(20, entity.getRestTimePercentage());
        // The burst count is bound as a long and read back with getInt, the same width pairing as
        // the sample rate.
        statement.bindLong(21, entity.getActivationBurstCount());
        if (entity.getDominantSwara() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getDominantSwara());
        }
        if (entity.getSignalQualityStatus() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getSignalQualityStatus());
        }
        if (entity.getNiaObservations() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getNiaObservations());
        }
        if (entity.getPdfReportPath() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getPdfReportPath());
        }
      }
    };
    // Shared delete statement. Its SQL is compiled once and handed out through acquire and
    // release, so repeated deletes reuse it.
    this.deleteSessionStatement = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // The single placeholder takes the session id that deleteSession binds at index 1.
        final String _query = "DELETE FROM myomelody_sessions WHERE id = ?";
        return _query;
      }
    };
  }

  // Saves one session and resolves the Continuation with the row id returned by the insert. An
  // entity with id 0 yields the newly assigned id, and a matching non-zero id replaces that row.
  @Override
  public Object insertSession(final MyoMelodySessionEntity session,
      final Continuation<? super Long> $completion) {
    // Passing true marks the work as a write so that CoroutinesRoom runs the callable in a
    // transaction context. The explicit begin and end below still bracket the insert itself.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The transaction opens before the insert so that either the whole row is written or
        // nothing is.
        db.beginTransaction();
        try {
          // insertAndReturnId binds the entity through the adapter's bind method, runs the
          // statement and returns the SQLite row id.
          final Long _result = insertionAdapter.insertAndReturnId(session);
          // This is only reached if the insert did not throw. Without it, endTransaction would
          // roll the insert back.
          db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs whether or not the insert failed, so the transaction is always closed. If
          // setTransactionSuccessful was never called, the change is discarded.
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the row whose id equals sessionId and resolves with Unit. An id with no matching row
  // deletes nothing and raises no error, because the affected-row count is not checked.
  @Override
  public Object deleteSession(final int sessionId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Borrows the shared compiled DELETE statement. The outer finally below returns it on
        // every path.
        final SupportSQLiteStatement _stmt = deleteSessionStatement.acquire();
        int _argIndex = 1;
        // Binds the id to the only placeholder, which is index 1 in SQLite's 1-based numbering.
        _stmt.bindLong(_argIndex, sessionId);
        // Two nested try blocks: the inner one closes the transaction and the outer one releases
        // the statement. Releasing must happen even when beginTransaction or the delete throws.
        try {
          // The delete runs inside its own transaction so it commits or rolls back as a unit, in
          // the same way as insertSession.
          db.beginTransaction();
          try {
            // Runs the DELETE. The returned count of removed rows is discarded.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          // Returns the statement to the shared pool, where the next deleteSession call acquires
          // it again.
          deleteSessionStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns every stored session, newest startTime first, as a Flow that emits a fresh list each
  // time myomelody_sessions changes.
  @Override
  public Flow<List<MyoMelodySessionEntity>> getAllSessions() {
    // DESC puts the largest startTime first. Sessions with equal start times come back in an order
    // the SQL does not fix.
    final String _sql = "SELECT * FROM myomelody_sessions ORDER BY startTime DESC";
    // The query is acquired once with 0 arguments and reused for every emission of the Flow, so it
    // is not released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the Flow which table's invalidations trigger a re-query. A query that
    // also read another table would need that table's name added here to stay current. The false
    // flag means reads are not wrapped in a transaction.
    return CoroutinesRoom.createFlow(db, false, new String[] {"myomelody_sessions"}, new Callable<List<MyoMelodySessionEntity>>() {
      @Override
      @NonNull
      public List<MyoMelodySessionEntity> call() throws Exception {
        // Runs the SELECT without a cancellation signal. Each emission opens a new cursor that the
        // finally block closes.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up once per query rather than per row.
          // getColumnIndexOrThrow fails fast if a column named here is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfMuscle = CursorUtil.getColumnIndexOrThrow(_cursor, "muscle");
          final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
          final int _cursorIndexOfSoundMode = CursorUtil.getColumnIndexOrThrow(_cursor, "soundMode");
          final int _cursorIndexOfSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "sensitivity");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleRate");
          final int _cursorIndexOfRawDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "rawDataJson");
          final int _cursorIndexOfEnvelopeDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeDataJson");
          final int _cursorIndexOfTriggerDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDataJson");
          final int _cursorIndexOfSwaraDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "swaraDataJson");
          final int _cursorIndexOfFrequencyDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyDataJson");
          final int _cursorIndexOfVolumeDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeDataJson");
          final int _cursorIndexOfAverageActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "averageActivity");
          final int _cursorIndexOfPeakActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "peakActivity");
          final int _cursorIndexOfActiveTimePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTimePercentage");
          final int _cursorIndexOfRestTimePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "restTimePercentage");
          final int _cursorIndexOfActivationBurstCount = CursorUtil.getColumnIndexOrThrow(_cursor, "activationBurstCount");
          final int _cursorIndexOfDominantSwara = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantSwara");
          final int _cursorIndexOfSignalQualityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "signalQualityStatus");
          final int _cursorIndexOfNiaObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "niaObservations");
          final int _cursorIndexOfPdfReportPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfReportPath");
          // The list is pre-sized to the cursor's row count. An empty table yields an empty list
          // rather than null.
          final List<MyoMelodySessionEntity> _result = new ArrayList<MyoMelodySessionEntity>(_cursor.getCount());
          // moveToNext starts before the first row and returns false after the last, so the loop
          // visits each row exactly once.
          while (_cursor.moveToNext()) {
            final MyoMelodySessionEntity _item;
            final int _tmpId;
            // The id is read as an int, which matches the int sessionId that deleteSession and
            // getSessionById accept.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPatientName;
            // The isNull check comes before getString so that a SQL NULL yields a null field. The
            // same pattern repeats for each nullable text column below.
            if (_cursor.isNull(_cursorIndexOfPatientName)) {
              _tmpPatientName = null;
            } else {
              _tmpPatientName = _cursor.getString(_cursorIndexOfPatientName);
            }
            final String _tmpPatientId;
            if (_cursor.isNull(_cursorIndexOfPatientId)) {
              _tmpPatientId = null;
            } else {
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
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
            final String _tmpSoundMode;
            if (_cursor.isNull(_cursorIndexOfSoundMode)) {
              _tmpSoundMode = null;
            } else {
              _tmpSoundMode = _cursor.getString(_cursorIndexOfSoundMode);
            }
            final String _tmpSensitivity;
            if (_cursor.isNull(_cursorIndexOfSensitivity)) {
              _tmpSensitivity = null;
            } else {
              _tmpSensitivity = _cursor.getString(_cursorIndexOfSensitivity);
            }
            final long _tmpStartTime;
            // Numeric columns are read without an isNull check, so a NULL stored in one of them
            // arrives as 0.
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final int _tmpSampleRate;
            _tmpSampleRate = _cursor.getInt(_cursorIndexOfSampleRate);
            final String _tmpRawDataJson;
            if (_cursor.isNull(_cursorIndexOfRawDataJson)) {
              _tmpRawDataJson = null;
            } else {
              _tmpRawDataJson = _cursor.getString(_cursorIndexOfRawDataJson);
            }
            final String _tmpEnvelopeDataJson;
            if (_cursor.isNull(_cursorIndexOfEnvelopeDataJson)) {
              _tmpEnvelopeDataJson = null;
            } else {
              _tmpEnvelopeDataJson = _cursor.getString(_cursorIndexOfEnvelopeDataJson);
            }
            final String _tmpTriggerDataJson;
            if (_cursor.isNull(_cursorIndexOfTriggerDataJson)) {
              _tmpTriggerDataJson = null;
            } else {
              _tmpTriggerDataJson = _cursor.getString(_cursorIndexOfTriggerDataJson);
            }
            final String _tmpSwaraDataJson;
            if (_cursor.isNull(_cursorIndexOfSwaraDataJson)) {
              _tmpSwaraDataJson = null;
            } else {
              _tmpSwaraDataJson = _cursor.getString(_cursorIndexOfSwaraDataJson);
            }
            final String _tmpFrequencyDataJson;
            if (_cursor.isNull(_cursorIndexOfFrequencyDataJson)) {
              _tmpFrequencyDataJson = null;
            } else {
              _tmpFrequencyDataJson = _cursor.getString(_cursorIndexOfFrequencyDataJson);
            }
            final String _tmpVolumeDataJson;
            if (_cursor.isNull(_cursorIndexOfVolumeDataJson)) {
              _tmpVolumeDataJson = null;
            } else {
              _tmpVolumeDataJson = _cursor.getString(_cursorIndexOfVolumeDataJson);
            }
            final float _tmpAverageActivity;
            // Activity values come back as floats, even though bind wrote them with bindDouble.
            _tmpAverageActivity = _cursor.getFloat(_cursorIndexOfAverageActivity);
            final float _tmpPeakActivity;
            _tmpPeakActivity = _cursor.getFloat(_cursorIndexOfPeakActivity);
            final float _tmpActiveTimePercentage;
            _tmpActiveTimePercentage = _cursor.getFloat(_cursorIndexOfActiveTimePercentage);
            final float _tmpRestTimePercentage;
            _tmpRestTimePercentage = _cursor.getFloat(_cursorIndexOfRestTimePercentage);
            final int _tmpActivationBurstCount;
            _tmpActivationBurstCount = _cursor.getInt(_cursorIndexOfActivationBurstCount);
            final String _tmpDominantSwara;
            if (_cursor.isNull(_cursorIndexOfDominantSwara)) {
              _tmpDominantSwara = null;
            } else {
              _tmpDominantSwara = _cursor.getString(_cursorIndexOfDominantSwara);
            }
            final String _tmpSignalQualityStatus;
            if (_cursor.isNull(_cursorIndexOfSignalQualityStatus)) {
              _tmpSignalQualityStatus = null;
            } else {
              _tmpSignalQualityStatus = _cursor.getString(_cursorIndexOfSignalQualityStatus);
            }
            final String _tmpNiaObservations;
            if (_cursor.isNull(_cursorIndexOfNiaObservations)) {
              _tmpNiaObservations = null;
            } else {
              _tmpNiaObservations = _cursor.getString(_cursorIndexOfNiaObservations);
            }
            final String _tmpPdfReportPath;
            if (_cursor.isNull(_cursorIndexOfPdfReportPath)) {
              _tmpPdfReportPath = null;
            } else {
              _tmpPdfReportPath = _cursor.getString(_cursorIndexOfPdfReportPath);
            }
            // Arguments must follow the entity constructor's parameter order. Swapping two
            // same-typed columns, such as patientName and patientId, would compile yet store the
            // values in the wrong fields.
            _item = new MyoMelodySessionEntity(_tmpId,_tmpPatientName,_tmpPatientId,_tmpMuscle,_tmpSide,_tmpSoundMode,_tmpSensitivity,_tmpStartTime,_tmpEndTime,_tmpSampleRate,_tmpRawDataJson,_tmpEnvelopeDataJson,_tmpTriggerDataJson,_tmpSwaraDataJson,_tmpFrequencyDataJson,_tmpVolumeDataJson,_tmpAverageActivity,_tmpPeakActivity,_tmpActiveTimePercentage,_tmpRestTimePercentage,_tmpActivationBurstCount,_tmpDominantSwara,_tmpSignalQualityStatus,_tmpNiaObservations,_tmpPdfReportPath);
            _result.add(_item);
          }
          // The list handed to the Flow is built fresh on each run, so later emissions do not
          // change one already delivered.
          return _result;
        } finally {
          // Closes the cursor on both success and failure, so a throwing column lookup does not
          // leak it.
          _cursor.close();
        }
      }

      // The shared query is released only when this callable is garbage-collected. It stays usable
      // for as long as the Flow may need to re-query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns a Flow of the sessions whose patientId equals the argument, newest startTime first,
  // and re-emits whenever myomelody_sessions changes.
  @Override
  public Flow<List<MyoMelodySessionEntity>> getSessionsForPatient(final String patientId) {
    // Same ordering as getAllSessions, narrowed by one equality placeholder on patientId.
    final String _sql = "SELECT * FROM myomelody_sessions WHERE patientId = ? ORDER BY startTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null patientId is bound as SQL NULL. Because NULL is never equal to anything in SQL, that
    // call emits only empty lists, even for rows whose patientId is NULL.
    if (patientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, patientId);
    }
    // This watches the same single table as getAllSessions, so any write to myomelody_sessions
    // makes this Flow re-query, even for other patients.
    return CoroutinesRoom.createFlow(db, false, new String[] {"myomelody_sessions"}, new Callable<List<MyoMelodySessionEntity>>() {
      @Override
      @NonNull
      public List<MyoMelodySessionEntity> call() throws Exception {
        // The bound patientId stays on the shared statement, so each re-run uses the same filter
        // value.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfMuscle = CursorUtil.getColumnIndexOrThrow(_cursor, "muscle");
          final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
          final int _cursorIndexOfSoundMode = CursorUtil.getColumnIndexOrThrow(_cursor, "soundMode");
          final int _cursorIndexOfSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "sensitivity");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleRate");
          final int _cursorIndexOfRawDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "rawDataJson");
          final int _cursorIndexOfEnvelopeDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeDataJson");
          final int _cursorIndexOfTriggerDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDataJson");
          final int _cursorIndexOfSwaraDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "swaraDataJson");
          final int _cursorIndexOfFrequencyDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyDataJson");
          final int _cursorIndexOfVolumeDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeDataJson");
          final int _cursorIndexOfAverageActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "averageActivity");
          final int _cursorIndexOfPeakActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "peakActivity");
          final int _cursorIndexOfActiveTimePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTimePercentage");
          final int _cursorIndexOfRestTimePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "restTimePercentage");
          final int _cursorIndexOfActivationBurstCount = CursorUtil.getColumnIndexOrThrow(_cursor, "activationBurstCount");
          final int _cursorIndexOfDominantSwara = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantSwara");
          final int _cursorIndexOfSignalQualityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "signalQualityStatus");
          final int _cursorIndexOfNiaObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "niaObservations");
          final int _cursorIndexOfPdfReportPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfReportPath");
          // Row mapping from here matches getAllSessions column for column, so a change to the
          // entity needs the same edit in all three readers.
          final List<MyoMelodySessionEntity> _result = new ArrayList<MyoMelodySessionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MyoMelodySessionEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPatientName;
            if (_cursor.isNull(_cursorIndexOfPatientName)) {
              _tmpPatientName = null;
            } else {
              _tmpPatientName = _cursor.getString(_cursorIndexOfPatientName);
            }
            final String _tmpPatientId;
            if (_cursor.isNull(_cursorIndexOfPatientId)) {
              _tmpPatientId = null;
            } else {
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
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
            final String _tmpSoundMode;
            if (_cursor.isNull(_cursorIndexOfSoundMode)) {
              _tmpSoundMode = null;
            } else {
              _tmpSoundMode = _cursor.getString(_cursorIndexOfSoundMode);
            }
            final String _tmpSensitivity;
            if (_cursor.isNull(_cursorIndexOfSensitivity)) {
              _tmpSensitivity = null;
            } else {
              _tmpSensitivity = _cursor.getString(_cursorIndexOfSensitivity);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final int _tmpSampleRate;
            _tmpSampleRate = _cursor.getInt(_cursorIndexOfSampleRate);
            final String _tmpRawDataJson;
            if (_cursor.isNull(_cursorIndexOfRawDataJson)) {
              _tmpRawDataJson = null;
            } else {
              _tmpRawDataJson = _cursor.getString(_cursorIndexOfRawDataJson);
            }
            final String _tmpEnvelopeDataJson;
            if (_cursor.isNull(_cursorIndexOfEnvelopeDataJson)) {
              _tmpEnvelopeDataJson = null;
            } else {
              _tmpEnvelopeDataJson = _cursor.getString(_cursorIndexOfEnvelopeDataJson);
            }
            final String _tmpTriggerDataJson;
            if (_cursor.isNull(_cursorIndexOfTriggerDataJson)) {
              _tmpTriggerDataJson = null;
            } else {
              _tmpTriggerDataJson = _cursor.getString(_cursorIndexOfTriggerDataJson);
            }
            final String _tmpSwaraDataJson;
            if (_cursor.isNull(_cursorIndexOfSwaraDataJson)) {
              _tmpSwaraDataJson = null;
            } else {
              _tmpSwaraDataJson = _cursor.getString(_cursorIndexOfSwaraDataJson);
            }
            final String _tmpFrequencyDataJson;
            if (_cursor.isNull(_cursorIndexOfFrequencyDataJson)) {
              _tmpFrequencyDataJson = null;
            } else {
              _tmpFrequencyDataJson = _cursor.getString(_cursorIndexOfFrequencyDataJson);
            }
            final String _tmpVolumeDataJson;
            if (_cursor.isNull(_cursorIndexOfVolumeDataJson)) {
              _tmpVolumeDataJson = null;
            } else {
              _tmpVolumeDataJson = _cursor.getString(_cursorIndexOfVolumeDataJson);
            }
            final float _tmpAverageActivity;
            _tmpAverageActivity = _cursor.getFloat(_cursorIndexOfAverageActivity);
            final float _tmpPeakActivity;
            _tmpPeakActivity = _cursor.getFloat(_cursorIndexOfPeakActivity);
            final float _tmpActiveTimePercentage;
            _tmpActiveTimePercentage = _cursor.getFloat(_cursorIndexOfActiveTimePercentage);
            final float _tmpRestTimePercentage;
            _tmpRestTimePercentage = _cursor.getFloat(_cursorIndexOfRestTimePercentage);
            final int _tmpActivationBurstCount;
            _tmpActivationBurstCount = _cursor.getInt(_cursorIndexOfActivationBurstCount);
            final String _tmpDominantSwara;
            if (_cursor.isNull(_cursorIndexOfDominantSwara)) {
              _tmpDominantSwara = null;
            } else {
              _tmpDominantSwara = _cursor.getString(_cursorIndexOfDominantSwara);
            }
            final String _tmpSignalQualityStatus;
            if (_cursor.isNull(_cursorIndexOfSignalQualityStatus)) {
              _tmpSignalQualityStatus = null;
            } else {
              _tmpSignalQualityStatus = _cursor.getString(_cursorIndexOfSignalQualityStatus);
            }
            final String _tmpNiaObservations;
            if (_cursor.isNull(_cursorIndexOfNiaObservations)) {
              _tmpNiaObservations = null;
            } else {
              _tmpNiaObservations = _cursor.getString(_cursorIndexOfNiaObservations);
            }
            final String _tmpPdfReportPath;
            if (_cursor.isNull(_cursorIndexOfPdfReportPath)) {
              _tmpPdfReportPath = null;
            } else {
              _tmpPdfReportPath = _cursor.getString(_cursorIndexOfPdfReportPath);
            }
            // The constructor argument order is identical to the other two readers.
            _item = new MyoMelodySessionEntity(_tmpId,_tmpPatientName,_tmpPatientId,_tmpMuscle,_tmpSide,_tmpSoundMode,_tmpSensitivity,_tmpStartTime,_tmpEndTime,_tmpSampleRate,_tmpRawDataJson,_tmpEnvelopeDataJson,_tmpTriggerDataJson,_tmpSwaraDataJson,_tmpFrequencyDataJson,_tmpVolumeDataJson,_tmpAverageActivity,_tmpPeakActivity,_tmpActiveTimePercentage,_tmpRestTimePercentage,_tmpActivationBurstCount,_tmpDominantSwara,_tmpSignalQualityStatus,_tmpNiaObservations,_tmpPdfReportPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // This is released on collection, not after the query, for the same reason as in
      // getAllSessions: the bound statement is reused on each emission.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up one session by id and resolves with it, or with null when no row has that id.
  @Override
  public Object getSessionById(final int sessionId,
      final Continuation<? super MyoMelodySessionEntity> $completion) {
    // LIMIT 1 stops the scan after the first match. Reading only moveToFirst below relies on that
    // single row.
    final String _sql = "SELECT * FROM myomelody_sessions WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    // The cancellation signal is shared between execute and the query, so cancelling the calling
    // coroutine can abort a query already in progress.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false runs this read outside a transaction context. The @Nullable on call marks the
    // no-match result.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<MyoMelodySessionEntity>() {
      @Override
      @Nullable
      public MyoMelodySessionEntity call() throws Exception {
        // Unlike the Flow readers, this query is passed the cancellation signal created above.
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfMuscle = CursorUtil.getColumnIndexOrThrow(_cursor, "muscle");
          final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
          final int _cursorIndexOfSoundMode = CursorUtil.getColumnIndexOrThrow(_cursor, "soundMode");
          final int _cursorIndexOfSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "sensitivity");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfSampleRate = CursorUtil.getColumnIndexOrThrow(_cursor, "sampleRate");
          final int _cursorIndexOfRawDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "rawDataJson");
          final int _cursorIndexOfEnvelopeDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeDataJson");
          final int _cursorIndexOfTriggerDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerDataJson");
          final int _cursorIndexOfSwaraDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "swaraDataJson");
          final int _cursorIndexOfFrequencyDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyDataJson");
          final int _cursorIndexOfVolumeDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeDataJson");
          final int _cursorIndexOfAverageActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "averageActivity");
          final int _cursorIndexOfPeakActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "peakActivity");
          final int _cursorIndexOfActiveTimePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTimePercentage");
          final int _cursorIndexOfRestTimePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "restTimePercentage");
          final int _cursorIndexOfActivationBurstCount = CursorUtil.getColumnIndexOrThrow(_cursor, "activationBurstCount");
          final int _cursorIndexOfDominantSwara = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantSwara");
          final int _cursorIndexOfSignalQualityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "signalQualityStatus");
          final int _cursorIndexOfNiaObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "niaObservations");
          final int _cursorIndexOfPdfReportPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfReportPath");
          final MyoMelodySessionEntity _result;
          // moveToFirst returns false on an empty result, which takes the else branch.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPatientName;
            if (_cursor.isNull(_cursorIndexOfPatientName)) {
              _tmpPatientName = null;
            } else {
              _tmpPatientName = _cursor.getString(_cursorIndexOfPatientName);
            }
            final String _tmpPatientId;
            if (_cursor.isNull(_cursorIndexOfPatientId)) {
              _tmpPatientId = null;
            } else {
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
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
            final String _tmpSoundMode;
            if (_cursor.isNull(_cursorIndexOfSoundMode)) {
              _tmpSoundMode = null;
            } else {
              _tmpSoundMode = _cursor.getString(_cursorIndexOfSoundMode);
            }
            final String _tmpSensitivity;
            if (_cursor.isNull(_cursorIndexOfSensitivity)) {
              _tmpSensitivity = null;
            } else {
              _tmpSensitivity = _cursor.getString(_cursorIndexOfSensitivity);
            }
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final int _tmpSampleRate;
            _tmpSampleRate = _cursor.getInt(_cursorIndexOfSampleRate);
            final String _tmpRawDataJson;
            if (_cursor.isNull(_cursorIndexOfRawDataJson)) {
              _tmpRawDataJson = null;
            } else {
              _tmpRawDataJson = _cursor.getString(_cursorIndexOfRawDataJson);
            }
            final String _tmpEnvelopeDataJson;
            if (_cursor.isNull(_cursorIndexOfEnvelopeDataJson)) {
              _tmpEnvelopeDataJson = null;
            } else {
              _tmpEnvelopeDataJson = _cursor.getString(_cursorIndexOfEnvelopeDataJson);
            }
            final String _tmpTriggerDataJson;
            if (_cursor.isNull(_cursorIndexOfTriggerDataJson)) {
              _tmpTriggerDataJson = null;
            } else {
              _tmpTriggerDataJson = _cursor.getString(_cursorIndexOfTriggerDataJson);
            }
            final String _tmpSwaraDataJson;
            if (_cursor.isNull(_cursorIndexOfSwaraDataJson)) {
              _tmpSwaraDataJson = null;
            } else {
              _tmpSwaraDataJson = _cursor.getString(_cursorIndexOfSwaraDataJson);
            }
            final String _tmpFrequencyDataJson;
            if (_cursor.isNull(_cursorIndexOfFrequencyDataJson)) {
              _tmpFrequencyDataJson = null;
            } else {
              _tmpFrequencyDataJson = _cursor.getString(_cursorIndexOfFrequencyDataJson);
            }
            final String _tmpVolumeDataJson;
            if (_cursor.isNull(_cursorIndexOfVolumeDataJson)) {
              _tmpVolumeDataJson = null;
            } else {
              _tmpVolumeDataJson = _cursor.getString(_cursorIndexOfVolumeDataJson);
            }
            final float _tmpAverageActivity;
            _tmpAverageActivity = _cursor.getFloat(_cursorIndexOfAverageActivity);
            final float _tmpPeakActivity;
            _tmpPeakActivity = _cursor.getFloat(_cursorIndexOfPeakActivity);
            final float _tmpActiveTimePercentage;
            _tmpActiveTimePercentage = _cursor.getFloat(_cursorIndexOfActiveTimePercentage);
            final float _tmpRestTimePercentage;
            _tmpRestTimePercentage = _cursor.getFloat(_cursorIndexOfRestTimePercentage);
            final int _tmpActivationBurstCount;
            _tmpActivationBurstCount = _cursor.getInt(_cursorIndexOfActivationBurstCount);
            final String _tmpDominantSwara;
            if (_cursor.isNull(_cursorIndexOfDominantSwara)) {
              _tmpDominantSwara = null;
            } else {
              _tmpDominantSwara = _cursor.getString(_cursorIndexOfDominantSwara);
            }
            final String _tmpSignalQualityStatus;
            if (_cursor.isNull(_cursorIndexOfSignalQualityStatus)) {
              _tmpSignalQualityStatus = null;
            } else {
              _tmpSignalQualityStatus = _cursor.getString(_cursorIndexOfSignalQualityStatus);
            }
            final String _tmpNiaObservations;
            if (_cursor.isNull(_cursorIndexOfNiaObservations)) {
              _tmpNiaObservations = null;
            } else {
              _tmpNiaObservations = _cursor.getString(_cursorIndexOfNiaObservations);
            }
            final String _tmpPdfReportPath;
            if (_cursor.isNull(_cursorIndexOfPdfReportPath)) {
              _tmpPdfReportPath = null;
            } else {
              _tmpPdfReportPath = _cursor.getString(_cursorIndexOfPdfReportPath);
            }
            // The entity is built from the single row in the same argument order as the list
            // readers.
            _result = new MyoMelodySessionEntity(_tmpId,_tmpPatientName,_tmpPatientId,_tmpMuscle,_tmpSide,_tmpSoundMode,_tmpSensitivity,_tmpStartTime,_tmpEndTime,_tmpSampleRate,_tmpRawDataJson,_tmpEnvelopeDataJson,_tmpTriggerDataJson,_tmpSwaraDataJson,_tmpFrequencyDataJson,_tmpVolumeDataJson,_tmpAverageActivity,_tmpPeakActivity,_tmpActiveTimePercentage,_tmpRestTimePercentage,_tmpActivationBurstCount,_tmpDominantSwara,_tmpSignalQualityStatus,_tmpNiaObservations,_tmpPdfReportPath);
          } else {
            // A missing id gives null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This one-shot query runs only once, so it is released as soon as the cursor closes,
          // unlike the Flow queries, which wait for finalize.
          _statement.release();
        }
      }
    }, $completion);
  }

  // The DAO's columns bind and read only strings and numbers, so no type converters are declared
  // and the list is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
