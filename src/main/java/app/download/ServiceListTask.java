package app.download;

import app.api.PageRequests;
import app.core.TaskRunner;
import logging.Logger;
import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks PageRequests to delete the given messages for one service.
 */
public final class ServiceListTask extends TaskRunner.ManagedTask {

    public final List items;
    public final Service service;

    public ServiceListTask(Service service, ArrayList items) {
        this.service = service;
        // The list is kept as passed, not copied.
        this.items = items;
    }

    @Override
    public void run() {
        try {
            PageRequests.deleteMessages(service, items);
        } catch (Throwable e) {
            Logger.logError(e);
        }
    }
}
