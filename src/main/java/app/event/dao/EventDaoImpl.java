/*
 * Implements EventDao with androidx.room helpers: getRecentEvents runs a bound SELECT and turns
 * each cursor row into an Event, while deleteEvents and insertEvent pass their work to the two
 * adapters the constructor builds from the same l_2. Both writes follow one fixed call order on
 * that l_2: b, then c, then the adapter call followed by m inside try, with j in finally so it
 * runs even when the adapter call or m throws. The read path also calls b before querying.
 * Nullable columns are tested with isNull before being read, so absent values come back as Java
 * null.
 */
package app.event.dao;

import android.database.Cursor;

import java.util.ArrayList;

import event.Event;
import o7.l_2;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class EventDaoImpl implements EventDao {

    /**
     * Shared with both adapters, so reads and writes all go through this one instance.
     */
    public final l_2 database;

    public final EventInsertAdapter insertAdapter;

    public final EventDeleteAdapter deleteAdapter;

    public EventDaoImpl(l_2 database) {
        this.database = database;
        insertAdapter = new EventInsertAdapter(database);
        deleteAdapter = new EventDeleteAdapter(database);
    }

    @Override
    public ArrayList getRecentEvents() {
        // The row limit is a bind placeholder rather than a literal, so it is set on the statement
        // below.
        final String _sql = "SELECT * FROM event ORDER BY timestamp ASC LIMIT ?";
        // acquire hands out a pooled query sized for one bind argument; it is paired with release
        // in the finally block and must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Binds 100 to placeholder 1, the LIMIT, so at most 100 rows come back; rows with equal
        // timestamps have no defined order between them.
        _statement.bindLong(1, 100);
        database.b();
        final Cursor _cursor = database.query(_statement, null);
        try {
            // Every column index is looked up once by name before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if the result lacks any one of these columns, before
            // any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor,"id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor,"uuid");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor,"visitor_id");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor,"company_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor,"session_id");
            final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor,"device_id");
            final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor,"event_type");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor,"timestamp");
            final int _cursorIndexOfResultCode = CursorUtil.getColumnIndexOrThrow(_cursor,"result_code");
            final int _cursorIndexOfAdUnitId = CursorUtil.getColumnIndexOrThrow(_cursor,"ad_unit_id");
            final int _cursorIndexOfAdViewId = CursorUtil.getColumnIndexOrThrow(_cursor,"ad_view_id");
            final int _cursorIndexOfTargetKeywords = CursorUtil.getColumnIndexOrThrow(_cursor,"target_keywords");
            final int _cursorIndexOfAutorefresh = CursorUtil.getColumnIndexOrThrow(_cursor,"autorefresh");
            final int _cursorIndexOfAutoRefreshTime = CursorUtil.getColumnIndexOrThrow(_cursor,"autorefresh_time");
            final int _cursorIndexOfRefresh = CursorUtil.getColumnIndexOrThrow(_cursor,"refresh");
            final int _cursorIndexOfAdSizes = CursorUtil.getColumnIndexOrThrow(_cursor,"sizes");
            final int _cursorIndexOfAdType = CursorUtil.getColumnIndexOrThrow(_cursor,"ad_type");
            final int _cursorIndexOfAdSubType = CursorUtil.getColumnIndexOrThrow(_cursor,"ad_subtype");
            final int _cursorIndexOfApiType = CursorUtil.getColumnIndexOrThrow(_cursor,"api_type");
            final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor,"error_message");
            final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor,"screen_name");
            // getCount sizes the list up front; a table with no rows gives an empty list, never
            // null.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Event _item;
                final Integer _tmpId;
                // Each nullable column is tested with isNull before it is read, so a NULL cell
                // becomes Java null instead of a default number or string.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                final String _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
                }
                final String _tmpSessionId;
                if (_cursor.isNull(_cursorIndexOfSessionId)) {
                    _tmpSessionId = null;
                } else {
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                }
                final String _tmpDeviceId;
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _tmpDeviceId = null;
                } else {
                    _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                }
                final String _tmpEventType;
                if (_cursor.isNull(_cursorIndexOfEventType)) {
                    _tmpEventType = null;
                } else {
                    _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
                }
                final long _tmpTimestamp;
                // Timestamp is the one column read with no isNull check, as a primitive long that
                // Event takes unboxed.
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final String _tmpResultCode;
                if (_cursor.isNull(_cursorIndexOfResultCode)) {
                    _tmpResultCode = null;
                } else {
                    _tmpResultCode = _cursor.getString(_cursorIndexOfResultCode);
                }
                final String _tmpAdUnitId;
                if (_cursor.isNull(_cursorIndexOfAdUnitId)) {
                    _tmpAdUnitId = null;
                } else {
                    _tmpAdUnitId = _cursor.getString(_cursorIndexOfAdUnitId);
                }
                final String _tmpAdViewId;
                if (_cursor.isNull(_cursorIndexOfAdViewId)) {
                    _tmpAdViewId = null;
                } else {
                    _tmpAdViewId = _cursor.getString(_cursorIndexOfAdViewId);
                }
                final String _tmpTargetKeywords;
                if (_cursor.isNull(_cursorIndexOfTargetKeywords)) {
                    _tmpTargetKeywords = null;
                } else {
                    _tmpTargetKeywords = _cursor.getString(_cursorIndexOfTargetKeywords);
                }
                // Booleans are stored as integers and mapped three ways: NULL gives null, 0 gives
                // false, and any other value gives true, so 1 or 2 both become true.
                final Boolean _tmpAutorefresh;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfAutorefresh)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfAutorefresh);
                }
                if (_tmp == null) {
                    _tmpAutorefresh = null;
                } else {
                    _tmpAutorefresh = _tmp != 0;
                }
                final Long _tmpAutoRefreshTime;
                if (_cursor.isNull(_cursorIndexOfAutoRefreshTime)) {
                    _tmpAutoRefreshTime = null;
                } else {
                    _tmpAutoRefreshTime = _cursor.getLong(_cursorIndexOfAutoRefreshTime);
                }
                // Same three-way integer mapping as autorefresh, applied to the refresh column.
                final Boolean _tmpRefresh;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfRefresh)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfRefresh);
                }
                if (_tmp_1 == null) {
                    _tmpRefresh = null;
                } else {
                    _tmpRefresh = _tmp_1 != 0;
                }
                final String _tmpAdSizes;
                if (_cursor.isNull(_cursorIndexOfAdSizes)) {
                    _tmpAdSizes = null;
                } else {
                    _tmpAdSizes = _cursor.getString(_cursorIndexOfAdSizes);
                }
                final String _tmpAdType;
                if (_cursor.isNull(_cursorIndexOfAdType)) {
                    _tmpAdType = null;
                } else {
                    _tmpAdType = _cursor.getString(_cursorIndexOfAdType);
                }
                final String _tmpAdSubType;
                if (_cursor.isNull(_cursorIndexOfAdSubType)) {
                    _tmpAdSubType = null;
                } else {
                    _tmpAdSubType = _cursor.getString(_cursorIndexOfAdSubType);
                }
                final String _tmpApiType;
                if (_cursor.isNull(_cursorIndexOfApiType)) {
                    _tmpApiType = null;
                } else {
                    _tmpApiType = _cursor.getString(_cursorIndexOfApiType);
                }
                final String _tmpErrorMessage;
                if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
                    _tmpErrorMessage = null;
                } else {
                    _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
                }
                final String _tmpScreenName;
                if (_cursor.isNull(_cursorIndexOfScreenName)) {
                    _tmpScreenName = null;
                } else {
                    _tmpScreenName = _cursor.getString(_cursorIndexOfScreenName);
                }
                // Arguments must stay in the order of Event's constructor parameters; many are
                // adjacent Strings, so a swap would still compile but put values into the wrong
                // fields.
                _item = new Event(_tmpId,_tmpUuid,_tmpVisitorId,_tmpCompanyId,_tmpSessionId,_tmpDeviceId,_tmpEventType,_tmpTimestamp,_tmpResultCode,_tmpAdUnitId,_tmpAdViewId,_tmpTargetKeywords,_tmpAutorefresh,_tmpAutoRefreshTime,_tmpRefresh,_tmpAdSizes,_tmpAdType,_tmpAdSubType,_tmpApiType,_tmpErrorMessage,_tmpScreenName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if a column lookup or a row read throws, so the cursor is closed and the
            // pooled query is handed back on every path that reaches the try.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteEvents(ArrayList events) {
        // Same order as insertEvent: b first, then c before the try.
        database.b();
        database.c();
        try {
            // The whole list is passed in one call, between c and m.
            deleteAdapter.d(events);
            // Reached only if the adapter call returns normally; if it throws, m is skipped and
            // control goes straight to j.
            database.m();
        } finally {
            // In finally so j runs whether the delete succeeds or throws, keeping every c matched
            // by a j.
            database.j();
        }
    }

    @Override
    public void insertEvent(Event event) {
        database.b();
        database.c();
        try {
            // A single Event goes through the insert adapter, whose d binds all 21 columns.
            insertAdapter.e(event);
            database.m();
        } finally {
            // Runs on success and on failure alike, matching the c above.
            database.j();
        }
    }
}
