/*
 * Writes the expunges an ExpungeParser collected to the expunges table when the root XML element
 * ends. ExpungeParser registers it as the root's end listener, and it reads the parser's shared
 * list to insert one row per expunge.
 */
package com.evsanor.dravino.android.core.layout.expunges;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.EndElementListener;

import app.DraviNoApp;

import com.google.gson.Gson;

import app.download.Issue;

import java.util.ArrayList;

import logging.Logger;

import app.db.expunges.ExpungesTable;

public final class ExpungeDatabaseWriter implements EndElementListener {

    public final ExpungeParser parser;
    public final Issue libraryItem;

    public ExpungeDatabaseWriter(ExpungeParser parser, Issue libraryItem) {
        super();
        this.parser = parser;
        this.libraryItem = libraryItem;
    }

    @Override
    public final void end() {
        ArrayList<Expunge> _expunges = parser.expunges;
        // With no expunges parsed, nothing is deleted or written, so any earlier rows for the item
        // stay in place.
        if (!_expunges.isEmpty()) {
            ExpungesTable.deleteExpunged(libraryItem);

            // One ContentValues is reused for every row and cleared at the start of each pass, so
            // no column carries over from the previous expunge.
            ContentValues cv = new ContentValues();
            SQLiteDatabase thisDatabase = DraviNoApp.getExistingInstance().databaseHelper.getDatabase();
            if (thisDatabase != null) {
                try {
                    thisDatabase.beginTransaction();
                    for (Expunge expunge : _expunges) {
                        cv.clear();
                        cv.put("my_library_item_id", expunge.libraryItemId);
                        cv.put("page_number", expunge.pageNumber);
                        cv.put("label", expunge.label);
                        cv.put("label_orientation", expunge.labelOrientation);
                        cv.put("font_name", expunge.fontName);
                        cv.put("font_size", expunge.fontSize);
                        cv.put("font_color", expunge.fontColor);
                        // Enums are stored as ordinals, for example Solid as 1 and Thick as 2,
                        // which LoaderFromDatabase turns back into constants by indexing values().
                        cv.put("border_style", expunge.borderStyle.ordinal());
                        cv.put("border_thickness", expunge.borderThickness.ordinal());
                        cv.put("border_color", expunge.borderColor);
                        cv.put("fill_color", expunge.fillColor);
                        Gson gson = new Gson();
                        cv.put("rects", gson.toJson(expunge.rects));

                        thisDatabase.insert("expunges", null, cv);
                    }
                    // All inserts commit together. If any step throws, the exception is logged,
                    // and endTransaction without setTransactionSuccessful rolls the whole batch
                    // back.
                    thisDatabase.setTransactionSuccessful();
                } catch (Exception x) {
                    Logger.error(x);
                } finally {
                    thisDatabase.endTransaction();
                }
            }
        }
    }
}
