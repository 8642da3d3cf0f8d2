/*
 * Inline comment thread embedded in an article details view. Rows are built into a plain
 * LinearLayout rather than a RecyclerView. Compose requests and layout refreshes go to the
 * listener, which is cast to CommentsThreadListener to reach showAddComment and
 * articleDetailsView. renderComments rebuilds the rows asynchronously through ViewCallable and
 * ViewConsumer and keeps the subscription in disposables2. releaseResources detaches the adapter
 * handler, clears both subscription sets and releases the avatar image.
 */
package com.evsanor.dravino.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.images.GlideCleaner;

import app.media.ViewCallable;
import app.media.ViewConsumer;

import ch.laregione.app.R;

import errors.ErrorLogger;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.newspaperview.MultiViewClickListener;
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.dravino.android.reading.nativeflow.CommentsThreadListener;
import com.evsanor.dravino.android.view.AvatarView;

import app.bookmarks.collections.CommentThreadAdapter;

import app.social.ArticleComments;
import app.social.Comment;

import s00.a_2;

import y00.k_2;

public class RawCommentsThreadView extends BaseCommentsThreadView {
    /**
     * Holds only row-rendering subscriptions, separate from the base class's disposables;
     * releaseResources clears both.
     */
    public final a_2 disposables2 = new a_2();
    public final TextView title;
    public final LinearLayout commentsList;
    public final AvatarView avatar;
    public final Service service2;
    /**
     * Cast to CommentsThreadListener wherever it is used, so any other Callback implementation
     * fails with ClassCastException there.
     */
    public final Callback listener;
    public final Runnable backHandler = new Runnable() {
        @Override
        public void run() {
            // From the compose child it returns to the list; otherwise the details view relayouts
            // its comments section.
            if (viewSwitcher.getDisplayedChild() > 0) {
                showCommentList();
            } else {
                ArticleDetailsView details = ((CommentsThreadListener) listener).articleDetailsView;
                details.updateCommentsLayout();
            }
        }
    };

    public RawCommentsThreadView(Context context, AttributeSet attrs, Callback listener, Service service) {
        super(context, attrs);
        title = (TextView) findViewById(R.id.raw_comments_title);
        commentsList = (LinearLayout) findViewById(R.id.comments_list);
        this.listener = listener;
        avatar = (AvatarView) findViewById(R.id.avatar);
        service2 = service;
        if (service != null) {
            // fullName is preferred and logonName is used when it is null or empty; without a
            // service the avatar is left unset.
            avatar.setUser(TextUtils.isEmpty(service.fullName) ? service.logonName : service.fullName
                    , service.photoUrl);
        }

        View compose = findViewById(R.id.write_comment);
        compose.setOnClickListener(new MultiViewClickListener(this, 4));
    }

    @Override
    public final boolean handleCommentMessage(Message message) {
        if (super.handleCommentMessage(message)) {
            return true;
        }

        switch (message.what) {
            case 100003:
                ((CommentsThreadListener) listener).showAddComment((Comment) message.obj, 100003);
                break;
            case 100004:
                ((CommentsThreadListener) listener).showAddComment((Comment) message.obj, 100004);
                break;
            case 200001: {
                // Re-shows and rebuilds the rows through onLoadFailed, copies postsCount to the
                // article, then relayouts the details view.
                onLoadFailed();
                article.commentCount = commentsModel.postsCount;
                ArticleDetailsView details = ((CommentsThreadListener) listener).articleDetailsView;
                details.updateCommentsLayout();
            }
            break;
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
    public final void onCommentAction(final CommentThreadAdapter.CommentItem item) {
        // the adapter positions include a header item
        final int position = item.position - 1;
        if (position < 0 || position >= commentsList.getChildCount()) {
            return;
        }

        // A fresh view holder replaces the row at that index. When the index is past
        // topLevelComments the holder is inserted without binding.
        CommentThreadAdapter.CommentViewHolder holder =
                (CommentThreadAdapter.CommentViewHolder) commentsSource.onCreateViewHolder(commentsList, 0);
        Comment comment = position < commentsModel.topLevelComments.size() ? commentsModel.topLevelComments.get(position) : null;
        if (comment != null) {
            holder.bindItem(position, comment, getMessageHandler(), service2);
        }
        commentsList.removeViewAt(position);
        commentsList.addView(holder.itemView, position);
    }

    @Override
    public final void showLoading() {
    }

    @Override
    public int getContentView() {
        return R.layout.article_comments_layout_raw;
    }

    @Override
    public final void onCommentsLoaded() {
        renderComments();
        ((CommentsThreadListener) listener).articleDetailsView.updateCommentsLayout();
    }

    @Override
    public final void onLoadFailed() {
        ((LinearLayout) findViewById(R.id.comments_view)).setVisibility(VISIBLE);
        renderComments();
    }

    public final void releaseResources() {
        if (commentsSource != null) {
            commentsSource.handler = null;
        }
        disposables.clear();
        disposables2.d();
        GlideCleaner.clear(getContext(), avatar);
    }

    public final void renderComments() {
        int count = commentsModel.postsCount;
        // The title is hidden for a count of 0 but its text is still formatted with the count.
        title.setVisibility(count > 0 ? VISIBLE : GONE);
        title.setText(getResources().getString(R.string.article_comments, count));

        // Old rows are removed at once; new ones arrive asynchronously through ViewConsumer.
        commentsList.removeAllViews();
        ViewCallable buildViews = new ViewCallable(this, 17);
        q00.l_2 request = new d10.c_2<>(buildViews)
                .n(n10.a_2.b)
                .j(r00.a_2.a());
        // Errors are passed to ErrorLogger(12). The subscription is kept in disposables2 so
        // releaseResources can stop an unfinished render.
        k_2 observer = new k_2<>(new ViewConsumer(this, 16), new ErrorLogger(12), w00.a_2.c);
        request.c(observer);
        disposables2.c(observer);
    }

    /** The loaded thread the rows show (the base view's comments model). */
    public final ArticleComments getThread() {
        return commentsModel;
    }

    /** The layout the rows are added to. */
    public final LinearLayout getContainer() {
        return commentsList;
    }

    /** The adapter that creates and binds the rows. */
    public final CommentThreadAdapter getAdapter() {
        return commentsSource;
    }

    public interface Callback {
        void showAddComment(Comment reply, int opType);
    }
}
