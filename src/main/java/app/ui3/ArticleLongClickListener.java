/*
 * Opens a copy, select-all and share context menu when the article text view is long-pressed. It
 * first moves the selection highlight to this view. It then builds a ContextMenuDialog whose list
 * clicks pass through ItemSelectedListener to an ArticleMenuClickListener. DismissListener clears
 * the selection again when the menu closes.
 */
package app.ui3;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ch.laregione.app.R;

import app.DraviNoApp;
import app.bookmarks.collections.ItemSelectedListener;

import com.evsanor.dravino.android.view.ArticleMenuClickListener;
import com.evsanor.dravino.android.view.ArticleText;

public final class ArticleLongClickListener implements View.OnLongClickListener {
    public final ArticleText articleText;
    public final TextView textView;

    public ArticleLongClickListener(ArticleText articleText, TextView textView) {
        this.articleText = articleText;
        this.textView = textView;
    }

    @Override
    public final boolean onLongClick(View v) {
        int contentMode = ArticleText.contentMode;
        articleText.clearSelection();

        final TextView selectableContent = textView;
        articleText.highlight(selectableContent);

        String[] strArray = new String[]{
            ArticleText.getString(R.string.menu_copy),
            ArticleText.getString(R.string.select_all),
            ArticleText.getString(R.string.btn_share)
        };
        boolean modFeatures = DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.isHideSharing;
        // When the isHideSharing feature flag is on, share is left out and only copy and select
        // all are offered; their positions 0 and 1 stay the same either way.
        String[] menuItems = modFeatures
            ? new String[]{ArticleText.getString(R.string.menu_copy), ArticleText.getString(R.string.select_all)}
            : strArray;
        ContextMenuDialog menu = new ContextMenuDialog(selectableContent.getContext(), R.style.ContextDialog);
        menu.getDelegate().requestWindowFeature(1);
        // The list view is created here and given its items and click listener before showAt
        // displays the dialog.
        menu.listView = new ListView(menu.getContext());
        menu.setItems(menuItems);

        ArticleMenuClickListener menuClickListener = new ArticleMenuClickListener(articleText, menu);
        ItemSelectedListener digestMenuClickListener = new ItemSelectedListener(1, menu, menuClickListener);
        menu.listView.setOnItemClickListener(digestMenuClickListener);

        // Type 0 makes the dismiss listener clear the article's selection, undoing the highlight
        // set above.
        menu.setOnDismissListener(new DismissListener(articleText, 0));

        menu.showAt(selectableContent);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
