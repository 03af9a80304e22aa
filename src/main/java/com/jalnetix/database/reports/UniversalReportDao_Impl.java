/*
 * Stores and reads report records in the universal_reports SQLite table through Room, turning each
 * row into a UniversalReportEntity with 27 fields and back. Writes go through suspend methods,
 * which take a Kotlin Continuation and run a Callable inside an explicit transaction. Reads are
 * either one-shot suspend queries or Flows that run their SELECT again whenever Room sees the
 * table change. The insert and update adapters bind values by position, and five reader blocks
 * build entities by constructor position, so all of them must keep the same column order.
 * ReportType values are stored as their constant names by two private switch methods.
 */
package com.jalnetix.database.reports;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Holds one database handle plus three reusable write helpers, all built once in the constructor.
 * Each public method either hands a Callable to CoroutinesRoom, which runs it off the caller's
 * thread and resumes the Continuation with its result, or returns a Flow that runs a query again
 * on change. Besides its final fields the class keeps no state of its own, so all data lives in
 * the universal_reports table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UniversalReportDao_Impl implements UniversalReportDao {
  // Every query and transaction goes through this database, and the adapters and shared statement
  // below are bound to the same instance. Writes made through them therefore take part in its
  // transactions and are seen by the Flows that watch the table.
  private final RoomDatabase __db;

  // Writer used by insertReport; each call binds the entity's 27 values into the compiled INSERT
  // and runs it.
  private final EntityInsertionAdapter<UniversalReportEntity> __insertionAdapterOfUniversalReportEntity;

  // Writer used by updateReport; its statement finds the row by reportId, so the entity passed in
  // must carry the id of a stored row for anything to change.
  private final EntityDeletionOrUpdateAdapter<UniversalReportEntity> __updateAdapterOfUniversalReportEntity;

  // Compiled DELETE that deleteReport borrows with acquire and must give back with release; it
  // takes a single id argument.
  private final SharedSQLiteStatement __preparedStmtOfDeleteReport;

  // Builds the three write helpers against the given database; they hold their SQL text and bind
  // logic here, and callers reach them only through the DAO methods below.
  public UniversalReportDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds an entity to the insert SQL by position: index N in bind must match the Nth column in
    // the list in createQuery. Adding or reordering a column therefore means editing both in step,
    // along with the update adapter and the five reader blocks.
    this.__insertionAdapterOfUniversalReportEntity = new EntityInsertionAdapter<UniversalReportEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity with reportId 0 is inserted
        // with a NULL key, which an integer primary key column replaces with a new rowid. Any
        // other id is written as given, and INSERT OR REPLACE then removes a row that already
        // holds that key before inserting. Example: reportId 0 inserts a new row, while reportId 5
        // overwrites row 5 if it exists.
        return "INSERT OR REPLACE INTO `universal_reports` (`reportId`,`title`,`reportType`,`sourceTab`,`patientId`,`patientName`,`selectedMuscle`,`bodySide`,`sessionProtocol`,`sessionDateMillis`,`sessionDurationSeconds`,`appVersion`,`hardwareVersion`,`connectionType`,`signalReliability`,`mainFindings`,`structuredMetricsJson`,`graphReferencesJson`,`pdfFileLocation`,`creationTimestamp`,`lastOpenedTimestamp`,`isFavourite`,`isArchived`,`niaSummary`,`hasNiaNarration`,`reportGenerationStatus`,`clinicianNotes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 27 placeholders in column order. bindString only ever receives non-null values;
      // a null text field becomes SQL NULL through bindNull. Numbers and flags are always bound as
      // longs with no null branch.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UniversalReportEntity entity) {
        // The id goes in as a long; together with the nullif wrapper in the SQL, 0 here means the
        // database picks the key.
        statement.bindLong(1, entity.getReportId());
        // Title, like most text columns here, may be null. The if/else keeps null and text apart:
        // a null title is read back as null, and any string is read back unchanged.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        // reportType has no null branch. It is stored as the enum constant's name, and a null
        // value would make the switch in __ReportType_enumToString throw, so every inserted entity
        // needs a type.
        statement.bindString(3, __ReportType_enumToString(entity.getReportType()));
        if (entity.getSourceTab() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSourceTab());
        }
        if (entity.getPatientId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPatientId());
        }
        if (entity.getPatientName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPatientName());
        }
        if (entity.getSelectedMuscle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSelectedMuscle());
        }
        if (entity.getBodySide() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getBodySide());
        }
        if (entity.getSessionProtocol() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSessionProtocol());
        }
        // Session date and duration are read from the entity as primitives, so they are bound
        // directly with no null branch; the readers get duration back with getInt.
        statement.bindLong(10, entity.getSessionDateMillis());
        statement.bindLong(11, entity.getSessionDurationSeconds());
        if (entity.getAppVersion() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getAppVersion());
        }
        if (entity.getHardwareVersion() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getHardwareVersion());
        }
        if (entity.getConnectionType() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getConnectionType());
        }
        if (entity.getSignalReliability() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getSignalReliability());
        }
        if (entity.getMainFindings() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getMainFindings());
        }
        // The two JSON columns are stored as opaque text; nothing in this class parses them, so
        // their content is written and read back exactly as given.
        if (entity.getStructuredMetricsJson() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getStructuredMetricsJson());
        }
        if (entity.getGraphReferencesJson() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getGraphReferencesJson());
        }
        if (entity.getPdfFileLocation() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPdfFileLocation());
        }
        // Both timestamps are written as raw longs; creationTimestamp is the key every list query
        // below sorts on, newest first.
        statement.bindLong(20, entity.getCreationTimestamp());
        statement.bindLong(21, entity.getLastOpenedTimestamp());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // favourites and active-report queries compare against exactly these values.
        final int _tmp = entity.isFavourite() ? 1 : 0;
        statement.bindLong(22, _tmp);
        final int _tmp_1 = entity.isArchived() ? 1 : 0;
        statement.bindLong(23, _tmp_1);
        if (entity.getNiaSummary() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getNiaSummary());
        }
        // The narration flag uses the same 1/0 encoding at position 25, between niaSummary and
        // reportGenerationStatus.
        final int _tmp_2 = entity.getHasNiaNarration() ? 1 : 0;
        statement.bindLong(25, _tmp_2);
        // reportGenerationStatus is plain text here, not an enum, so any string the entity holds
        // is stored as it is.
        if (entity.getReportGenerationStatus() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getReportGenerationStatus());
        }
        if (entity.getClinicianNotes() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getClinicianNotes());
        }
      }
    };
    // Update writer: the same 27 column bindings as the insert adapter, plus a 28th that picks the
    // row to change.
    this.__updateAdapterOfUniversalReportEntity = new EntityDeletionOrUpdateAdapter<UniversalReportEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT stops this one statement on a constraint conflict and undoes its own
        // change. reportId also appears in the SET list, but the WHERE clause uses the same id, so
        // the key is rewritten with itself. When no row has that id the statement changes zero
        // rows.
        return "UPDATE OR ABORT `universal_reports` SET `reportId` = ?,`title` = ?,`reportType` = ?,`sourceTab` = ?,`patientId` = ?,`patientName` = ?,`selectedMuscle` = ?,`bodySide` = ?,`sessionProtocol` = ?,`sessionDateMillis` = ?,`sessionDurationSeconds` = ?,`appVersion` = ?,`hardwareVersion` = ?,`connectionType` = ?,`signalReliability` = ?,`mainFindings` = ?,`structuredMetricsJson` = ?,`graphReferencesJson` = ?,`pdfFileLocation` = ?,`creationTimestamp` = ?,`lastOpenedTimestamp` = ?,`isFavourite` = ?,`isArchived` = ?,`niaSummary` = ?,`hasNiaNarration` = ?,`reportGenerationStatus` = ?,`clinicianNotes` = ? WHERE `reportId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UniversalReportEntity entity) {
        // Positions 1 to 27 repeat the insert bindings exactly; keep the two bind methods
        // identical when columns change.
        statement.bindLong(1, entity.getReportId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        // The enum is written as its name text. For example ReportType.NEUROKNEE becomes the
        // string NEUROKNEE, which __ReportType_stringToEnum turns back into the same constant on
        // read.
        statement.bindString(3, __ReportType_enumToString(entity.getReportType()));
        if (entity.getSourceTab() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSourceTab());
        }
        if (entity.getPatientId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPatientId());
        }
        if (entity.getPatientName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPatientName());
        }
        if (entity.getSelectedMuscle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSelectedMuscle());
        }
        if (entity.getBodySide() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getBodySide());
        }
        if (entity.getSessionProtocol() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSessionProtocol());
        }
        statement.bindLong(10, entity.getSessionDateMillis());
        statement.bindLong(11, entity.getSessionDurationSeconds());
        if (entity.getAppVersion() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getAppVersion());
        }
        if (entity.getHardwareVersion() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getHardwareVersion());
        }
        if (entity.getConnectionType() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getConnectionType());
        }
        if (entity.getSignalReliability() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getSignalReliability());
        }
        if (entity.getMainFindings() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getMainFindings());
        }
        if (entity.getStructuredMetricsJson() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getStructuredMetricsJson());
        }
        if (entity.getGraphReferencesJson() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getGraphReferencesJson());
        }
        if (entity.getPdfFileLocation() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPdfFileLocation());
        }
        statement.bindLong(20, entity.getCreationTimestamp());
        statement.bindLong(21, entity.getLastOpenedTimestamp());
        // Flags are encoded exactly as on insert, so the filters in getFavouriteReportsFlow and
        // getActiveReportsFlow see the same values after an update.
        final int _tmp = entity.isFavourite() ? 1 : 0;
        statement.bindLong(22, _tmp);
        final int _tmp_1 = entity.isArchived() ? 1 : 0;
        statement.bindLong(23, _tmp_1);
        if (entity.getNiaSummary() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getNiaSummary());
        }
        final int _tmp_2 = entity.getHasNiaNarration() ? 1 : 0;
        statement.bindLong(25, _tmp_2);
        if (entity.getReportGenerationStatus() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getReportGenerationStatus());
        }
        if (entity.getClinicianNotes() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getClinicianNotes());
        }
        // Position 28 is the WHERE argument and also comes from getReportId, so an entity whose id
        // matches no stored row, such as 0, updates nothing.
        statement.bindLong(28, entity.getReportId());
      }
    };
    // Shared DELETE keyed on reportId; deleteReport acquires it for each call and releases it
    // afterwards so the compiled statement can be reused.
    this.__preparedStmtOfDeleteReport = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Takes a single positional argument, the id. An id with no row deletes nothing and raises
        // no error.
        final String _query = "DELETE FROM universal_reports WHERE reportId = ?";
        return _query;
      }
    };
  }

  // Suspends until the insert is committed, then resumes with the id that insertAndReturnId
  // reports for the written row. With reportId 5 it writes row 5, replacing any row already there;
  // with reportId 0 the database picks the key.
  @Override
  public Object insertReport(final UniversalReportEntity report,
      final Continuation<? super Long> $completion) {
    // The second argument, true, tells CoroutinesRoom to run the Callable as transactional work,
    // and the Callable still opens its own transaction around the write.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // beginTransaction, setTransactionSuccessful and endTransaction form the commit pattern:
        // the change is kept only if the success mark is reached before endTransaction.
        __db.beginTransaction();
        try {
          // insertAndReturnId binds the entity through the insertion adapter, runs the INSERT and
          // returns the rowid SQLite reports for the written row.
          final Long _result = __insertionAdapterOfUniversalReportEntity.insertAndReturnId(report);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction runs even when the insert throws; without the success mark it rolls the
          // insert back, and the exception then reaches the waiting coroutine.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspends until the row whose reportId equals the entity's id is overwritten with all 27
  // fields. It resumes with Unit whether one row or none matched, since the count from handle is
  // discarded.
  @Override
  public Object updateReport(final UniversalReportEntity report,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity, runs the UPDATE and returns the number of rows changed: 1 for
          // a match, 0 otherwise. The value is dropped here.
          __updateAdapterOfUniversalReportEntity.handle(report);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // As in insertReport, an exception from handle skips the success mark, so endTransaction
          // rolls the update back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspends until the row with this id is gone and resumes with Unit. Deleting an id that is not
  // stored finishes normally with nothing removed.
  @Override
  public Object deleteReport(final int reportId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Borrows the compiled DELETE. It must go back through release in the outer finally even
        // if binding or execution fails, or later deletes cannot reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReport.acquire();
        int _argIndex = 1;
        // The int id is bound as a long at position 1, the only placeholder.
        _stmt.bindLong(_argIndex, reportId);
        // Two nested try blocks: the inner one owns the transaction and the outer one owns the
        // borrowed statement, so commit or rollback happens before the statement is returned.
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete reports how many rows were removed, 0 or 1 for a key match, and
            // that count is ignored.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // release hands the statement back for the next deleteReport call; skipping it would
          // leave the shared statement marked as in use.
          __preparedStmtOfDeleteReport.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns a cold Flow. Once collected, it emits the whole table newest first and emits again
  // after each committed change to universal_reports, with archived and non-favourite rows
  // included.
  @Override
  public Flow<List<UniversalReportEntity>> getAllReportsFlow() {
    // There is no WHERE clause, so every row is listed; rows with equal creationTimestamp come
    // back in no defined order.
    final String _sql = "SELECT * FROM universal_reports ORDER BY creationTimestamp DESC";
    // The query object is created once here and reused each time the Callable below runs again,
    // which is why it is released only in finalize and not after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names what to watch: a write to universal_reports invalidates the query and
    // runs call again. The false flag means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"universal_reports"}, new Callable<List<UniversalReportEntity>>() {
      @Override
      @NonNull
      public List<UniversalReportEntity> call() throws Exception {
        // Runs the SELECT; the cursor must be closed in the finally block whatever happens while
        // rows are mapped.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up once by name before the loop, so row mapping does not
          // depend on the table's physical column order; a missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfSourceTab = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceTab");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfSelectedMuscle = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedMuscle");
          final int _cursorIndexOfBodySide = CursorUtil.getColumnIndexOrThrow(_cursor, "bodySide");
          final int _cursorIndexOfSessionProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionProtocol");
          final int _cursorIndexOfSessionDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDateMillis");
          final int _cursorIndexOfSessionDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDurationSeconds");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
          final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionType");
          final int _cursorIndexOfSignalReliability = CursorUtil.getColumnIndexOrThrow(_cursor, "signalReliability");
          final int _cursorIndexOfMainFindings = CursorUtil.getColumnIndexOrThrow(_cursor, "mainFindings");
          final int _cursorIndexOfStructuredMetricsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "structuredMetricsJson");
          final int _cursorIndexOfGraphReferencesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "graphReferencesJson");
          final int _cursorIndexOfPdfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfFileLocation");
          final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
          final int _cursorIndexOfLastOpenedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedTimestamp");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
          final int _cursorIndexOfNiaSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "niaSummary");
          final int _cursorIndexOfHasNiaNarration = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNiaNarration");
          final int _cursorIndexOfReportGenerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reportGenerationStatus");
          final int _cursorIndexOfClinicianNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicianNotes");
          // Sizing the list by getCount avoids regrowth; an empty table yields an empty list,
          // never null.
          final List<UniversalReportEntity> _result = new ArrayList<UniversalReportEntity>(_cursor.getCount());
          // moveToNext starts from before the first row, so each pass maps one row in ORDER BY
          // order.
          while (_cursor.moveToNext()) {
            final UniversalReportEntity _item;
            final int _tmpReportId;
            // reportId and the other primitive columns are read with no isNull check, unlike the
            // text columns.
            _tmpReportId = _cursor.getInt(_cursorIndexOfReportId);
            final String _tmpTitle;
            // Each nullable text column checks isNull first, so SQL NULL becomes Java null
            // explicitly instead of depending on what getString does with NULL.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final ReportType _tmpReportType;
            // The stored type name is mapped back through __ReportType_stringToEnum. A name
            // outside the thirteen known ones throws, which aborts the whole list, not just this
            // row.
            _tmpReportType = __ReportType_stringToEnum(_cursor.getString(_cursorIndexOfReportType));
            final String _tmpSourceTab;
            if (_cursor.isNull(_cursorIndexOfSourceTab)) {
              _tmpSourceTab = null;
            } else {
              _tmpSourceTab = _cursor.getString(_cursorIndexOfSourceTab);
            }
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
            final String _tmpSelectedMuscle;
            if (_cursor.isNull(_cursorIndexOfSelectedMuscle)) {
              _tmpSelectedMuscle = null;
            } else {
              _tmpSelectedMuscle = _cursor.getString(_cursorIndexOfSelectedMuscle);
            }
            final String _tmpBodySide;
            if (_cursor.isNull(_cursorIndexOfBodySide)) {
              _tmpBodySide = null;
            } else {
              _tmpBodySide = _cursor.getString(_cursorIndexOfBodySide);
            }
            final String _tmpSessionProtocol;
            if (_cursor.isNull(_cursorIndexOfSessionProtocol)) {
              _tmpSessionProtocol = null;
            } else {
              _tmpSessionProtocol = _cursor.getString(_cursorIndexOfSessionProtocol);
            }
            final long _tmpSessionDateMillis;
            // Timestamps are read with getLong to keep their full 64-bit range; duration uses
            // getInt.
            _tmpSessionDateMillis = _cursor.getLong(_cursorIndexOfSessionDateMillis);
            final int _tmpSessionDurationSeconds;
            _tmpSessionDurationSeconds = _cursor.getInt(_cursorIndexOfSessionDurationSeconds);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpHardwareVersion;
            if (_cursor.isNull(_cursorIndexOfHardwareVersion)) {
              _tmpHardwareVersion = null;
            } else {
              _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
            }
            final String _tmpConnectionType;
            if (_cursor.isNull(_cursorIndexOfConnectionType)) {
              _tmpConnectionType = null;
            } else {
              _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
            }
            final String _tmpSignalReliability;
            if (_cursor.isNull(_cursorIndexOfSignalReliability)) {
              _tmpSignalReliability = null;
            } else {
              _tmpSignalReliability = _cursor.getString(_cursorIndexOfSignalReliability);
            }
            final String _tmpMainFindings;
            if (_cursor.isNull(_cursorIndexOfMainFindings)) {
              _tmpMainFindings = null;
            } else {
              _tmpMainFindings = _cursor.getString(_cursorIndexOfMainFindings);
            }
            final String _tmpStructuredMetricsJson;
            if (_cursor.isNull(_cursorIndexOfStructuredMetricsJson)) {
              _tmpStructuredMetricsJson = null;
            } else {
              _tmpStructuredMetricsJson = _cursor.getString(_cursorIndexOfStructuredMetricsJson);
            }
            final String _tmpGraphReferencesJson;
            if (_cursor.isNull(_cursorIndexOfGraphReferencesJson)) {
              _tmpGraphReferencesJson = null;
            } else {
              _tmpGraphReferencesJson = _cursor.getString(_cursorIndexOfGraphReferencesJson);
            }
            final String _tmpPdfFileLocation;
            if (_cursor.isNull(_cursorIndexOfPdfFileLocation)) {
              _tmpPdfFileLocation = null;
            } else {
              _tmpPdfFileLocation = _cursor.getString(_cursorIndexOfPdfFileLocation);
            }
            final long _tmpCreationTimestamp;
            _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
            final long _tmpLastOpenedTimestamp;
            _tmpLastOpenedTimestamp = _cursor.getLong(_cursorIndexOfLastOpenedTimestamp);
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            // Any non-zero stored value counts as true, so 1 reads back as true and 0 as false,
            // matching the 1/0 written by the adapters.
            _tmpIsFavourite = _tmp != 0;
            final boolean _tmpIsArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
            _tmpIsArchived = _tmp_1 != 0;
            final String _tmpNiaSummary;
            if (_cursor.isNull(_cursorIndexOfNiaSummary)) {
              _tmpNiaSummary = null;
            } else {
              _tmpNiaSummary = _cursor.getString(_cursorIndexOfNiaSummary);
            }
            // hasNiaNarration follows the same rule as the other two flags: non-zero is true.
            final boolean _tmpHasNiaNarration;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasNiaNarration);
            _tmpHasNiaNarration = _tmp_2 != 0;
            final String _tmpReportGenerationStatus;
            if (_cursor.isNull(_cursorIndexOfReportGenerationStatus)) {
              _tmpReportGenerationStatus = null;
            } else {
              _tmpReportGenerationStatus = _cursor.getString(_cursorIndexOfReportGenerationStatus);
            }
            final String _tmpClinicianNotes;
            if (_cursor.isNull(_cursorIndexOfClinicianNotes)) {
              _tmpClinicianNotes = null;
            } else {
              _tmpClinicianNotes = _cursor.getString(_cursorIndexOfClinicianNotes);
            }
            // Constructor arguments follow the column order from reportId to clinicianNotes.
            // Swapping two arguments of the same type, such as two String columns, would still
            // compile but put values in the wrong fields.
            _item = new UniversalReportEntity(_tmpReportId,_tmpTitle,_tmpReportType,_tmpSourceTab,_tmpPatientId,_tmpPatientName,_tmpSelectedMuscle,_tmpBodySide,_tmpSessionProtocol,_tmpSessionDateMillis,_tmpSessionDurationSeconds,_tmpAppVersion,_tmpHardwareVersion,_tmpConnectionType,_tmpSignalReliability,_tmpMainFindings,_tmpStructuredMetricsJson,_tmpGraphReferencesJson,_tmpPdfFileLocation,_tmpCreationTimestamp,_tmpLastOpenedTimestamp,_tmpIsFavourite,_tmpIsArchived,_tmpNiaSummary,_tmpHasNiaNarration,_tmpReportGenerationStatus,_tmpClinicianNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees the cursor after each run, while the query object stays alive for
          // the next run.
          _cursor.close();
        }
      }

      // Releasing in finalize returns the query object to Room's pool only once this Callable is
      // garbage collected, that is after the Flow is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspends and resumes with the entity whose reportId matches, or with null when there is none;
  // it reads once and does not observe later changes.
  @Override
  public Object getReportById(final int reportId,
      final Continuation<? super UniversalReportEntity> $completion) {
    // LIMIT 1 caps the result at one row, matching the single moveToFirst read below.
    final String _sql = "SELECT * FROM universal_reports WHERE reportId = ? LIMIT 1";
    // Has one bind slot, filled before the Callable runs; unlike the Flow queries, this query
    // object is released right after its single read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reportId);
    // The cancellation signal is handed to CoroutinesRoom so that cancelling the waiting coroutine
    // can also cancel the query work.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UniversalReportEntity>() {
      @Override
      @Nullable
      public UniversalReportEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column lookups are repeated because this method works on its own cursor; indexes
          // are not shared between methods.
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfSourceTab = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceTab");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfSelectedMuscle = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedMuscle");
          final int _cursorIndexOfBodySide = CursorUtil.getColumnIndexOrThrow(_cursor, "bodySide");
          final int _cursorIndexOfSessionProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionProtocol");
          final int _cursorIndexOfSessionDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDateMillis");
          final int _cursorIndexOfSessionDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDurationSeconds");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
          final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionType");
          final int _cursorIndexOfSignalReliability = CursorUtil.getColumnIndexOrThrow(_cursor, "signalReliability");
          final int _cursorIndexOfMainFindings = CursorUtil.getColumnIndexOrThrow(_cursor, "mainFindings");
          final int _cursorIndexOfStructuredMetricsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "structuredMetricsJson");
          final int _cursorIndexOfGraphReferencesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "graphReferencesJson");
          final int _cursorIndexOfPdfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfFileLocation");
          final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
          final int _cursorIndexOfLastOpenedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedTimestamp");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
          final int _cursorIndexOfNiaSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "niaSummary");
          final int _cursorIndexOfHasNiaNarration = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNiaNarration");
          final int _cursorIndexOfReportGenerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reportGenerationStatus");
          final int _cursorIndexOfClinicianNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicianNotes");
          final UniversalReportEntity _result;
          // moveToFirst is false when no row has this id, and the method then resumes with null
          // instead of throwing. Example: calling with 42 when only ids 1 to 10 exist returns
          // null.
          if (_cursor.moveToFirst()) {
            final int _tmpReportId;
            _tmpReportId = _cursor.getInt(_cursorIndexOfReportId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final ReportType _tmpReportType;
            _tmpReportType = __ReportType_stringToEnum(_cursor.getString(_cursorIndexOfReportType));
            final String _tmpSourceTab;
            if (_cursor.isNull(_cursorIndexOfSourceTab)) {
              _tmpSourceTab = null;
            } else {
              _tmpSourceTab = _cursor.getString(_cursorIndexOfSourceTab);
            }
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
            final String _tmpSelectedMuscle;
            if (_cursor.isNull(_cursorIndexOfSelectedMuscle)) {
              _tmpSelectedMuscle = null;
            } else {
              _tmpSelectedMuscle = _cursor.getString(_cursorIndexOfSelectedMuscle);
            }
            final String _tmpBodySide;
            if (_cursor.isNull(_cursorIndexOfBodySide)) {
              _tmpBodySide = null;
            } else {
              _tmpBodySide = _cursor.getString(_cursorIndexOfBodySide);
            }
            final String _tmpSessionProtocol;
            if (_cursor.isNull(_cursorIndexOfSessionProtocol)) {
              _tmpSessionProtocol = null;
            } else {
              _tmpSessionProtocol = _cursor.getString(_cursorIndexOfSessionProtocol);
            }
            final long _tmpSessionDateMillis;
            _tmpSessionDateMillis = _cursor.getLong(_cursorIndexOfSessionDateMillis);
            final int _tmpSessionDurationSeconds;
            _tmpSessionDurationSeconds = _cursor.getInt(_cursorIndexOfSessionDurationSeconds);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpHardwareVersion;
            if (_cursor.isNull(_cursorIndexOfHardwareVersion)) {
              _tmpHardwareVersion = null;
            } else {
              _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
            }
            final String _tmpConnectionType;
            if (_cursor.isNull(_cursorIndexOfConnectionType)) {
              _tmpConnectionType = null;
            } else {
              _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
            }
            final String _tmpSignalReliability;
            if (_cursor.isNull(_cursorIndexOfSignalReliability)) {
              _tmpSignalReliability = null;
            } else {
              _tmpSignalReliability = _cursor.getString(_cursorIndexOfSignalReliability);
            }
            final String _tmpMainFindings;
            if (_cursor.isNull(_cursorIndexOfMainFindings)) {
              _tmpMainFindings = null;
            } else {
              _tmpMainFindings = _cursor.getString(_cursorIndexOfMainFindings);
            }
            final String _tmpStructuredMetricsJson;
            if (_cursor.isNull(_cursorIndexOfStructuredMetricsJson)) {
              _tmpStructuredMetricsJson = null;
            } else {
              _tmpStructuredMetricsJson = _cursor.getString(_cursorIndexOfStructuredMetricsJson);
            }
            final String _tmpGraphReferencesJson;
            if (_cursor.isNull(_cursorIndexOfGraphReferencesJson)) {
              _tmpGraphReferencesJson = null;
            } else {
              _tmpGraphReferencesJson = _cursor.getString(_cursorIndexOfGraphReferencesJson);
            }
            final String _tmpPdfFileLocation;
            if (_cursor.isNull(_cursorIndexOfPdfFileLocation)) {
              _tmpPdfFileLocation = null;
            } else {
              _tmpPdfFileLocation = _cursor.getString(_cursorIndexOfPdfFileLocation);
            }
            final long _tmpCreationTimestamp;
            _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
            final long _tmpLastOpenedTimestamp;
            _tmpLastOpenedTimestamp = _cursor.getLong(_cursorIndexOfLastOpenedTimestamp);
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp != 0;
            final boolean _tmpIsArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
            _tmpIsArchived = _tmp_1 != 0;
            final String _tmpNiaSummary;
            if (_cursor.isNull(_cursorIndexOfNiaSummary)) {
              _tmpNiaSummary = null;
            } else {
              _tmpNiaSummary = _cursor.getString(_cursorIndexOfNiaSummary);
            }
            final boolean _tmpHasNiaNarration;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasNiaNarration);
            _tmpHasNiaNarration = _tmp_2 != 0;
            final String _tmpReportGenerationStatus;
            if (_cursor.isNull(_cursorIndexOfReportGenerationStatus)) {
              _tmpReportGenerationStatus = null;
            } else {
              _tmpReportGenerationStatus = _cursor.getString(_cursorIndexOfReportGenerationStatus);
            }
            final String _tmpClinicianNotes;
            if (_cursor.isNull(_cursorIndexOfClinicianNotes)) {
              _tmpClinicianNotes = null;
            } else {
              _tmpClinicianNotes = _cursor.getString(_cursorIndexOfClinicianNotes);
            }
            // Uses the same field order as the list readers; any column change must be mirrored in
            // all five mapping blocks in this class.
            _result = new UniversalReportEntity(_tmpReportId,_tmpTitle,_tmpReportType,_tmpSourceTab,_tmpPatientId,_tmpPatientName,_tmpSelectedMuscle,_tmpBodySide,_tmpSessionProtocol,_tmpSessionDateMillis,_tmpSessionDurationSeconds,_tmpAppVersion,_tmpHardwareVersion,_tmpConnectionType,_tmpSignalReliability,_tmpMainFindings,_tmpStructuredMetricsJson,_tmpGraphReferencesJson,_tmpPdfFileLocation,_tmpCreationTimestamp,_tmpLastOpenedTimestamp,_tmpIsFavourite,_tmpIsArchived,_tmpNiaSummary,_tmpHasNiaNarration,_tmpReportGenerationStatus,_tmpClinicianNotes);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor first, then releases the query object here, because it never runs
          // again, unlike the Flow queries that release in finalize.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Emits only rows whose isFavourite is exactly 1, newest first, and emits again on any change to
  // the table; archived favourites are included, since isArchived is not checked.
  @Override
  public Flow<List<UniversalReportEntity>> getFavouriteReportsFlow() {
    // The filter compares with 1, the value the adapters write for true.
    final String _sql = "SELECT * FROM universal_reports WHERE isFavourite = 1 ORDER BY creationTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the same single table, so toggling a favourite through updateReport triggers a new
    // emission with the changed list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"universal_reports"}, new Callable<List<UniversalReportEntity>>() {
      @Override
      @NonNull
      public List<UniversalReportEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfSourceTab = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceTab");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfSelectedMuscle = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedMuscle");
          final int _cursorIndexOfBodySide = CursorUtil.getColumnIndexOrThrow(_cursor, "bodySide");
          final int _cursorIndexOfSessionProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionProtocol");
          final int _cursorIndexOfSessionDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDateMillis");
          final int _cursorIndexOfSessionDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDurationSeconds");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
          final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionType");
          final int _cursorIndexOfSignalReliability = CursorUtil.getColumnIndexOrThrow(_cursor, "signalReliability");
          final int _cursorIndexOfMainFindings = CursorUtil.getColumnIndexOrThrow(_cursor, "mainFindings");
          final int _cursorIndexOfStructuredMetricsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "structuredMetricsJson");
          final int _cursorIndexOfGraphReferencesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "graphReferencesJson");
          final int _cursorIndexOfPdfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfFileLocation");
          final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
          final int _cursorIndexOfLastOpenedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedTimestamp");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
          final int _cursorIndexOfNiaSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "niaSummary");
          final int _cursorIndexOfHasNiaNarration = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNiaNarration");
          final int _cursorIndexOfReportGenerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reportGenerationStatus");
          final int _cursorIndexOfClinicianNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicianNotes");
          final List<UniversalReportEntity> _result = new ArrayList<UniversalReportEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UniversalReportEntity _item;
            final int _tmpReportId;
            _tmpReportId = _cursor.getInt(_cursorIndexOfReportId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final ReportType _tmpReportType;
            _tmpReportType = __ReportType_stringToEnum(_cursor.getString(_cursorIndexOfReportType));
            final String _tmpSourceTab;
            if (_cursor.isNull(_cursorIndexOfSourceTab)) {
              _tmpSourceTab = null;
            } else {
              _tmpSourceTab = _cursor.getString(_cursorIndexOfSourceTab);
            }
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
            final String _tmpSelectedMuscle;
            if (_cursor.isNull(_cursorIndexOfSelectedMuscle)) {
              _tmpSelectedMuscle = null;
            } else {
              _tmpSelectedMuscle = _cursor.getString(_cursorIndexOfSelectedMuscle);
            }
            final String _tmpBodySide;
            if (_cursor.isNull(_cursorIndexOfBodySide)) {
              _tmpBodySide = null;
            } else {
              _tmpBodySide = _cursor.getString(_cursorIndexOfBodySide);
            }
            final String _tmpSessionProtocol;
            if (_cursor.isNull(_cursorIndexOfSessionProtocol)) {
              _tmpSessionProtocol = null;
            } else {
              _tmpSessionProtocol = _cursor.getString(_cursorIndexOfSessionProtocol);
            }
            final long _tmpSessionDateMillis;
            _tmpSessionDateMillis = _cursor.getLong(_cursorIndexOfSessionDateMillis);
            final int _tmpSessionDurationSeconds;
            _tmpSessionDurationSeconds = _cursor.getInt(_cursorIndexOfSessionDurationSeconds);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpHardwareVersion;
            if (_cursor.isNull(_cursorIndexOfHardwareVersion)) {
              _tmpHardwareVersion = null;
            } else {
              _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
            }
            final String _tmpConnectionType;
            if (_cursor.isNull(_cursorIndexOfConnectionType)) {
              _tmpConnectionType = null;
            } else {
              _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
            }
            final String _tmpSignalReliability;
            if (_cursor.isNull(_cursorIndexOfSignalReliability)) {
              _tmpSignalReliability = null;
            } else {
              _tmpSignalReliability = _cursor.getString(_cursorIndexOfSignalReliability);
            }
            final String _tmpMainFindings;
            if (_cursor.isNull(_cursorIndexOfMainFindings)) {
              _tmpMainFindings = null;
            } else {
              _tmpMainFindings = _cursor.getString(_cursorIndexOfMainFindings);
            }
            final String _tmpStructuredMetricsJson;
            if (_cursor.isNull(_cursorIndexOfStructuredMetricsJson)) {
              _tmpStructuredMetricsJson = null;
            } else {
              _tmpStructuredMetricsJson = _cursor.getString(_cursorIndexOfStructuredMetricsJson);
            }
            final String _tmpGraphReferencesJson;
            if (_cursor.isNull(_cursorIndexOfGraphReferencesJson)) {
              _tmpGraphReferencesJson = null;
            } else {
              _tmpGraphReferencesJson = _cursor.getString(_cursorIndexOfGraphReferencesJson);
            }
            final String _tmpPdfFileLocation;
            if (_cursor.isNull(_cursorIndexOfPdfFileLocation)) {
              _tmpPdfFileLocation = null;
            } else {
              _tmpPdfFileLocation = _cursor.getString(_cursorIndexOfPdfFileLocation);
            }
            final long _tmpCreationTimestamp;
            _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
            final long _tmpLastOpenedTimestamp;
            _tmpLastOpenedTimestamp = _cursor.getLong(_cursorIndexOfLastOpenedTimestamp);
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            // Mapping is the same as in getAllReportsFlow; every row this query returns has
            // isFavourite 1, so _tmpIsFavourite is true for each item.
            _tmpIsFavourite = _tmp != 0;
            final boolean _tmpIsArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
            _tmpIsArchived = _tmp_1 != 0;
            final String _tmpNiaSummary;
            if (_cursor.isNull(_cursorIndexOfNiaSummary)) {
              _tmpNiaSummary = null;
            } else {
              _tmpNiaSummary = _cursor.getString(_cursorIndexOfNiaSummary);
            }
            final boolean _tmpHasNiaNarration;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasNiaNarration);
            _tmpHasNiaNarration = _tmp_2 != 0;
            final String _tmpReportGenerationStatus;
            if (_cursor.isNull(_cursorIndexOfReportGenerationStatus)) {
              _tmpReportGenerationStatus = null;
            } else {
              _tmpReportGenerationStatus = _cursor.getString(_cursorIndexOfReportGenerationStatus);
            }
            final String _tmpClinicianNotes;
            if (_cursor.isNull(_cursorIndexOfClinicianNotes)) {
              _tmpClinicianNotes = null;
            } else {
              _tmpClinicianNotes = _cursor.getString(_cursorIndexOfClinicianNotes);
            }
            _item = new UniversalReportEntity(_tmpReportId,_tmpTitle,_tmpReportType,_tmpSourceTab,_tmpPatientId,_tmpPatientName,_tmpSelectedMuscle,_tmpBodySide,_tmpSessionProtocol,_tmpSessionDateMillis,_tmpSessionDurationSeconds,_tmpAppVersion,_tmpHardwareVersion,_tmpConnectionType,_tmpSignalReliability,_tmpMainFindings,_tmpStructuredMetricsJson,_tmpGraphReferencesJson,_tmpPdfFileLocation,_tmpCreationTimestamp,_tmpLastOpenedTimestamp,_tmpIsFavourite,_tmpIsArchived,_tmpNiaSummary,_tmpHasNiaNarration,_tmpReportGenerationStatus,_tmpClinicianNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release is deferred to finalize for the same reason as in the other Flow queries: the
      // query object runs again on each invalidation.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits rows that are not archived, newest first, whatever their favourite flag; archiving a
  // report through updateReport removes it from the next emission.
  @Override
  public Flow<List<UniversalReportEntity>> getActiveReportsFlow() {
    // isArchived = 0 selects only rows written with the flag set to false.
    final String _sql = "SELECT * FROM universal_reports WHERE isArchived = 0 ORDER BY creationTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"universal_reports"}, new Callable<List<UniversalReportEntity>>() {
      @Override
      @NonNull
      public List<UniversalReportEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfSourceTab = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceTab");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfSelectedMuscle = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedMuscle");
          final int _cursorIndexOfBodySide = CursorUtil.getColumnIndexOrThrow(_cursor, "bodySide");
          final int _cursorIndexOfSessionProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionProtocol");
          final int _cursorIndexOfSessionDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDateMillis");
          final int _cursorIndexOfSessionDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDurationSeconds");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
          final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionType");
          final int _cursorIndexOfSignalReliability = CursorUtil.getColumnIndexOrThrow(_cursor, "signalReliability");
          final int _cursorIndexOfMainFindings = CursorUtil.getColumnIndexOrThrow(_cursor, "mainFindings");
          final int _cursorIndexOfStructuredMetricsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "structuredMetricsJson");
          final int _cursorIndexOfGraphReferencesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "graphReferencesJson");
          final int _cursorIndexOfPdfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfFileLocation");
          final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
          final int _cursorIndexOfLastOpenedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedTimestamp");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
          final int _cursorIndexOfNiaSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "niaSummary");
          final int _cursorIndexOfHasNiaNarration = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNiaNarration");
          final int _cursorIndexOfReportGenerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reportGenerationStatus");
          final int _cursorIndexOfClinicianNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicianNotes");
          // Capacity comes from getCount as elsewhere; when every report is archived this list is
          // empty.
          final List<UniversalReportEntity> _result = new ArrayList<UniversalReportEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UniversalReportEntity _item;
            final int _tmpReportId;
            _tmpReportId = _cursor.getInt(_cursorIndexOfReportId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final ReportType _tmpReportType;
            _tmpReportType = __ReportType_stringToEnum(_cursor.getString(_cursorIndexOfReportType));
            final String _tmpSourceTab;
            if (_cursor.isNull(_cursorIndexOfSourceTab)) {
              _tmpSourceTab = null;
            } else {
              _tmpSourceTab = _cursor.getString(_cursorIndexOfSourceTab);
            }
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
            final String _tmpSelectedMuscle;
            if (_cursor.isNull(_cursorIndexOfSelectedMuscle)) {
              _tmpSelectedMuscle = null;
            } else {
              _tmpSelectedMuscle = _cursor.getString(_cursorIndexOfSelectedMuscle);
            }
            final String _tmpBodySide;
            if (_cursor.isNull(_cursorIndexOfBodySide)) {
              _tmpBodySide = null;
            } else {
              _tmpBodySide = _cursor.getString(_cursorIndexOfBodySide);
            }
            final String _tmpSessionProtocol;
            if (_cursor.isNull(_cursorIndexOfSessionProtocol)) {
              _tmpSessionProtocol = null;
            } else {
              _tmpSessionProtocol = _cursor.getString(_cursorIndexOfSessionProtocol);
            }
            final long _tmpSessionDateMillis;
            _tmpSessionDateMillis = _cursor.getLong(_cursorIndexOfSessionDateMillis);
            final int _tmpSessionDurationSeconds;
            _tmpSessionDurationSeconds = _cursor.getInt(_cursorIndexOfSessionDurationSeconds);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpHardwareVersion;
            if (_cursor.isNull(_cursorIndexOfHardwareVersion)) {
              _tmpHardwareVersion = null;
            } else {
              _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
            }
            final String _tmpConnectionType;
            if (_cursor.isNull(_cursorIndexOfConnectionType)) {
              _tmpConnectionType = null;
            } else {
              _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
            }
            final String _tmpSignalReliability;
            if (_cursor.isNull(_cursorIndexOfSignalReliability)) {
              _tmpSignalReliability = null;
            } else {
              _tmpSignalReliability = _cursor.getString(_cursorIndexOfSignalReliability);
            }
            final String _tmpMainFindings;
            if (_cursor.isNull(_cursorIndexOfMainFindings)) {
              _tmpMainFindings = null;
            } else {
              _tmpMainFindings = _cursor.getString(_cursorIndexOfMainFindings);
            }
            final String _tmpStructuredMetricsJson;
            if (_cursor.isNull(_cursorIndexOfStructuredMetricsJson)) {
              _tmpStructuredMetricsJson = null;
            } else {
              _tmpStructuredMetricsJson = _cursor.getString(_cursorIndexOfStructuredMetricsJson);
            }
            final String _tmpGraphReferencesJson;
            if (_cursor.isNull(_cursorIndexOfGraphReferencesJson)) {
              _tmpGraphReferencesJson = null;
            } else {
              _tmpGraphReferencesJson = _cursor.getString(_cursorIndexOfGraphReferencesJson);
            }
            final String _tmpPdfFileLocation;
            if (_cursor.isNull(_cursorIndexOfPdfFileLocation)) {
              _tmpPdfFileLocation = null;
            } else {
              _tmpPdfFileLocation = _cursor.getString(_cursorIndexOfPdfFileLocation);
            }
            final long _tmpCreationTimestamp;
            _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
            final long _tmpLastOpenedTimestamp;
            _tmpLastOpenedTimestamp = _cursor.getLong(_cursorIndexOfLastOpenedTimestamp);
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp != 0;
            final boolean _tmpIsArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
            // Every row this query returns has isArchived 0, so _tmpIsArchived is false for each
            // item.
            _tmpIsArchived = _tmp_1 != 0;
            final String _tmpNiaSummary;
            if (_cursor.isNull(_cursorIndexOfNiaSummary)) {
              _tmpNiaSummary = null;
            } else {
              _tmpNiaSummary = _cursor.getString(_cursorIndexOfNiaSummary);
            }
            final boolean _tmpHasNiaNarration;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasNiaNarration);
            _tmpHasNiaNarration = _tmp_2 != 0;
            final String _tmpReportGenerationStatus;
            if (_cursor.isNull(_cursorIndexOfReportGenerationStatus)) {
              _tmpReportGenerationStatus = null;
            } else {
              _tmpReportGenerationStatus = _cursor.getString(_cursorIndexOfReportGenerationStatus);
            }
            final String _tmpClinicianNotes;
            if (_cursor.isNull(_cursorIndexOfClinicianNotes)) {
              _tmpClinicianNotes = null;
            } else {
              _tmpClinicianNotes = _cursor.getString(_cursorIndexOfClinicianNotes);
            }
            _item = new UniversalReportEntity(_tmpReportId,_tmpTitle,_tmpReportType,_tmpSourceTab,_tmpPatientId,_tmpPatientName,_tmpSelectedMuscle,_tmpBodySide,_tmpSessionProtocol,_tmpSessionDateMillis,_tmpSessionDurationSeconds,_tmpAppVersion,_tmpHardwareVersion,_tmpConnectionType,_tmpSignalReliability,_tmpMainFindings,_tmpStructuredMetricsJson,_tmpGraphReferencesJson,_tmpPdfFileLocation,_tmpCreationTimestamp,_tmpLastOpenedTimestamp,_tmpIsFavourite,_tmpIsArchived,_tmpNiaSummary,_tmpHasNiaNarration,_tmpReportGenerationStatus,_tmpClinicianNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the reports whose patientId equals the argument, newest first. The argument is bound
  // once, so another patient needs a new call and a new Flow.
  @Override
  public Flow<List<UniversalReportEntity>> getReportsForPatientFlow(final String patientId) {
    // Exact equality on the text column, with a single bind slot for the patient id.
    final String _sql = "SELECT * FROM universal_reports WHERE patientId = ? ORDER BY creationTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and patientId = NULL is never true in SQL, so the Flow then
    // emits only empty lists, even if some reports were stored without a patient.
    if (patientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, patientId);
    }
    // Each run uses the same bound argument. A change to any row of the table, even another
    // patient's report, triggers a new query of this patient's rows, because invalidation works
    // per table.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"universal_reports"}, new Callable<List<UniversalReportEntity>>() {
      @Override
      @NonNull
      public List<UniversalReportEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "reportType");
          final int _cursorIndexOfSourceTab = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceTab");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfSelectedMuscle = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedMuscle");
          final int _cursorIndexOfBodySide = CursorUtil.getColumnIndexOrThrow(_cursor, "bodySide");
          final int _cursorIndexOfSessionProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionProtocol");
          final int _cursorIndexOfSessionDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDateMillis");
          final int _cursorIndexOfSessionDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDurationSeconds");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
          final int _cursorIndexOfHardwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hardwareVersion");
          final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionType");
          final int _cursorIndexOfSignalReliability = CursorUtil.getColumnIndexOrThrow(_cursor, "signalReliability");
          final int _cursorIndexOfMainFindings = CursorUtil.getColumnIndexOrThrow(_cursor, "mainFindings");
          final int _cursorIndexOfStructuredMetricsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "structuredMetricsJson");
          final int _cursorIndexOfGraphReferencesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "graphReferencesJson");
          final int _cursorIndexOfPdfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfFileLocation");
          final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
          final int _cursorIndexOfLastOpenedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOpenedTimestamp");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
          final int _cursorIndexOfNiaSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "niaSummary");
          final int _cursorIndexOfHasNiaNarration = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNiaNarration");
          final int _cursorIndexOfReportGenerationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reportGenerationStatus");
          final int _cursorIndexOfClinicianNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicianNotes");
          final List<UniversalReportEntity> _result = new ArrayList<UniversalReportEntity>(_cursor.getCount());
          // The mapping loop is identical to the other list readers; each emitted item carries the
          // requested patientId.
          while (_cursor.moveToNext()) {
            final UniversalReportEntity _item;
            final int _tmpReportId;
            _tmpReportId = _cursor.getInt(_cursorIndexOfReportId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final ReportType _tmpReportType;
            _tmpReportType = __ReportType_stringToEnum(_cursor.getString(_cursorIndexOfReportType));
            final String _tmpSourceTab;
            if (_cursor.isNull(_cursorIndexOfSourceTab)) {
              _tmpSourceTab = null;
            } else {
              _tmpSourceTab = _cursor.getString(_cursorIndexOfSourceTab);
            }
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
            final String _tmpSelectedMuscle;
            if (_cursor.isNull(_cursorIndexOfSelectedMuscle)) {
              _tmpSelectedMuscle = null;
            } else {
              _tmpSelectedMuscle = _cursor.getString(_cursorIndexOfSelectedMuscle);
            }
            final String _tmpBodySide;
            if (_cursor.isNull(_cursorIndexOfBodySide)) {
              _tmpBodySide = null;
            } else {
              _tmpBodySide = _cursor.getString(_cursorIndexOfBodySide);
            }
            final String _tmpSessionProtocol;
            if (_cursor.isNull(_cursorIndexOfSessionProtocol)) {
              _tmpSessionProtocol = null;
            } else {
              _tmpSessionProtocol = _cursor.getString(_cursorIndexOfSessionProtocol);
            }
            final long _tmpSessionDateMillis;
            _tmpSessionDateMillis = _cursor.getLong(_cursorIndexOfSessionDateMillis);
            final int _tmpSessionDurationSeconds;
            _tmpSessionDurationSeconds = _cursor.getInt(_cursorIndexOfSessionDurationSeconds);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final String _tmpHardwareVersion;
            if (_cursor.isNull(_cursorIndexOfHardwareVersion)) {
              _tmpHardwareVersion = null;
            } else {
              _tmpHardwareVersion = _cursor.getString(_cursorIndexOfHardwareVersion);
            }
            final String _tmpConnectionType;
            if (_cursor.isNull(_cursorIndexOfConnectionType)) {
              _tmpConnectionType = null;
            } else {
              _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
            }
            final String _tmpSignalReliability;
            if (_cursor.isNull(_cursorIndexOfSignalReliability)) {
              _tmpSignalReliability = null;
            } else {
              _tmpSignalReliability = _cursor.getString(_cursorIndexOfSignalReliability);
            }
            final String _tmpMainFindings;
            if (_cursor.isNull(_cursorIndexOfMainFindings)) {
              _tmpMainFindings = null;
            } else {
              _tmpMainFindings = _cursor.getString(_cursorIndexOfMainFindings);
            }
            final String _tmpStructuredMetricsJson;
            if (_cursor.isNull(_cursorIndexOfStructuredMetricsJson)) {
              _tmpStructuredMetricsJson = null;
            } else {
              _tmpStructuredMetricsJson = _cursor.getString(_cursorIndexOfStructuredMetricsJson);
            }
            final String _tmpGraphReferencesJson;
            if (_cursor.isNull(_cursorIndexOfGraphReferencesJson)) {
              _tmpGraphReferencesJson = null;
            } else {
              _tmpGraphReferencesJson = _cursor.getString(_cursorIndexOfGraphReferencesJson);
            }
            final String _tmpPdfFileLocation;
            if (_cursor.isNull(_cursorIndexOfPdfFileLocation)) {
              _tmpPdfFileLocation = null;
            } else {
              _tmpPdfFileLocation = _cursor.getString(_cursorIndexOfPdfFileLocation);
            }
            final long _tmpCreationTimestamp;
            _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
            final long _tmpLastOpenedTimestamp;
            _tmpLastOpenedTimestamp = _cursor.getLong(_cursorIndexOfLastOpenedTimestamp);
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp != 0;
            final boolean _tmpIsArchived;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsArchived);
            _tmpIsArchived = _tmp_1 != 0;
            final String _tmpNiaSummary;
            if (_cursor.isNull(_cursorIndexOfNiaSummary)) {
              _tmpNiaSummary = null;
            } else {
              _tmpNiaSummary = _cursor.getString(_cursorIndexOfNiaSummary);
            }
            final boolean _tmpHasNiaNarration;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasNiaNarration);
            _tmpHasNiaNarration = _tmp_2 != 0;
            final String _tmpReportGenerationStatus;
            if (_cursor.isNull(_cursorIndexOfReportGenerationStatus)) {
              _tmpReportGenerationStatus = null;
            } else {
              _tmpReportGenerationStatus = _cursor.getString(_cursorIndexOfReportGenerationStatus);
            }
            final String _tmpClinicianNotes;
            if (_cursor.isNull(_cursorIndexOfClinicianNotes)) {
              _tmpClinicianNotes = null;
            } else {
              _tmpClinicianNotes = _cursor.getString(_cursorIndexOfClinicianNotes);
            }
            _item = new UniversalReportEntity(_tmpReportId,_tmpTitle,_tmpReportType,_tmpSourceTab,_tmpPatientId,_tmpPatientName,_tmpSelectedMuscle,_tmpBodySide,_tmpSessionProtocol,_tmpSessionDateMillis,_tmpSessionDurationSeconds,_tmpAppVersion,_tmpHardwareVersion,_tmpConnectionType,_tmpSignalReliability,_tmpMainFindings,_tmpStructuredMetricsJson,_tmpGraphReferencesJson,_tmpPdfFileLocation,_tmpCreationTimestamp,_tmpLastOpenedTimestamp,_tmpIsFavourite,_tmpIsArchived,_tmpNiaSummary,_tmpHasNiaNarration,_tmpReportGenerationStatus,_tmpClinicianNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released in finalize, like the other Flows, because the bound query object serves every
      // run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspends and resumes with the number of rows, archived and favourite rows included; it is a
  // one-shot read, not observed.
  @Override
  public Object getReportCount(final Continuation<? super Integer> $completion) {
    // COUNT(*) always produces exactly one non-null row, so for an empty table the result is 0,
    // not null.
    final String _sql = "SELECT COUNT(*) FROM universal_reports";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Same read path as getReportById: transaction flag false, with a cancellation signal tied to
    // the caller's coroutine.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The moveToFirst and isNull fallbacks to null cover a general single-value read; with
          // COUNT(*) the first branch always applies.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // Column 0 is the only column the query returns, so it is read by position, not by
              // name.
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the single read, since this query object is not reused.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list: besides text, numbers and flags, the only other column type,
  // ReportType, is converted by the two private switch methods below and not by a registered
  // converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps each ReportType constant to its own name text, the form stored in the reportType column;
  // for example CUSTOM is written as CUSTOM. A new constant added to ReportType needs a case here,
  // or writing it throws IllegalArgumentException from the default branch.
  private String __ReportType_enumToString(@NonNull final ReportType _value) {
    switch (_value) {
      case STANDARD_EMG: return "STANDARD_EMG";
      case NEUROTRAIN: return "NEUROTRAIN";
      case NEUROTWIN: return "NEUROTWIN";
      case REWRITING_AI: return "REWRITING_AI";
      case NEUROKNEE: return "NEUROKNEE";
      case NEUROMOTION: return "NEUROMOTION";
      case REWRITING: return "REWRITING";
      case PROGRESS: return "PROGRESS";
      case MYOMELODY: return "MYOMELODY";
      case GUIDED_PROTOCOL: return "GUIDED_PROTOCOL";
      case NEUROTWIN_COMPARISON: return "NEUROTWIN_COMPARISON";
      case CUSTOM: return "CUSTOM";
      case FUTURE_MODULE: return "FUTURE_MODULE";
      // The default branch only runs for a constant with no case above; a null argument throws
      // earlier, in the switch itself.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Reverses __ReportType_enumToString by matching the stored text exactly, so case and spelling
  // must be identical. Reading NEUROTWIN_COMPARISON yields ReportType.NEUROTWIN_COMPARISON, while
  // neurotwin_comparison throws.
  private ReportType __ReportType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "STANDARD_EMG": return ReportType.STANDARD_EMG;
      case "NEUROTRAIN": return ReportType.NEUROTRAIN;
      case "NEUROTWIN": return ReportType.NEUROTWIN;
      case "REWRITING_AI": return ReportType.REWRITING_AI;
      case "NEUROKNEE": return ReportType.NEUROKNEE;
      case "NEUROMOTION": return ReportType.NEUROMOTION;
      case "REWRITING": return ReportType.REWRITING;
      case "PROGRESS": return ReportType.PROGRESS;
      case "MYOMELODY": return ReportType.MYOMELODY;
      case "GUIDED_PROTOCOL": return ReportType.GUIDED_PROTOCOL;
      case "NEUROTWIN_COMPARISON": return ReportType.NEUROTWIN_COMPARISON;
      case "CUSTOM": return ReportType.CUSTOM;
      case "FUTURE_MODULE": return ReportType.FUTURE_MODULE;
      // Any name not listed above throws here, and the exception fails the whole read that reached
      // it, including every later emission attempt of a Flow query.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
