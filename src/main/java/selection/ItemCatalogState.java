package selection;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.catalog.Publication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.branding.NotificationTitlesItem;
import app.catalog.item.CatalogState;
import app.core.OrderHelper;
import openbook.LibraryItemWrapper;

/**
 * What the order form has loaded and chosen so far: the title and its issue selection, its
 * supplements and the other issues, the services that carry it. The view model reads and writes
 * the fields directly; the screen gets copies of them through its view state.
 */
public final class ItemCatalogState {
    /** The issue the user is about to order: title id, date, service and the order switches. */
    public OrderHelper.IssueSelection newspaperInfo;
    /** The title shown by the form (a clone per listed issue carries that issue's date). */
    public Publication mSelectedNewspaper;
    /** The main title of the family the selected title belongs to (itself when it has no parent). */
    public Publication alternate;
    /** The supplements of the title, as loaded with it. */
    public List<Publication> supplements;
    /** The sections shown under the issue: supplements and the other issues. */
    public ArrayList<CatalogState.Section2> mSubItems;
    /** The issue dates of the title, newest first; null until they are loaded. */
    public List<IssueDateInfo> issues;
    /** The services the user can order from. */
    public List<Service> services;
    /** The service the caller fixed for this order, or null to let the user choose. */
    public Service fixedService;
    /** The services (hotzones) that carry the title, filled when the title is loaded. */
    public LinkedList<Service> mirovikList;
    /** The library entry of the selected issue, when the library offers it. */
    public LibraryItemWrapper myLibraryGroup;
    /** An ad makes the issue readable without a purchase. */
    public boolean isAdAvailable;
    /** The last known follow state of the title, shown until the server answers. */
    public boolean isFavoriteCache;
    /** The form was opened to download the issue right away (consumed once). */
    public boolean isDownloadRequested;
    /** The form was opened from the followed titles. */
    public boolean fromFavorites;
    /** The download state of the order in progress (3 = opening or downloading). */
    public int downloadStatus;
    /** The title list is being loaded. */
    public boolean loading;
    /** The co-branding titles of the service ("brought to you by" ...), when it has them. */
    public NotificationTitlesItem listener;
}
