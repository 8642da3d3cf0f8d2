package app.db.tables;

import com.evsanor.dravino.android.core.catalog.Publication;

import io.reactivex.functions.Action;

/**
 * Stores a title's preview size, measured from its thumbnail, in the catalog.
 */
public final class SavePublicationAction implements Action {
    public final NewspaperDao dao;
    public final Publication publication;

    public SavePublicationAction(NewspaperDao dao, Publication publication) {
        this.dao = dao;
        this.publication = publication;
    }

    @Override
    public void run() {
        dao.savePreviewSize(publication);
    }
}
