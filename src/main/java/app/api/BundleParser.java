/*
 * SAX start-element handler that turns the attributes of one bundle element into a BundleStatus
 * and adds it to the subscriptions of the SubscriptionState it was given. Dates are read with
 * DateParser and kept as epoch milliseconds. An exception while reading an element is logged, and
 * that bundle is skipped, while bundles already added stay in the list.
 */
package app.api;

import android.sax.StartElementListener;

import app.bundles4.BundleStatus;
import app.core.SubscriptionState;
import app.util.DateParser;
import logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;

public final class BundleParser implements StartElementListener {

    public final SubscriptionState sink;

    public BundleParser(final SubscriptionState sink) {
        this.sink = sink;
    }

    @Override
    public final void start(final Attributes attributes) {
        try {

            String id = attributes.getValue("bundle-id");
            String userId = attributes.getValue("user-bundle-id");

            // either attribute marks a trial bundle
            boolean trial = "1".equals(attributes.getValue("is-free-trial-bundle"))
                || "1".equals(attributes.getValue("is-trial"));

            String superiorBundles = attributes.getValue("superior-bundles");
            // superior-bundles is a comma-separated list, so "a,b" gives [a, b] and a missing
            // attribute gives an empty list. Arrays.asList is fixed-size, so adding to the
            // non-empty case throws.
            List<String> superior = superiorBundles != null
                ? Arrays.asList(superiorBundles.split(","))
                : new ArrayList<String>();

            String initialBalance = attributes.getValue("initial-balance");
            String balance = attributes.getValue("balance");

            // Unlike the two issue dates below, finish-date is not checked for null. Whatever
            // DateParser.parse does with a missing value decides this case, and any exception it
            // raises drops the bundle through the catch.
            long finish = DateParser.parse(attributes.getValue("finish-date")).getTime();

            String productId = attributes.getValue("product-id");

            String issueStartDate = attributes.getValue("issue-start-date");
            // A missing issue start or finish date becomes 0 rather than a real time.
            long start = (issueStartDate != null) ? DateParser.parse(issueStartDate).getTime() : 0;

            String issueFinishDate = attributes.getValue("issue-finish-date");
            long issueFinish = (issueFinishDate != null) ? DateParser.parse(issueFinishDate).getTime() : 0;

            BundleStatus bundle = new BundleStatus(trial, finish, id, productId, userId, start, issueFinish,
                initialBalance, balance, superior);
            sink.subscriptions.add(bundle);

        } catch (Exception e) {
            // The log tag is ResponseCache's simple name, not this class's name. It is set on the
            // shared Logger.channel just before the error is written.
            final String tag = ResponseCache.class.getSimpleName();

            Logger.channel.setTag(tag);
            Logger.channel.error("Unable to process bundle info");
        }
    }

}
