/*
 * SAX start-element handler that builds one IssueEdition for each item element and appends it to
 * the list passed in, as AdIssuesApi does. The cid and the URL attributes are copied as given. The
 * date attribute decides how the edition is dated: it either sets date or marks allIssues.
 */
package app.api;

import android.sax.StartElementListener;

import ads.IssueEdition;
import app.util.DateFormats;
import logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public final class IssueParser implements StartElementListener {

    public final List items;

    public IssueParser(final ArrayList items) {
        this.items = items;
    }

    @Override
    public final void start(Attributes attributes) {

        final IssueEdition issue = new IssueEdition();
        issue.cid = attributes.getValue("cid");
        try {
            String dateStr = attributes.getValue("date");

            // startsWith matches 1/1/0001 with any suffix. "1/1/0001 12:00:00 AM" and a missing
            // date both set allIssues, while "05/01/2018" is parsed as 1 May 2018.
            if (dateStr != null && !dateStr.startsWith("1/1/0001")) {
                Date date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(dateStr);
                issue.date = date;
            } else {
                issue.allIssues = true;
            }
        } catch (ParseException e) {
            Logger.logError(e);
            // Only ParseException is caught. An unparsable date is logged and replaced by the
            // current time, so the edition is still added.
            issue.date = new Date();
        }

        issue.url = attributes.getValue("url");

        issue.unreadUrl = attributes.getValue("unreadUrl");
        issue.adviseUrl = attributes.getValue("adviseUrl");

        // the parsed stretching and position values are not stored
        final String stretchingStr = attributes.getValue("stretchingNewstand");
        IssueEdition.ImageSizeMode.parse(stretchingStr);

        final String positionStr = attributes.getValue("positionNewstand");
        DateFormats.parsePosition(-1, positionStr);

        issue.urlNewstand = attributes.getValue("urlNewstand");

        issue.unreadUrlNewstand = attributes.getValue("unreadUrlNewstand");
        issue.adviceUrlNewstand = attributes.getValue("adviceUrlNewstand");

        items.add(issue);
    }

}
