/*
 * Handles the start of each issue element in a SAX feed and prepares the Issue that later
 * listeners fill in. The type attribute decides the target: "newspaper" and
 * "newspaper-purchase-advise" go to issues, the latter with isDeleted set, and "newspaper-update"
 * goes to updateIssues. Other types only record the id. The new Issue is left in currentHolder, so
 * listeners sharing that holder, such as FlagTextListener, write into it and skip while it is
 * null.
 */
package app.download;

import android.sax.StartElementListener;

import app.core.ValueHolder;

import com.evsanor.dravino.android.core.Service;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import logging.Logger;

public final class IssueListParser implements StartElementListener {

    public final ValueHolder counterHolder;
    public final List issues;
    public final ValueHolder currentHolder;
    public final List issueIds;
    public final List updateIssues;
    public final SimpleDateFormat dateFormat;
    public final Service service;

    public IssueListParser(ValueHolder counterHolder, ArrayList issues, ValueHolder currentHolder, ArrayList issueIds, ArrayList updateIssues, SimpleDateFormat dateFormat, Service service) {
        this.counterHolder = counterHolder;
        this.issues = issues;
        this.currentHolder = currentHolder;
        this.issueIds = issueIds;
        this.updateIssues = updateIssues;
        this.dateFormat = dateFormat;
        this.service = service;
    }

    @Override
    public final void start(Attributes attributes) {
        DateFormat dateFormat = this.dateFormat;
        ValueHolder counterHolder = this.counterHolder;

        // counterHolder must start as a Long. It counts every element, kept or not, and its value
        // becomes the issue's readTime, so the third element gets 3.
        counterHolder.value = (Long) counterHolder.value + 1;


        String type = attributes.getValue("type");
        // A missing id throws NumberFormatException, and a missing type throws
        // NullPointerException on the comparisons below.
        long id = Long.parseLong(attributes.getValue("id"));

        boolean isNewspaper = type.equalsIgnoreCase("newspaper");
        final boolean isNewspaperPurchaseAdvice = type.equalsIgnoreCase("newspaper-purchase-advise");

        final ValueHolder currentHolder = this.currentHolder;
        final List issueIds = this.issueIds;

        if (isNewspaper || isNewspaperPurchaseAdvice) {

            List issues = this.issues;

            // With no target list, the holder is cleared and the id is not recorded, unlike
            // unknown types.
            if (issues == null) {
                currentHolder.value = null;
            } else {
                Issue issue = new Issue();
                currentHolder.value = issue;
                issue.isDeleted = isNewspaperPurchaseAdvice;


                issues.add((Issue) currentHolder.value);


                issueIds.add(Long.valueOf(id));
            }

        } else if (type.equalsIgnoreCase("newspaper-update")) {
            List updateIssues = this.updateIssues;
            if (updateIssues == null) {
                currentHolder.value = null;
            } else {
                currentHolder.value = new Issue();
                updateIssues.add((Issue) currentHolder.value);
                issueIds.add(Long.valueOf(id));
            }
        } else {
            currentHolder.value = null;
            issueIds.add(Long.valueOf(id));
        }

        Object issue = currentHolder.value;
        if (issue != null) {
            ((Issue) issue).createdTime = id;
            try {
                ((Issue) issue).openedTime = dateFormat.parse(attributes.getValue("sent-time")).getTime();
            } catch (ParseException pe) {
                // A sent-time that does not parse is logged and openedTime keeps its previous
                // value.
                Logger.error(pe);
            }
            ((Issue) currentHolder.value).serviceName = service.getName();
            ((Issue) currentHolder.value).serviceId = (int) service.getId();
            ((Issue) currentHolder.value).readTime = (Long) counterHolder.value;
        }
    }

}
