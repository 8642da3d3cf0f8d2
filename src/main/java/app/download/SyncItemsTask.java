package app.download;

import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;

import app.api.NdRequest;
import app.core.TaskRunner;
import logging.Logger;

/**
 * Confirms to the service the library messages (issue deliveries, updates and removals) that the
 * last get-messages answer delivered, so that they are not sent again.
 */
public final class SyncItemsTask extends TaskRunner.ManagedTask {

    public final Service service;
    public final ArrayList messageIds;

    public SyncItemsTask(Service service, ArrayList messageIds) {
        this.service = service;
        this.messageIds = messageIds;
    }

    @Override
    public void run() {
        if (messageIds.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder("<delivered-messages>");
        for (Object id : messageIds) {
            sb.append("<message id=\"").append(NdRequest.escapeText(String.valueOf(id))).append("\" />");
        }
        sb.append("</delivered-messages>");
        NdRequest request = new NdRequest("get-messages", false);
        request.extraContent = sb.toString();
        try {
            request.execute(service, null);
        } catch (Exception e) {
            // The messages stay unconfirmed; the service sends them again with the next sync,
            // where the library ignores issues it already has.
            Logger.logError(e);
        }
    }
}
