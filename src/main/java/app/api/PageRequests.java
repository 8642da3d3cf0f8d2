package app.api;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import org.xml.sax.Attributes;

import java.util.List;

import app.core.ValueHolder;

/** Requests about the pages and issue dates of the service's issues. */
public final class PageRequests {

    private PageRequests() {
    }

    /**
     * The metadata (articles, comment and rating counts) of {@code pageNumbers} of the issue: REST
     * IssueInfo/GetIssueInfo/ with the issue id and the page numbers; an array, one entry a page.
     */
    public static e10.v_2<JsonElement> getPagesMetadata(Service service, String issueId, int... pageNumbers) {
        RestRequest request = new RestRequest(service, "IssueInfo/GetIssueInfo/");
        request.addQueryParam("issue", issueId);
        request.addQueryParam("pages", pageNumbers == null ? null : TextUtils.join(",", java.util.Arrays.stream(pageNumbers).boxed().toArray()));
        return request.get();
    }

    /**
     * Fills the IssueDateInfo held by {@code holder} from the attributes of an issue date element
     * (label, type, edition); the date itself is the element's text.
     */
    public static void applyIssueAttributes(ValueHolder holder, Attributes attributes) {
        IssueDateInfo info = (IssueDateInfo) holder.value;
        info.label = attributes.getValue("label");
        info.edition = attributes.getValue("edition");
        String type = attributes.getValue("type");
        if (!TextUtils.isEmpty(type)) {
            try {
                info.type = Integer.parseInt(type.trim());
            } catch (NumberFormatException e) {
                info.type = 0;
            }
        }
    }

    /**
     * Deletes the service messages {@code items} (their ids) on the server: XML "get-messages"
     * with the ids to delete. Blocking.
     */
    public static void deleteMessages(Service service, List<?> items) throws Exception {
        StringBuilder ids = new StringBuilder("<delete-messages>");
        for (Object item : items) {
            ids.append("<id>").append(NdRequest.escapeText(String.valueOf(item))).append("</id>");
        }
        ids.append("</delete-messages>");
        NdRequest request = new NdRequest("get-messages", false);
        request.extraContent = ids.toString();
        request.execute(service, null);
    }
}
