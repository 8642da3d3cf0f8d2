/*
 * When the user confirms, this action closes the owning popup and saves the selected ids of the
 * IssueFilter given to the constructor into a collection.
 */
package com.evsanor.dravino.android.view;

import app.article.popup.SmartPopupWindow;
import app.article.popup.CreatePageSetListener;

import app.social.IssueFilter;

import actions.ConfirmAction;

public final class CreatePageSetAction extends ConfirmAction {
    public final CreatePageSetContextView view;

    public CreatePageSetAction(CreatePageSetContextView view, IssueFilter issueFilter) {
        super(null, issueFilter, null);
        this.view = view;
    }

    @Override
    public final void onConfirm() {
        // The view's callback must be a CreatePageSetListener, whose owner is the popup.
        SmartPopupWindow popup = ((CreatePageSetListener) view.callback).owner;
        popup.dismiss();
        // second holds the filter passed as the middle super argument.
        IssueFilter issueFilter = (IssueFilter) second;
        popup.saveToCollection(null, issueFilter.selectedIds, issueFilter, Boolean.TRUE);
    }
}
