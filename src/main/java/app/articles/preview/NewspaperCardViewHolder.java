/*
 * Feed card that shows a newspaper title's cover as a full-width background behind a
 * NewspaperListView of its story items, with a favourite button. The six-argument bind stores the
 * catalog entry, stories and layout objects, sizes the card and calls loadCover. The cover targets
 * write the measured size into coverBounds and call layoutCover, which resizes the background and
 * only then shows the list. The holder keeps the current Glide targets and a disposables
 * container. The no-argument bind clears both and zeroes coverBounds, so the next cover is
 * measured again.
 */
package app.articles.preview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.analytics.customprofiles.TaskCallbackAdapter;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.dravino.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

import app.DraviNoApp;
import app.api.MediaUrls;
import app.article.popup.OpenSource;
import app.bitmap.ThumbnailRequest;
import app.bridge.ChannelDispatcher;
import app.feed.FeedViewHolderFactory;
import app.feed.items.CatalogItem;
import app.feed.items.FeedItem;
import app.fontsettings.ListView2;
import app.homefeed.SettingsActionClickListener;
import app.images.GlideCleaner;
import app.media.CallbackRouter;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PageChooser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import s00.a_2;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;

public final class NewspaperCardViewHolder extends BaseFeedViewHolder {
  public static final int unusedFlag = 0;

  public final String tag;

  /**
   * Cover size in pixels, held in right and bottom with left and top at 0. A zero width or height
   * means the size is unknown: CoverImageConsumer then adds a measuring load, and layoutCover
   * falls back to a default height and hides the list.
   */
  public final Rect coverBounds;

  /**
   * This and coverMaxWidth are both added to the card height in layoutCover and subtracted from
   * the screen width for the default item height.
   */
  public final int coverMinWidth;

  public final int coverMaxWidth;

  public final a_2 disposables;

  public Service service;

  public boolean isFavorite;

  public Publication catalogItem;

  public ListView2 feedCover;

  public PageChooser layoutInfo;

  public ArrayList storyList;

  /**
   * Target of the measuring load, kept so that a new emission or bind() can clear it.
   */
  public CoverSizeTarget coverTarget;

  /**
   * Target of the full cover load, cleared by loadCover before each new load and by bind().
   */
  public CoverImageTarget imageTarget;

  public final AnimatedImageSwitcher backgroundSwitcher;

  public final View favoriteButton;

  public final ImageView favoriteIcon;

  public final ProgressBar favoriteProgress;

  public final TextView favoriteText;

  public final NewspaperListView newspaperList;

  public final View tintView;

  public NewspaperCardViewHolder(View view) {
    super(view);
    this.tag = NewspaperCardViewHolder.class.getSimpleName();
    this.coverBounds = new Rect();
    this.coverMinWidth = FeedViewHolderFactory.dpToPx(62);
    this.coverMaxWidth = FeedViewHolderFactory.dpToPx(108);
    this.disposables = new a_2();
    this.backgroundSwitcher = (AnimatedImageSwitcher) view.findViewById(R.id.background);
    this.newspaperList = (NewspaperListView) view.findViewById(R.id.newspaperListView);
    this.favoriteIcon = (ImageView) view.findViewById(R.id.favoriteIcon);
    this.favoriteText = (TextView) view.findViewById(R.id.favoriteText);
    this.favoriteProgress = (ProgressBar) view.findViewById(R.id.favoriteProgress);
    this.tintView = view.findViewById(R.id.tintView);
    this.favoriteButton = view.findViewById(R.id.favorite);
    this.favoriteButton.setOnClickListener(new SettingsActionClickListener(this, 15));
    this.newspaperList.setListener(new CallbackRouter(this, 22));
  }

  @Override
  public final void bind() {
    Context context = this.itemView.getContext();
    this.disposables.d();
    AnimatedImageSwitcher animatedImageSwitcher = this.backgroundSwitcher;
    GlideCleaner.clear(context, animatedImageSwitcher.getBackgroundImage());
    GlideCleaner.clear(context, animatedImageSwitcher.getForegroundImage());
    GlideCleaner.clearTarget(context, this.imageTarget);
    this.imageTarget = null;
    GlideCleaner.clearTarget(context, this.coverTarget);
    this.coverTarget = null;
    this.newspaperList.setAdapter(null);
    Rect rect = this.coverBounds;
    rect.right = 0;
    rect.bottom = 0;
  }

  @Override
  public final void updateParallax(int scrollOffset) {
    // Integer half of the scroll offset. The list is moved only when the stored value is -1 or
    // larger, so the stored shift never grows. For example, an offset of 300 gives 150: a stored
    // 200 becomes 150, while a stored 100 stays.
    int halfOffset = scrollOffset / 2;
    int current = placeholderHeight;
    if (current == -1 || current > halfOffset) {
      placeholderHeight = halfOffset;
      this.newspaperList.setTranslationX((float) halfOffset);
    }
  }

  @Override
  public final void bind(
          Service service,
          FeedItem feedItem,
          ListView2 listView2,
          PdfDocumentController pdfDocumentController,
          PageChooser pageChooser,
          OpenSource openSource) {
    CatalogItem catalogItem = (CatalogItem) feedItem;
    this.service = service;
    this.catalogItem = catalogItem.catalogEntry;
    this.storyList = catalogItem.subItems;
    // Watches the stored publication for this entry's cid. Values go to ChannelDispatcher and
    // errors to TaskCallbackAdapter, both built with this holder, and the observer is handed to
    // disposables.
    Single single = DraviNoApp.getExistingInstance().getNewspaperDao().observePublication(catalogItem.catalogEntry.cid).i(AndroidSchedulers.mainThread());
    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ChannelDispatcher(this, 27), new TaskCallbackAdapter(this, 23));
    single.subscribe(observer);
    this.disposables.c(observer);
    // layoutInfo and feedCover must be set before layoutCover and loadCover below, which read
    // layoutInfo.screenWidth and give feedCover to the list.
    this.layoutInfo = pageChooser;
    this.feedCover = listView2;
    this.isFavorite = this.catalogItem.favorite;
    updateFavorite();
    layoutCover();
    loadCover(this.catalogItem, false);
  }

  /**
   * The title the card's list snapped to becomes the card's title: its cover is shown behind the
   * list (NewspaperListView.selectItemAt).
   */
  public final void selectPublication(Publication publication, boolean animated) {
    this.catalogItem = publication;
    loadCover(publication, animated);
  }

  public final void loadCover(Publication publication, boolean animated) {
    Context context = this.itemView.getContext();
    // Clearing the previous full load first keeps an older cover from landing after this one. The
    // measuring target is cleared later, in CoverImageConsumer.
    GlideCleaner.clearTarget(context, this.imageTarget);
    this.imageTarget = null;
    ThumbnailRequest thumbnailRequest = new ThumbnailRequest(publication);
    // The priority field gets half the screen width, for example 540 on a 1080 px screen; the int
    // cast also gives 540 for 1081.
    thumbnailRequest.priority = (int) (((double) this.layoutInfo.screenWidth) / 2.0d);
    Service currentService = this.service;
    if (currentService != null) {
      Single single = MediaUrls.thumbnailUrls(currentService).i(AndroidSchedulers.mainThread());
      ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new CoverImageConsumer(this, context, thumbnailRequest, animated), Functions.ON_ERROR_MISSING);
      single.subscribe(observer);
      this.disposables.c(observer);
    }
  }

  /**
   * Sizes the background and tint to the screen width. The height is both cover margins plus the
   * item height plus shadow2's top and bottom padding. If the cover size is unknown, the item
   * height is the screen width minus both margins and the list stays invisible; otherwise the item
   * width is scaled by the cover's aspect ratio. For example, with dpToPx doubling its argument on
   * a 1080 px screen: itemWidth is (1080 - 80) / 1.25 = 800, and a 300 x 400 cover gives 800 * 400
   * / 300 = 1066, for a height of 216 + 124 + 1066 plus the padding.
   */
  public final void layoutCover() {
    int screenWidth = this.layoutInfo.screenWidth;
    Rect rect = new Rect();
    this.itemView.getContext().getResources().getDrawable(R.drawable.shadow2).getPadding(rect);
    int itemWidth = (int) (((float) (screenWidth - (FeedViewHolderFactory.dpToPx(20) * 2))) / 1.25f);
    int maxWidth = this.coverMaxWidth;
    int minWidth = this.coverMinWidth;
    int itemHeight = screenWidth - maxWidth - minWidth;
    Rect bounds = this.coverBounds;
    if (bounds.width() > 0 && bounds.height() > 0) {
      itemHeight = (int) (((((float) itemWidth) * 1.0f) * ((float) bounds.height())) / ((float) bounds.width()));
    }
    int totalHeight = maxWidth + minWidth + itemHeight + rect.top + rect.bottom;
    this.backgroundSwitcher.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, totalHeight));
    this.tintView.getLayoutParams().width = screenWidth;
    this.tintView.getLayoutParams().height = totalHeight;
    this.tintView.requestLayout();
    NewspaperListView listView = this.newspaperList;
    if (bounds.width() <= 0 || bounds.height() <= 0) {
      listView.setVisibility(View.INVISIBLE);
      return;
    }
    listView.setVisibility(View.VISIBLE);
    listView.viewWidth = itemWidth;
    listView.viewHeight = itemHeight;
    listView.dataLoader = this.feedCover;
    listView.layoutMetrics = this.layoutInfo;
    NewspaperListView.NewspaperAdapter adapter = (NewspaperListView.NewspaperAdapter) listView.getAdapter();
    // The adapter is created once and reused; later calls only swap in the current storyList and
    // notify it.
    if (adapter == null) {
      adapter = listView.new NewspaperAdapter();
      listView.setAdapter(adapter);
    }
    adapter.items = this.storyList;
    adapter.notifyDataSetChanged();
  }

  public final void updateFavorite() {
    // Puts the favourite button back in its idle, enabled state, with the icon and label matching
    // isFavorite.
    this.favoriteProgress.setVisibility(View.INVISIBLE);
    this.favoriteButton.setEnabled(true);
    this.favoriteIcon.setImageResource(this.isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
    this.favoriteText.setText(this.isFavorite ? R.string.my_publication : R.string.add_my_publications);
  }
}
