/*
 * SAX start-element handler whose mode selects one of two jobs. Mode 0 handles a report
 * acknowledgement: it marks the matching row of my_library_stats as reported and refreshes the
 * cached issue's lastOpenTime. Any other mode starts a new IssueDateInfo for each element, lets
 * PageRequests fill it from the attributes and appends it to the list. It leaves that info in the
 * holder for text listeners such as IssueDateTextListener.
 */
package app.download;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.content.ContentValues;
import android.sax.StartElementListener;

import app.DraviNoApp;
import app.api.PageRequests;
import app.core.ValueHolder;
import app.library.db.MyLibraryStatsDbAdapter;

import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xml.sax.Attributes;

import logging.Logger;

public final class LibraryXmlListener implements StartElementListener {

    public final int mode;
    public final Object target;

    public final Object collection;

    public LibraryXmlListener(int mode, Object target, Object collection) {
        this.mode = mode;
        this.target = target;
        this.collection = collection;
    }

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        switch (mode) {

            case 0: {
                MyLibraryCatalog catalog = (MyLibraryCatalog) target;
                Map reportedIssueIds = (Map) collection;

                // 'status' : '1' is positive

                final String status = attributes.getValue("status");

                final String guidStr = attributes.getValue("guid");
                // A guid that is not a valid UUID makes UUID.fromString throw
                // IllegalArgumentException, which is not caught here.
                UUID newsIssueIdGuid = guidStr != null ? UUID.fromString(guidStr) : null;

                if (status != null && newsIssueIdGuid != null && status.equals("1")) {

                    // The map must be keyed by UUID objects. A guid stored as a String would never
                    // match, and the element is then skipped.
                    String issueId = (String) reportedIssueIds.get(newsIssueIdGuid);
                    if (issueId != null) {
                        ContentValues cv = new ContentValues();
                        cv.put("reported", 1);


                        SQLiteDatabase db = DraviNoApp.getExistingInstance().databaseHelper.getDatabase();
                        // Without an open database the update is skipped but lastOpenTime is still
                        // reloaded; an update matching no rows is silent.
                        if (db != null) {
                            try {
                                db.update("my_library_stats", cv, "issue_id=?", new String[]{issueId});
                            }
                            catch (SQLiteException e) {
                                Logger.channel.setTag("MyLibraryStatsDbAdapter");
                                Logger.channel.error(e, "Updating statistics for issue " + issueId + " in DB failed");
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }

                        Issue issue = catalog.findIssue(issueId);
                        if (issue != null) {
                            issue.lastOpenTime = MyLibraryStatsDbAdapter.getLastOpenTime(issueId);
                        }
                    }

                }
                break;
            }

            default: {
                IssueDateInfo ii = new IssueDateInfo();
                ValueHolder currentHolder = (ValueHolder) target;
                currentHolder.value = ii;
                PageRequests.applyIssueAttributes(currentHolder, attributes);
                // The value is read back from the holder instead of using ii, so whatever the
                // holder holds after applyIssueAttributes is what gets added.
                IssueDateInfo dd = (IssueDateInfo) currentHolder.value;
                ((List) collection).add(dd);
                break;
            }
        }
    }
}
