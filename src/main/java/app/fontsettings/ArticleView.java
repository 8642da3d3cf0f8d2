/*
 * Extends ListView2 with two per-item rendering hooks: an image into an ImageView and a date into
 * a TextView.
 */
package app.fontsettings;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import app.feed.items.TypedFeedItem;

public interface ArticleView extends ListView2 {

    void showImage(TypedFeedItem.ItemType itemType, ImageView image);

    void showDate(TypedFeedItem.ItemType itemType, TextView textView, String s, Date date);
}
