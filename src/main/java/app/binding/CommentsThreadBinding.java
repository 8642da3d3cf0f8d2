/*
 * Holds two comment-thread views for one layout. The constructor takes them top first, then
 * bottom, and getRoot hands the top view to callers as the layout's root.
 */
package app.binding;

import android.view.View;

import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView;

import androidx.viewbinding.ViewBinding;

public final class CommentsThreadBinding implements ViewBinding {
    public final CommentsThreadView bottomThreadView;
    public final CommentsThreadView topThreadView;

    /**
     * Argument order matters: the first view becomes topThreadView, and so the root; the second
     * becomes bottomThreadView.
     */
    public CommentsThreadBinding(CommentsThreadView commentsThreadView, CommentsThreadView commentsThreadView2) {
        this.topThreadView = commentsThreadView;
        this.bottomThreadView = commentsThreadView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.topThreadView;
    }
}
