/*
 * When the user confirms, this action closes the owning popup and saves an explicit id set into a
 * collection, pairing it with the view's page set.
 */
package com.evsanor.dravino.android.view;

import app.article.popup.SmartPopupWindow;
import app.article.popup.CreatePageSetListener;

import java.util.Set;

import app.social.IssueFilter;

import actions.ConfirmAction;

public final class CreatePageSetSelectionAction extends ConfirmAction {
    public final CreatePageSetContextView view;

    public CreatePageSetSelectionAction(CreatePageSetContextView view, IssueFilter issueFilter, Set selectedIds) {
        super(null, issueFilter, selectedIds);
        this.view = view;
    }

    @Override
    public final void onConfirm() {
        CreatePageSetContextView view = this.view;
        CreatePageSetContextView.PageSetContextViewListener listener = view.callback;
        // The filter saved comes from the view's pageSet, not from the IssueFilter given to the
        // constructor, which only reaches the superclass.
        IssueFilter issueFilter = view.pageSet;
        // third holds the selectedIds passed to the constructor.
        Set selectedIds = (Set) third;
        SmartPopupWindow popup = ((CreatePageSetListener) listener).owner;
        popup.dismiss();
        popup.saveToCollection(null, selectedIds, issueFilter, Boolean.TRUE);
    }
}
