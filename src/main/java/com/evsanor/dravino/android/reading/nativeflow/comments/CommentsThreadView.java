/*
 * Full-screen comment thread: a RecyclerView of comments and an AddCommentView compose panel,
 * switched through viewSwitcher, under a toolbar. Handler messages the base class does not consume
 * reach handleCommentMessage. There they trigger votes, open the compose panel for a reply or an
 * edit, return to the list with a refresh (200001), and enable or disable the post button.
 * showLoading routes the compose panel's messages into this handler. The load callbacks bind the
 * adapter and scroll to threadKey. Results go out through Listener, which onDetachedFromWindow
 * clears together with the adapter handler and disposables.
 */
package com.evsanor.dravino.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ForwardingCallback;

import app.bridge.ViewErrorConsumer;

import ch.laregione.app.R;

import com.applovin.impl.mediation.debugger.ui.testmode.c_2;
import com.applovin.mediation.nativeAds.a_2;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.RecyclerViewEx;

import app.bookmarks.collections.CommentThreadAdapter;

import app.layout4.Article;

import q00.r_2;

import app.social.Comment;

import app.storage2.DownloadPolicy;

import app.api.VoteApi;

import y00.g_2;

import app.DraviNoApp;

public class CommentsThreadView extends BaseCommentsThreadView {
    public final View content;
    public final RecyclerViewEx recyclerView;

    public Listener listener;
    /**
     * Back behaviour: from the compose panel (child index above 0) it returns to the list; on the
     * list it asks the listener to dismiss. That requires a non-null listener, which is cleared on
     * detach.
     */
    public final Runnable backHandler = new Runnable() {
        @Override
        public void run() {
            if (viewSwitcher.getDisplayedChild() > 0) {
                showCommentList();
                // The keyboard is hidden only once the list (child 0) is actually shown.
                if (viewSwitcher.getDisplayedChild() == 0) {
                    InputMethodManager imm = (InputMethodManager) DraviNoApp.getExistingInstance().appContext.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                }
            } else {
                listener.dismiss();
            }
        }
    };
    public final View dialogBack;

    public CommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = findViewById(R.id.content);
        recyclerView = (RecyclerViewEx) findViewById(R.id.scroll_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayout.VERTICAL, false));

        titleView = (TextView) findViewById(R.id.toolbar_title);
        addCommentView = (AddCommentView) findViewById(R.id.add_comment_view);
        postButton = (TextView) findViewById(R.id.add_comment);
        postButton.setOnClickListener(new c_2(CommentsThreadView.this, 4));

        dialogBack = findViewById(R.id.dialog_back);
        dialogBack.setOnClickListener(new a_2(CommentsThreadView.this, 4));

        updateHeader();
    }

    @Override
    public final boolean handleCommentMessage(Message message) {
        // Messages the base class consumes return true and skip the switch below; every case here
        // falls through to return false.
        if (super.handleCommentMessage(message)) {
            return true;
        }
        switch (message.what) {
            case 100000: {
                // arg1 is passed to VoteApi.vote for the active service's article. The list is
                // refreshed before the vote request is sent.
                final int position = message.arg1;
                refreshComments();
                r_2 request = VoteApi.vote(DraviNoApp.getExistingInstance().getServiceManager().getActiveService(),
                        commentsModel.articleId, position)
                        .i(r00.a_2.a());
                ForwardingCallback onSuccess = new ForwardingCallback(this, 16);
                ViewErrorConsumer onError = new ViewErrorConsumer(this, 21);
                request.c(new g_2<>(onSuccess, onError));
            }
            break;
            case 100003: {
                Comment comment = (Comment) message.obj;
                // obj is the comment to reply to; it goes to the compose panel as the parent.
                addCommentView.startNewComment(comment);
                showAddComment();
            }
            break;
            case 100004: {
                Comment comment = (Comment) message.obj;
                addCommentView.editComment(comment);
                showAddComment();
            }
            break;
            case 200001: {
                // Restores the back button, returns to the list and rebinds every row. The
                // thread's postsCount is then copied to the article before the listener is
                // notified.
                dialogBack.setVisibility(View.VISIBLE);
                showCommentList();
                recyclerView.getAdapter().notifyDataSetChanged();
                article.commentCount = commentsModel.postsCount;
                listener.onCommentSelected(article);
            }
            break;
            // Sent by AddCommentView's text watcher: 200002 when the text is non-empty, 200003
            // when it is empty.
            case 200002:
                postButton.setEnabled(true);
                break;
            case 200003:
                postButton.setEnabled(false);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public final void onCommentAction(CommentThreadAdapter.CommentItem item) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Positions outside the adapter's current range are ignored, not refreshed.
        if (adapter != null
                && item.position >= 0
                && adapter.getItemCount() > item.position) {
            adapter.notifyItemChanged(item.position);
        }
    }

    @Override
    public final void showLoading() {
        // Routes the compose panel's text and submit messages into this view's handler.
        addCommentView.handler = getMessageHandler();
    }

    @Override
    public int getContentView() {
        return R.layout.article_comments_layout;
    }

    @Override
    public final void onCommentsLoaded() {
        // Assumes an adapter is already set on the list.
        recyclerView.getAdapter().notifyDataSetChanged();
        listener.onCommentSelected(article);
        updateHeader();
    }

    @Override
    public final void onLoadFailed() {
        // Binds the thread into the list and the compose panel. When the thread has no top-level
        // comments, it either reports onNoComments (downloads not allowed) or opens the panel for
        // a new top-level comment with a null parent, and hides the back button.
        addCommentView.setCommentsThread(commentsModel);
        if (commentsModel.topLevelComments.size() == 0) {
            if (!DownloadPolicy.isDownloadAllowed(service)) {
                listener.onNoComments();
            } else {
                addCommentView.startNewComment(null);
                showAddComment();
            }
            dialogBack.setVisibility(GONE);
        }

        updateHeader();
        recyclerView.setVisibility(VISIBLE);
        recyclerView.setAdapter(commentsSource);
        // scroll to the requested comment; the list starts with a header item
        int commentIndex = -1;
        if (threadKey != null) {
            for (int i = 0; i < commentsModel.topLevelComments.size(); i++) {
                if (threadKey.equals(commentsModel.topLevelComments.get(i).postId)) {
                    commentIndex = i;
                    break;
                }
            }
        }
        // A match at top-level index 2 scrolls to position 3. No match, or a null threadKey, gives
        // -1 + 1 = 0, the header.
        int index = commentIndex + 1;
        recyclerView.scrollToPosition(index);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before super, so late callbacks such as backHandler's dismiss need a listener
        // set again.
        listener = null;
        if (commentsSource != null) {
            commentsSource.handler = null;
        }
        disposables.clear();
        super.onDetachedFromWindow();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setService(Service service) {
        super.setService(service);
        // The adapter needs the same service; commentsSource must already exist.
        commentsSource.service = service;
    }

    public interface Listener {
        void dismiss();

        void onCommentSelected(Article article);

        void onNoComments();
    }

}
