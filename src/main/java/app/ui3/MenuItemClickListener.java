package app.ui3;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.dravino.android.view.ArticleMenuClickListener;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {

    public final ArticleMenuClickListener menu;

    public MenuItemClickListener(ArticleMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int item, long id) {
        // Position 0 copies and 1 shares. Any other position is ignored.
        switch (item) {
            case 0: {
                menu.copyArticleWithCopyright();
                break;
            }

            case 1: {
                menu.shareArticle();
                break;
            }
        }
    }
}
