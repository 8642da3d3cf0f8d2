/*
 * Defines a PopupWindow subclass that only forwards its context, plus a content descriptor whose
 * resource id is always the purchase popup text. DefaultContent is created once, when its class is
 * initialised, and is shared through DEFAULT.
 */
package app.ui3;

import android.content.Context;
import android.widget.PopupWindow;

import ch.laregione.app.R;

public final class ArticlePopup extends PopupWindow {

    public static final int defaultMode = 0;

    public ArticlePopup(Context context) {
        super(context);
    }

    public abstract static class PopupContent {
        public final int contentResId;

        public PopupContent(){
            this.contentResId = R.string.book_reader_purchase_popup_content;
        }

        public static final class DefaultContent extends PopupContent {
            public static final PopupContent.DefaultContent DEFAULT;

            static {
                PopupContent.DefaultContent instance = new PopupContent.DefaultContent();
                DEFAULT = instance;
            }
        }
    }

}
