/*
 * Supplies the SQL for adding one row to the event table and fills its 21 placeholders from an
 * Event's fields. The placeholder numbers in d follow the column list in b one for one, so both
 * must change together. Null fields go through T0 and present values through D0 for numbers or p0
 * for strings, with Booleans turned into 1 or 0 first.
 */
package app.event.dao;

import event.Event;
import o7.e_2;
import o7.l_2;

public final class EventInsertAdapter extends e_2 {
    public EventInsertAdapter(l_2 __db) {
        super(__db);
    }

    @Override
    public String b() {
        // With INSERT OR ABORT, a row that breaks a constraint, such as an id that already exists,
        // makes SQLite abort the statement and report an error instead of replacing the row.
        return "INSERT OR ABORT INTO `event` (`id`,`uuid`,`visitor_id`,`company_id`,`session_id`,`device_id`,`event_type`,`timestamp`,`result_code`,`ad_unit_id`,`ad_view_id`,`target_keywords`,`autorefresh`,`autorefresh_time`,`refresh`,`sizes`,`ad_type`,`ad_subtype`,`api_type`,`error_message`,`screen_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void d(final t7.e_2 statement, final Object object) {
        // The cast throws ClassCastException for anything that is not an Event, and a null object
        // fails on the first field access.
        final Event entity = (Event) object;
        // Placeholder 1 is id; when it is null the T0 path is taken and no id is bound.
        if (entity.id == null) {
            statement.T0(1);
        } else {
            statement.D0(1, entity.id);
        }
        if (entity.uuid == null) {
            statement.T0(2);
        } else {
            statement.p0(2, entity.uuid);
        }
        if (entity.visitorId == null) {
            statement.T0(3);
        } else {
            statement.p0(3, entity.visitorId);
        }
        if (entity.companyId == null) {
            statement.T0(4);
        } else {
            statement.p0(4, entity.companyId);
        }
        if (entity.sessionId == null) {
            statement.T0(5);
        } else {
            statement.p0(5, entity.sessionId);
        }
        if (entity.deviceId == null) {
            statement.T0(6);
        } else {
            statement.p0(6, entity.deviceId);
        }
        if (entity.eventType == null) {
            statement.T0(7);
        } else {
            statement.p0(7, entity.eventType);
        }
        // Timestamp is a primitive, so it always takes the D0 path at position 8 with no null
        // branch.
        statement.D0(8, entity.timestamp);
        if (entity.resultCode == null) {
            statement.T0(9);
        } else {
            statement.p0(9, entity.resultCode);
        }
        if (entity.adUnitId == null) {
            statement.T0(10);
        } else {
            statement.p0(10, entity.adUnitId);
        }
        if (entity.adViewId == null) {
            statement.T0(11);
        } else {
            statement.p0(11, entity.adViewId);
        }
        if (entity.targetKeywords == null) {
            statement.T0(12);
        } else {
            statement.p0(12, entity.targetKeywords);
        }
        // Boolean to integer: true becomes 1, false becomes 0, and null stays null and takes the
        // T0 path, mirroring how the DAO reads nonzero back as true.
        final Integer _tmp;
        if (entity.autorefresh == null) {
            _tmp = null;
        } else {
            _tmp = entity.autorefresh ? 1 : 0;
        }
        if (_tmp == null) {
            statement.T0(13);
        } else {
            statement.D0(13, _tmp);
        }
        // Position 14 takes the autorefresh time as a number, or the T0 path when it is absent.
        if (entity.autorefreshTime == null) {
            statement.T0(14);
        } else {
            statement.D0(14, entity.autorefreshTime);
        }
        final Integer _tmp_1;
        if (entity.refresh == null) {
            _tmp_1 = null;
        } else {
            _tmp_1 = entity.refresh ? 1 : 0;
        }
        if (_tmp_1 == null) {
            statement.T0(15);
        } else {
            statement.D0(15, _tmp_1);
        }
        if (entity.sizes == null) {
            statement.T0(16);
        } else {
            statement.p0(16, entity.sizes);
        }
        if (entity.adType == null) {
            statement.T0(17);
        } else {
            statement.p0(17, entity.adType);
        }
        if (entity.adSubtype == null) {
            statement.T0(18);
        } else {
            statement.p0(18, entity.adSubtype);
        }
        if (entity.apiType == null) {
            statement.T0(19);
        } else {
            statement.p0(19, entity.apiType);
        }
        if (entity.errorMessage == null) {
            statement.T0(20);
        } else {
            statement.p0(20, entity.errorMessage);
        }
        // Position 21, the last of the column list, must stay the screen name.
        if (entity.screenName == null) {
            statement.T0(21);
        } else {
            statement.p0(21, entity.screenName);
        }
    }
}
