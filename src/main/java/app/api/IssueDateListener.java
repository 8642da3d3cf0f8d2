package app.api;

import android.sax.StartElementListener;

import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

import org.xml.sax.Attributes;

import java.util.List;

import app.core.ValueHolder;

/**
 * Start of an issue date element of a "get-issue-dates" answer: a new IssueDateInfo from its
 * attributes, kept in the holder (the element's text fills its date) and added to the list.
 */
public final class IssueDateListener implements StartElementListener {
    public final ValueHolder<IssueDateInfo> holder;
    public final List<IssueDateInfo> dates;

    public IssueDateListener(ValueHolder<IssueDateInfo> holder, List<IssueDateInfo> dates) {
        this.holder = holder;
        this.dates = dates;
    }

    @Override
    public void start(Attributes attributes) {
        IssueDateInfo info = new IssueDateInfo();
        holder.value = info;
        PageRequests.applyIssueAttributes(holder, attributes);
        dates.add(info);
    }
}
