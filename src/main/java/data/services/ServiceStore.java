/*
 * Writes service data back to the services table, matching the row by SQLite ROWID.
 * updateServiceRow() rewrites the stored columns from the service's fields, while updateUserInfo()
 * changes only the user_info column. Both log and swallow any database error, so callers get no
 * sign of failure. When no row matches, zero rows are updated and nothing is reported.
 */
package data.services;

import android.content.ContentValues;

import app.DraviNoApp;

import app.db.tables.CatalogDbBase;

import logging.Logger;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

public final class ServiceStore extends CatalogDbBase {

    public static void updateServiceRow(Service service) {
        ContentValues values = new ContentValues();
        values.put("name", service.getName());
        values.put("client_name", service.clientName);
        values.put("url", service.serviceUrl);
        values.put("application_url", service.applicationUrl);
        values.put("user_name", service.userName);
        values.put("activation_number", service.activationNumber);
        // Stored as 1 for a registered user and 0 otherwise.
        values.put("activation_type", Integer.valueOf(service.isRegisteredUser() ? 1 : 0));
        values.put("activation_id", service.getActivationId());
        values.put("online_view_url", service.onlineViewUrl);
        values.put("logon_name", service.logonName);
        values.put("full_name", service.fullName);
        values.put("photo_url", service.photoUrl);
        values.put("account_number", Long.valueOf(service.accountNumber));

        try {
            // The service's id is matched against ROWID, so it must hold the row id the service
            // was stored under.
            DraviNoApp.getExistingInstance().databaseHelper.getWritableDatabase().update("services", values, "ROWID = ?", new String[]{String.valueOf(service.id)});
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public static void updateUserInfo(long serviceRowId, JsonObject userInfoJson) {
        ContentValues values = new ContentValues();
        // The whole JSON object is stored serialized as one string.
        values.put("user_info", userInfoJson.toString());

        try {
            DraviNoApp.getExistingInstance().databaseHelper.getWritableDatabase().update("services", values, "ROWID = ?", new String[]{String.valueOf(serviceRowId)});
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
