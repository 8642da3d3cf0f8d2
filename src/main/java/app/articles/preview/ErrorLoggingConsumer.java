/*
 * Error handler for the page-set request in PublicationViewHolder.bind. It logs the throwable and
 * still binds the publication, passing false for right-to-left, so the card is bound even when the
 * direction could not be fetched.
 */
package app.articles.preview;

import app.reading.layout.PageChooser;
import app.fontsettings.ListView2;
import logging.Logger;
import app.social.FilterState;

import io.reactivex.functions.Consumer;

public final class ErrorLoggingConsumer implements Consumer {
  public final PublicationViewHolder holder;
  public final FilterState filterState;
  public final ListView2 listView;
  public final PageChooser pageChooser;

  public ErrorLoggingConsumer(
          PublicationViewHolder holder,
          FilterState filterState,
          ListView2 listView,
          PageChooser pageChooser) {
    this.holder = holder;
    this.filterState = filterState;
    this.listView = listView;
    this.pageChooser = pageChooser;
  }

  @Override
  public final void accept(Object o) {
    Throwable e = (Throwable) o;
    PublicationViewHolder holder = this.holder;
    holder.getClass();
    Logger.logError(e);
    holder.bindPublication(filterState, false, listView, this.pageChooser);
  }
}
