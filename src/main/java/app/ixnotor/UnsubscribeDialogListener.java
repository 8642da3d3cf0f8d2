/*
 * On an item click it builds an alert dialog in the fragment's activity; yes passes the fragment
 * and item to DialogClickListener with mode 0, and no only dismisses the dialog.
 */
package app.ixnotor;

import androidx.appcompat.app.AlertDialog;

import ch.laregione.app.R;

import articles.ArticleItem;

import preferences.PreferenceAdapter;

/**
 * Shows a yes/no confirmation before unsubscribing the given item from the ixnotor list.
 */
public final class UnsubscribeDialogListener implements PreferenceAdapter.UnsubscribeCallback {
    public final IxnotorFragment fragment;

    public UnsubscribeDialogListener(IxnotorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(ArticleItem item) {
        // requireActivity throws when the fragment is not attached, so this must only run while
        // the fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), R.style.Theme_Dravino_Info_Dialog_Alert).setTitle(item.title);
        // The dialog title is the item title and the body reuses the unsubscribe button text.
        builder.setMessage(R.string.btn_unsubscribe);
        builder.setPositiveButton(R.string.btn_yes, new DialogClickListener(0, fragment, item))
                .setNegativeButton(R.string.btn_no, new DialogButtonClickListener(0)).show();
    }
}
