/*
 * Takes the string emitted by MediaUrls.thumbnailUrls in NewspaperCardViewHolder.loadCover and
 * starts the Glide loads for the card's cover. If the holder's cover width is still 0, it first
 * sends a request built from a clone into a CoverSizeTarget. It then passes a second key from that
 * clone, with another priority, as the thumbnail of the full request. Otherwise the full request
 * gets a thumbnail request with a null model. Both targets are stored on the holder, so its bind()
 * and later loads can clear them.
 */
package app.articles.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.bitmap.SizeSteps;
import app.bitmap.ThumbnailRequest;
import app.images.CacheKeys;
import app.images.GlideCleaner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.Executors;

import io.reactivex.functions.Consumer;

import java.util.concurrent.Executor;

public final class CoverImageConsumer implements Consumer {
  public final NewspaperCardViewHolder holder;
  public final Context context;
  public final ThumbnailRequest request;
  public final boolean compact;

  public CoverImageConsumer(NewspaperCardViewHolder holder, Context context, ThumbnailRequest request, boolean compact) {
    this.holder = holder;
    this.context = context;
    this.request = request;
    this.compact = compact;
  }

  @Override
  public final void accept(Object o) {
    String s = (String) o;
    NewspaperCardViewHolder viewHolder = holder;
    viewHolder.getClass();
    // An empty or null string starts no load and leaves the holder's targets as they were.
    if (!TextUtils.isEmpty(s)) {
      CoverSizeTarget previousTarget = viewHolder.coverTarget;
      Context c = this.context;
      // A size load still pending from an earlier emission is cleared first, so it cannot resize
      // this card afterwards.
      GlideCleaner.clearTarget(c, previousTarget);
      viewHolder.coverTarget = null;
      int width = viewHolder.coverBounds.width();
      Executor executor = Executors.mainThreadExecutor();
      ThumbnailRequest sizedRequest = this.request;
      CacheKeys key;
      if (width == 0) {
        // The cover size is still unknown: load a tiny version first to measure it.
        ThumbnailRequest smallRequest = (ThumbnailRequest) sizedRequest.clone();
        smallRequest.priority = SizeSteps.snapLarge(1);
        RequestBuilder<Drawable> sizeRequest = Glide.with(c).load(CacheKeys.create(s, smallRequest.buildQueryString()));
        CoverSizeTarget sizeTarget = new CoverSizeTarget(viewHolder);
        sizeRequest.into(sizeTarget);
        viewHolder.coverTarget = sizeTarget;
        smallRequest.priority = SizeSteps.snapLarge(80);
        key = CacheKeys.create(s, smallRequest.buildQueryString());
      } else {
        key = null;
      }
      RequestBuilder<Drawable> imageRequest = Glide.with(c).load(CacheKeys.create(s, sizedRequest.buildQueryString()))
              .thumbnail(Glide.with(c).load(key));
      CoverImageTarget imageTarget = new CoverImageTarget(viewHolder, compact);
      imageRequest.into(imageTarget);
      viewHolder.imageTarget = imageTarget;
    }
  }
}
