/*
 * Feed card for a publication's page set, showing an owner line, page thumbnails, an avatar and a
 * context-menu button. The six-argument bind finds the reading direction from the catalog when the
 * title is there. Otherwise it sends a page-set request, which RightToLeftConsumer or
 * ErrorLoggingConsumer completes. Every path ends in bindPublication. Subscriptions are handed to
 * disposables, and the no-argument bind calls its d() after clearing the page and avatar images.
 */
package app.articles.preview;

import android.view.View;
import android.widget.TextView;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.reading.nativeflow.views.PageSetView;
import com.evsanor.dravino.android.view.AvatarView;

import app.DraviNoApp;
import app.account.MultiActionClickListener;
import app.api.PagesetRequests;
import app.article.popup.OpenSource;
import app.cache.EventBus;
import events.ClearPageSetEvent;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.fontsettings.ListView2;
import app.images.GlideCleaner;
import app.media.CallbackRouter;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;
import app.social.FilterState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import s00.a_2;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;

public final class PublicationViewHolder extends BaseFeedViewHolder {
  public static final int unusedFlag;

  public Service service;
  public final a_2 disposables;
  public final TextView ownerView;
  public final PageSetView pageSetView;
  public final AvatarView avatarView;
  public final View contextMenuView;

  @Override
  public final void bind() {
    PageSetView pageSet = this.pageSetView;
    GlideCleaner.clear(pageSet.getContext(), pageSet.singlePageView);
    GlideCleaner.clear(this.itemView.getContext(), this.avatarView);
    this.disposables.d();
  }

  @Override
  public final void bind(
          Service service,
          FeedItem feedItem,
          ListView2 listView2,
          PdfDocumentController pdfDocumentController,
          PageChooser pageChooser,
          OpenSource openSource) {
    ArticleItem articleItem = (ArticleItem) feedItem;
    this.service = service;
    FilterState filterState = articleItem.article;
    // Looks the title up in the catalog by the filter state's label, passing null as the first
    // argument. A hit binds at once; a miss waits for the request below to answer.
    Publication publication = DraviNoApp.getExistingInstance().getNewspaperDao().findPublication(null, filterState.label);
    a_2 disposables = this.disposables;
    if (publication != null) {
      // A catalog hit gives the title's reading direction without a request.
      bindPublication(filterState, publication.rightToLeft, listView2, pageChooser);
    } else {
      // The publication is not in the catalog, so its layout direction is requested from the server.
      e10.v_2 request = PagesetRequests.pagesetRequest(service, filterState.title);
      CallbackRouter mapper = new CallbackRouter(service, 23);
      // The request and CallbackRouter(service, 23), cast to an Rx Function, are combined by
      // e10.m_2. Its value reaches RightToLeftConsumer and its failure reaches
      // ErrorLoggingConsumer, both with the same filter state, list and page chooser.
      Single single = new e10.m_2<>(request, (io.reactivex.functions.Function) mapper).i(AndroidSchedulers.mainThread());
      ConsumerSingleObserver subscriber = new ConsumerSingleObserver<>(
              new RightToLeftConsumer(this, filterState, listView2, pageChooser),
              new ErrorLoggingConsumer(this, filterState, listView2, pageChooser));
      single.subscribe(subscriber);
      disposables.c(subscriber);
    }
    // Subscribes to ClearPageSetEvent on the EventBus with an androidx k_2(15) handler. This runs
    // on either branch, and the subscription is handed to disposables.
    disposables.c(
            EventBus.INSTANCE
                    .observe(ClearPageSetEvent.class)
                    .g(AndroidSchedulers.mainThread())
                    .h(new androidx.fragment.app.k_2(15)));
  }

  /**
   * Called from the catalog path, RightToLeftConsumer and ErrorLoggingConsumer (with rightToLeft
   * false). It shows sortKey as the owner text and gives it to the avatar, fills the page set with
   * the items, count and direction, and wires the context menu to a MultiActionClickListener for
   * this filter state.
   */
  public final void bindPublication(
          FilterState filterState,
          boolean rightToLeft,
          ListView2 listView,
          PageChooser pageChooser) {
    String sortKey = filterState.sortKey;
    this.ownerView.setText(sortKey);
    ArrayList items = filterState.items;
    this.pageSetView.populate(items, filterState.count, rightToLeft, true, listView, pageChooser);
    this.avatarView.setAvatar(filterState.sortKey, filterState.query);
    MultiActionClickListener listener = new MultiActionClickListener(this, listView, filterState, 2);
    this.contextMenuView.setOnClickListener(listener);
  }

  static {
    unusedFlag = 0;
  }

  public PublicationViewHolder(View view) {
    super(view);
    this.disposables = new a_2();
    this.ownerView = (TextView) view.findViewById(R.id.owner);
    this.pageSetView = (PageSetView) view.findViewById(R.id.pages_frame);
    this.avatarView = (AvatarView) view.findViewById(R.id.avatar);
    this.contextMenuView = view.findViewById(R.id.image_contextMenu);
  }
}
