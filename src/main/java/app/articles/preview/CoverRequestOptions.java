/*
 * ThumbnailRequest built from a NewspaperInfo for a GiftViewHolder. buildRequest ignores its view
 * argument and calls loadThumbnail with 80 and the holder's itemView.
 */
package app.articles.preview;

import android.view.View;

import app.bitmap.ThumbnailRequest;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

public final class CoverRequestOptions extends ThumbnailRequest {
  public final GiftViewHolder holder;

  public CoverRequestOptions(GiftViewHolder holder, NewspaperInfo info) {
    super(info);
    this.holder = holder;
  }

  @Override
  public final RequestBuilder buildRequest(View view) {
    return loadThumbnail(80, this.holder.itemView);
  }
}
