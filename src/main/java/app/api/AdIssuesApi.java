/*
 * Asks the get-ad-plastic-bag endpoint for ad issue editions. It sends the display size, plus one
 * item per given issue, as extra XML content. The request's item elements are handed to an
 * IssueParser, which appends to the list that is returned.
 */
package app.api;

import android.util.Pair;

import app.download.Issue;
import app.ui3.ViewUtils;

import com.evsanor.dravino.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class AdIssuesApi {

    /**
     * issues is a raw list and must hold only Issue objects, or the cast in the loop throws.
     */
    public static ArrayList fetchAdIssues(Service service, ArrayList issues) throws Exception {

        NdRequest request = new NdRequest("get-ad-plastic-bag", false);

        ArrayList list = new ArrayList();
        StringBuilder sb = new StringBuilder();

        Pair pair = ViewUtils.getDisplaySize();
        // Width and height come from ViewUtils.getDisplaySize() as given, and scale is fixed at 1.
        sb.append(String.format("<screenSize width=\"%1$s\" height=\"%2$s\" scale=\"1\"/>", pair.first, pair.second));

        Iterator iterator = issues.iterator();
        while (iterator.hasNext()) {
            Issue issue= (Issue) iterator.next();
            // Each issue adds one item element with a US-style date, so an issue dated 5 March
            // 2018 is sent as date="03/05/2018". An empty issues list sends only the screenSize
            // element.
            sb.append(String.format("<item cid=\"%1$s\" date=\"%2$s\"/>", issue.getCid(), new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(issue.getIssueDate())));
        }

        request.extraContent = sb.toString();
        request.responseElement.getChild("item").setStartElementListener(new IssueParser(list));
        request.execute(service, null);

        return list;
    }

}
