/*
 * Binds the comments dialog layout to typed fields. inflate builds the view tree detached and
 * hands its root to bind, which looks up the one required child and throws at once if it is
 * absent. The binding only holds the views it was given.
 */
package com.evsanor.dravino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.laregione.app.R;

import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView;

/**
 * Views of layout dialog_fragment_comments_thread: the comments dialog with its thread view.
 */
public final class DialogFragmentCommentsThreadBinding implements ViewBinding {
    public final FrameLayout root;
    public final CommentsThreadView bottomThreadView;

    public DialogFragmentCommentsThreadBinding(FrameLayout root, CommentsThreadView bottomThreadView) {
        this.root = root;
        this.bottomThreadView = bottomThreadView;
    }

    public static DialogFragmentCommentsThreadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes parent supply only layout parameters. The root is then added by hand
        // when asked, so parent must not be null in that case.
        View root = inflater.inflate(R.layout.dialog_fragment_comments_thread, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogFragmentCommentsThreadBinding bind(View view) {
        // Searches below the root, skipping the root itself, and yields null when nothing there
        // has the id.
        CommentsThreadView thread = ViewBindings.findChildViewById(view, R.id.bottom_thread_view);
        if (thread == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bottom_thread_view));
        }
        // The root itself must be a FrameLayout, or this cast throws ClassCastException.
        return new DialogFragmentCommentsThreadBinding((FrameLayout) view, thread);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
