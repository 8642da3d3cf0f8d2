/*
 * Action that marks the holder's gift item as claimed and looks up the stored publication by the
 * issue's title, sending the result to TaggedListener with the holder. It then hides the open
 * button (8 is View.GONE), sets the menu_issue_open text and dismisses progress.
 */
package app.articles.preview;

import ch.laregione.app.R;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import app.DraviNoApp;
import app.bridge.TaggedListener;
import app.fontsettings.ListView2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class OpenIssueRunnable implements Action {
  public final GiftViewHolder target;

  public OpenIssueRunnable(GiftViewHolder target) {
    this.target = target;
  }

  @Override
  public final void run() {
    GiftViewHolder holder = this.target;
    holder.giftItem.claimed = true;
    Single single = DraviNoApp.getExistingInstance()
            .getNewspaperDao()
            .observePublication(holder.giftItem.issueInfo.title)
            .i(AndroidSchedulers.mainThread());
    // Errors go to RxJava's ON_ERROR_MISSING consumer, which reports them to
    // RxJavaPlugins.onError.
    ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new TaggedListener(holder, 27), Functions.ON_ERROR_MISSING);
    single.subscribe(observer);
    holder.disposables.c(observer);
    holder.openButton.setVisibility(8);
    holder.thumbnailTitle.setText(R.string.menu_issue_open);
    holder.dismissProgress();
    ListView2 listView = holder.listView;
    // The newspaper info is shown only when the holder has a list view and the gift carries issue
    // info.
    if (listView != null) {
      NewspaperInfo info = holder.giftItem.issueInfo;
      if (info != null) {
        listView.showNewspaperInfo(info);
      }
    }
  }
}
