/*
 * Stores, finds, rewrites and reads back the offline requests in table offline_actions through one
 * writable database taken from the app's database helper. find looks a request up by service, type
 * and path and hands the first matching row to readCursor, which turns the row back into the
 * request class its type number picks. insert and update write the service, path and payload and
 * give the request its row id as its timestamp, so a caller can later pass that id to update or
 * delete.
 */
package app.collections.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.DraviNoApp;
import app.request.ApiRequest;
import app.request.ArticleRequest;
import app.request.ArticleVoteRequest;
import app.request.CollectionRequest;
import app.request.CreateCollectionRequest;
import app.request.EmptyRequest;
import app.request.HomeRequest;
import app.request.IssueRequest;
import app.request.PageRequest;
import app.request.SearchRequest;

import com.evsanor.dravino.android.core.Service;

/**
 * The requests made while offline, kept in table offline_actions until they can be sent: one row
 * per request with its service, type, the item it acts on (the request's path) and its JSON
 * payload. A request's timestamp is its row id.
 */
public final class CollectionApi {

    private CollectionApi() {
    }

    private static SQLiteDatabase database() {
        return DraviNoApp.getExistingInstance().databaseHelper.getWritableDatabase();
    }

    /** The stored request of the same service, type and item, or null. */
    public static ApiRequest find(Service service, ApiRequest request) {
        // Without a service there is nothing to match on, so no query runs.
        if (service == null) {
            return null;
        }
        String item = request.getPath();
        // SQL "=" never matches NULL, so a request without a path needs the "is null" form of the
        // query to find its row.
        Cursor cursor = item == null
                ? database().rawQuery("select * from offline_actions where service_id=? and action_type=? and action_on_item is null",
                new String[]{String.valueOf(service.id), String.valueOf(request.getType())})
                : database().rawQuery("select * from offline_actions where service_id=? and action_type=? and action_on_item=?",
                new String[]{String.valueOf(service.id), String.valueOf(request.getType()), item});
        try {
            // Only the first matching row is read; the cursor is closed in the finally block even
            // when building the request throws.
            return cursor.moveToFirst() ? readCursor(request.getType(), cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Stores a new request; returns its row id, which also becomes its timestamp. */
    public static long insert(Service service, ApiRequest request) {
        ContentValues values = new ContentValues();
        values.put("service_id", service.id);
        values.put("action_type", request.getType());
        values.put("action_on_item", request.getPath());
        // A null payload is stored as the empty object "{}", which readCursor parses back to an
        // empty JsonObject.
        values.put("action_data", request.payload != null ? request.payload.toString() : "{}");
        long id = database().insert("offline_actions", null, values);
        // The row id returned by insert (-1 when the insert fails) becomes the request's
        // timestamp.
        request.timestamp = id;
        return id;
    }

    /**
     * Always adds a new row, even when a matching request is already stored.
     */
    public static long save(Service service, ApiRequest request) {
        return insert(service, request);
    }

    /** Replaces the stored request with row id [id]. */
    public static long update(Service service, ApiRequest request, long id) {
        ContentValues values = new ContentValues();
        values.put("service_id", service.id);
        values.put("action_on_item", request.getPath());
        values.put("action_data", request.payload != null ? request.payload.toString() : "{}");
        // action_type is not among the rewritten columns, so the row keeps the type it was
        // inserted with.
        database().update("offline_actions", values, "action_id=?", new String[]{String.valueOf(id)});
        request.timestamp = id;
        return id;
    }

    /** Drops the stored request with row id [id]. */
    public static void delete(ApiRequest request, long id) {
        database().delete("offline_actions", "action_id=?", new String[]{String.valueOf(id)});
    }

    /** The request stored in the cursor's current row, as the class its type names. */
    public static ApiRequest readCursor(int type, Cursor cursor) {
        // A vote request reads the row itself and is returned as built, so the timestamp and
        // payload below are not set here.
        if (type == 0) {
            return new ArticleVoteRequest(cursor);
        }
        // The stored path; for a request stored without one this is null.
        String item = cursor.getString(cursor.getColumnIndexOrThrow("action_on_item"));
        ApiRequest request;
        switch (type) {
            case 1: {
                HomeRequest r = new HomeRequest();
                r.path = item;
                request = r;
                break;
            }
            case 2: {
                ArticleRequest r = new ArticleRequest();
                r.path = item;
                request = r;
                break;
            }
            case 3: {
                PageRequest r = new PageRequest();
                r.path = item;
                request = r;
                break;
            }
            case 5: {
                CollectionRequest r = new CollectionRequest();
                r.path = item;
                request = r;
                break;
            }
            case 6: {
                IssueRequest r = new IssueRequest();
                r.path = item;
                request = r;
                break;
            }
            case 7: {
                SearchRequest r = new SearchRequest();
                r.path = item;
                request = r;
                break;
            }
            // Type 8 is built without the stored path.
            case 8:
                request = new CreateCollectionRequest();
                break;
            // Any type not listed, 4 among them, comes back as an EmptyRequest(0) holding the
            // path.
            default: {
                EmptyRequest r = new EmptyRequest(0);
                r.path = item;
                request = r;
                break;
            }
        }
        request.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("action_id"));
        String data = cursor.getString(cursor.getColumnIndexOrThrow("action_data"));
        // A stored text that is not a JSON object makes getAsJsonObject throw; a null column gives
        // an empty object.
        request.payload = data != null ? new JsonParser().parse(data).getAsJsonObject() : new JsonObject();
        return request;
    }
}
