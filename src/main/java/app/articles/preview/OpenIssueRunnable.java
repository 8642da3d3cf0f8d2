package app.articles.preview;

import ch.laregione.app.R;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import app.DraviNoApp;
import app.bridge.TaggedListener;
import app.fontsettings.ListView2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

/**
 * Marks a gift as opened, refreshes its publication and updates the button UI.
 */
public final class OpenIssueRunnable implements Action {
  public final GiftViewHolder target;

  public OpenIssueRunnable(GiftViewHolder target) {
    this.target = target;
  }

  @Override
  public final void run() {
    GiftViewHolder holder = this.target;
    // Set first so that rebinds show the opened state.
    holder.giftItem.opened = true;
    Single single = DraviNoApp.getExistingInstance()
            .getNewspaperDao()
            .observePublication(holder.giftItem.info.title)
            .i(AndroidSchedulers.mainThread());
    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new TaggedListener(holder, 27), Functions.e);
    single.c(observer);
    holder.disposables.c(observer);
    holder.openButton.setVisibility(8);
    holder.thumbnailTitle.setText(R.string.menu_issue_open);
    holder.dismissProgress();
    ListView2 listView = holder.itemListener;
    if (listView != null) {
      NewspaperInfo info = holder.giftItem.info;
      // Nothing is shown if the gift has no info.
      if (info != null) {
        listView.showNewspaperInfo(info);
      }
    }
  }
}
