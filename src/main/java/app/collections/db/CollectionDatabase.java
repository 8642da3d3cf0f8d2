package app.collections.db;

import android.database.Cursor;

import app.DraviNoApp;
import app.request.ApiRequest;

import com.evsanor.dravino.android.core.Service;

/**
 * Lookups and removals in the offline request store (table offline_actions).
 */
public final class CollectionDatabase {

    private CollectionDatabase() {
    }

    /** The stored requests of the request's service, type and item; null without a service. */
    public static Cursor query(Service service, ApiRequest request) {
        if (service == null) {
            return null;
        }
        String item = request.getPath();
        if (item == null) {
            return DraviNoApp.getExistingInstance().databaseHelper.getReadableDatabase().rawQuery(
                    "select * from offline_actions where service_id=? and action_type=? and action_on_item is null",
                    new String[]{String.valueOf(service.id), String.valueOf(request.getType())});
        }
        return DraviNoApp.getExistingInstance().databaseHelper.getReadableDatabase().rawQuery(
                "select * from offline_actions where service_id=? and action_type=? and action_on_item=?",
                new String[]{String.valueOf(service.id), String.valueOf(request.getType()), item});
    }

    /** Drops the stored request with row id [offlineId] of the service. */
    public static void remove(Service service, long offlineId) {
        if (service == null) {
            return;
        }
        DraviNoApp.getExistingInstance().databaseHelper.getWritableDatabase().delete("offline_actions",
                "service_id=? and action_id=?", new String[]{String.valueOf(service.id), String.valueOf(offlineId)});
    }

    /** Drops a comment posted offline (type 4) once the server has given it a thread. */
    public static void removeOfflineComment(Service service, long threadId) {
        if (service == null) {
            return;
        }
        DraviNoApp.getExistingInstance().databaseHelper.getWritableDatabase().delete("offline_actions",
                "service_id=? and action_type=4 and action_id=?", new String[]{String.valueOf(service.id), String.valueOf(threadId)});
    }
}
