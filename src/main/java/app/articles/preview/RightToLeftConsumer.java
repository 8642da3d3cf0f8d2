/*
 * Success handler for the page-set request in PublicationViewHolder.bind: it reads the reading
 * direction from the JSON response and binds the publication with it.
 */
package app.articles.preview;

import com.google.gson.JsonElement;

import app.reading.layout.PageChooser;
import app.fontsettings.ListView2;
import app.social.FilterState;

import io.reactivex.functions.Consumer;

public final class RightToLeftConsumer implements Consumer {
  public final PublicationViewHolder holder;
  public final FilterState filterState;
  public final ListView2 listView;
  public final PageChooser pageChooser;

  public RightToLeftConsumer(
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
    JsonElement element = (JsonElement) o;
    PublicationViewHolder holder = this.holder;
    holder.getClass();
    // The response must be an object holding a Newspaper object with a boolean IsRightToLeft
    // member; any other shape throws inside accept instead of binding.
    boolean asBoolean = element.getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean();
    holder.bindPublication(filterState, asBoolean, listView, pageChooser);
  }
}
