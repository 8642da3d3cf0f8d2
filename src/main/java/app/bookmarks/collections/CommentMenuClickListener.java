/*
 * Builds and shows a context menu for one comment when its menu control is tapped. The entries
 * depend on whether the signed-in account wrote the comment. Each entry's SparseArray key later
 * becomes the item id that ItemSelectedListener turns into a handler message. The menu is anchored
 * to the row's contextMenu view and tied to that row by a layout-change listener, which the
 * dialog's dismiss listener removes again.
 */
package app.bookmarks.collections;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import app.DraviNoApp;
import app.social.Comment;
import app.ui3.AnchoredListDialog;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.RecyclerViewEx;

public final class CommentMenuClickListener implements View.OnClickListener {
    public final Comment item;
    public final Handler handler;
    public final Service service;
    public final CommentThreadAdapter.CommentViewHolder holder;

    public CommentMenuClickListener(CommentThreadAdapter.CommentViewHolder commentViewHolder, Handler handler, Comment comment, Service service) {
        this.holder = commentViewHolder;
        this.handler = handler;
        this.item = comment;
        this.service = service;
    }

    /**
     * Resolves the string resource through the application-wide context, so the label does not
     * depend on the clicked view's context; the listener argument is only dereferenced.
     */
    public static String getMenuString(CommentMenuClickListener commentMenuClickListener, int i) {
        commentMenuClickListener.getClass();
        return DraviNoApp.getExistingInstance().appContext.getString(i);
    }

    @Override
    public final void onClick(View view) {
        final boolean shareHidden;
        Context context = view.getContext();
        SparseArray<String> ownCommentMenu;
        // Keys are fixed per action across both menus (0 share, 1 copy, 2 edit, 3 delete, 4
        // report), matching the cases ItemSelectedListener switches on, so a key may be absent but
        // is never renumbered.
        if (this.service.accountNumber == this.item.userAccountNumber) {
            ownCommentMenu = new OwnCommentMenu();
            ownCommentMenu.put(0, getMenuString(this, R.string.share_comment));
            ownCommentMenu.put(1, getMenuString(this, R.string.menu_copy));
            ownCommentMenu.put(2, getMenuString(this, R.string.edit));
            ownCommentMenu.put(3, getMenuString(this, R.string.delete_comment));
        } else {
            ownCommentMenu = new OtherCommentMenu();
            ownCommentMenu.put(0, getMenuString(this, R.string.share_comment));
            ownCommentMenu.put(1, getMenuString(this, R.string.menu_copy));
            ownCommentMenu.put(4, getMenuString(this, R.string.report_comment));
        }
        shareHidden = DraviNoApp.getExistingInstance().getAppConfiguration().featureFlags.isHideSharing;
        // Removing key 0 leaves the other keys untouched, so the remaining entries still map to
        // the same actions.
        if (shareHidden) {
            ownCommentMenu.remove(0);
        }
        final AnchoredListDialog anchoredListDialog = new AnchoredListDialog(context, R.style.ContextDialog);
        anchoredListDialog.getDelegate().requestWindowFeature(1);
        anchoredListDialog.listView = new ListView(anchoredListDialog.getContext());
        anchoredListDialog.itemNames = ownCommentMenu;
        // SparseArray keeps its keys sorted, so valueAt fills labels in key order; for another
        // user's comment with sharing hidden, keys 1 and 4 give two items, copy then report.
        anchoredListDialog.items = new String[ownCommentMenu.size()];
        for (int i = 0; i < ownCommentMenu.size(); i++) {
            anchoredListDialog.items[i] = ownCommentMenu.valueAt(i);
        }
        // The outer mode 1 listener hands the click to the dialog together with the inner mode 0
        // listener, which posts the message for this comment.
        anchoredListDialog.listView.setOnItemClickListener(new ItemSelectedListener(1, anchoredListDialog, new ItemSelectedListener(0, this.handler, this.item)));
        anchoredListDialog.showAt(this.holder.contextMenu);
        // Close the menu once the row is laid out again.
        final RecyclerViewEx.OnGalleryLayoutChangeListener layoutListener = new RecyclerViewEx.OnGalleryLayoutChangeListener() {
            @Override
            public final void onLayoutSizeChanged() {
                // It unregisters itself before dismissing, so it fires at most once for each time
                // the menu is opened.
                CommentMenuClickListener.this.holder.itemView.removeOnLayoutChangeListener(this);
                if (anchoredListDialog.isShowing()) {
                    anchoredListDialog.dismiss();
                }
            }
        };
        this.holder.itemView.addOnLayoutChangeListener(layoutListener);
        // Whatever closes the dialog, the layout listener is removed here so the row's view does
        // not keep it after the menu is gone.
        anchoredListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommentMenuClickListener.this.holder.itemView.removeOnLayoutChangeListener(layoutListener);
            }
        });
    }
}
