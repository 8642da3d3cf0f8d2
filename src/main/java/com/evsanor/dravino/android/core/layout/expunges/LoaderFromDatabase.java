/*
 * Reads back the expunges saved for one issue, turning each row of the expunges table into an
 * Expunge. It mirrors ExpungeDatabaseWriter: enums come back from their stored ordinals and
 * rectangles from the JSON array column.
 */
package com.evsanor.dravino.android.core.layout.expunges;

import android.database.Cursor;

import app.DraviNoApp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.layout4.IssueLayout;
import app.layout4.PageRect;

import logging.Logger;

import app.db.tables.CatalogDbBase;

public final class LoaderFromDatabase {

    public static ArrayList<Expunge> loadExpunges(IssueLayout layout) {
        Cursor cursor = CatalogDbBase.query(
                DraviNoApp.getExistingInstance().databaseHelper.getDatabase(),
                "expunges",
                null,
                "my_library_item_id = ?",
                new String[]{String.valueOf(layout.issue.issueKey)},
                null);
        // A null cursor gives null rather than an empty list, while a query with no matching rows
        // gives an empty list, so callers see both.
        if (cursor == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds PageRect
        // objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<PageRect>>() {
        }.getType();
        final ArrayList<Expunge> listExpunges = new ArrayList<>();
        try {
            // Column indexes are looked up once, before the loop. getColumnIndex returns -1 for a
            // column that does not exist.
            int myLibraryIdColumnIndex = cursor.getColumnIndex("my_library_item_id");
            int pageNumberColumnIndex = cursor.getColumnIndex("page_number");
            int labelColumnIndex = cursor.getColumnIndex("label");
            int labelOrientantionColumnIndex = cursor.getColumnIndex("label_orientation");
            int fontNameColumnIndex = cursor.getColumnIndex("font_name");
            int fontSizeColumnIndex = cursor.getColumnIndex("font_size");
            int fontColorColumnIndex = cursor.getColumnIndex("font_color");
            int borderStyleColumnIndex = cursor.getColumnIndex("border_style");
            int borderThicknessColumnIndex = cursor.getColumnIndex("border_thickness");
            int borderColorColumnIndex = cursor.getColumnIndex("border_color");
            int fillColorColumnIndex = cursor.getColumnIndex("fill_color");
            int rectsColumnIndex = cursor.getColumnIndex("rects");

            while (cursor.moveToNext()) {
                Expunge expunge = new Expunge();
                expunge.libraryItemId = cursor.getLong(myLibraryIdColumnIndex);
                expunge.pageNumber = cursor.getInt(pageNumberColumnIndex);
                expunge.label = cursor.getString(labelColumnIndex);
                expunge.labelOrientation = cursor.getInt(labelOrientantionColumnIndex);
                expunge.fontName = cursor.getString(fontNameColumnIndex);
                expunge.fontSize = cursor.getInt(fontSizeColumnIndex);
                // Colours from parsed XML were stored with the opaque alpha already added, so they
                // are used as read.
                expunge.fontColor = cursor.getInt(fontColorColumnIndex);
                // Ordinals index values(), so a stored number outside the enum, such as 2 for
                // BorderStyle, throws ArrayIndexOutOfBoundsException.
                expunge.borderStyle = Expunge.BorderStyle.values()[cursor.getInt(borderStyleColumnIndex)];
                expunge.borderThickness = Expunge.BorderThickness.values()[cursor.getInt(borderThicknessColumnIndex)];
                expunge.borderColor = cursor.getInt(borderColorColumnIndex);
                expunge.fillColor = cursor.getInt(fillColorColumnIndex);

                // Rectangles are stored as a JSON array
                try {
                    Gson gson = new Gson();
                    expunge.rects = gson.fromJson(cursor.getString(rectsColumnIndex), listType);
                } catch (Exception x) {
                    Logger.error(x);
                }

                listExpunges.add(expunge);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return listExpunges;
    }
}
