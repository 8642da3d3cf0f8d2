package app.library;

import java.util.ArrayList;

import app.download.Issue;
import app.download.MyLibraryCatalog;

import com.evsanor.dravino.android.core.Service;

import io.reactivex.functions.Action;

/**
 * Synchronises My Library with the server for one service (as a widget sync when [widget] is
 * set).
 */
public final class CatalogServiceAction implements Action {
    public final MyLibraryCatalog repository;
    public final Service service;
    public final boolean widget;

    public CatalogServiceAction(MyLibraryCatalog repository, Service service, boolean widget) {
        this.repository = repository;
        this.service = service;
        this.widget = widget;
    }

    @Override
    public void run() {
        repository.syncWithServer(service, new ArrayList<Issue>(), new ArrayList<Issue>(), widget);
    }
}
