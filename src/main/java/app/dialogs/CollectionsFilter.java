/*
 * Adapter over a collection list that takes its editing and selection rules from the
 * CollectionsDialog it was built with. Labels may be edited when the dialog has no owner id, or
 * when that id matches the profile id of the service's current user. A row is selectable only if
 * it matches the dialog's current collection by id.
 */
package app.dialogs;

import android.text.TextUtils;

import app.bookmarks.collections.CollectionsAdapter;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;
import com.evsanor.dravino.android.view.model.UserInfo;

import java.util.ArrayList;

public final class CollectionsFilter extends CollectionsAdapter {
    public final CollectionsDialog dialog;

    public CollectionsFilter(CollectionsDialog collectionsDialog, ArrayList arrayList) {
        super(arrayList, null, null, null, false);
        this.dialog = collectionsDialog;
    }

    @Override
    public final boolean canEditLabels() {
        CollectionsDialog collectionsDialog = this.dialog;
        UserInfo user;
        if (!TextUtils.isEmpty(collectionsDialog.userId)) {
            Service service = collectionsDialog.service;
            if (service != null) {
                user = service.userInfo;
            }
            else {
                user = null;
            }

            // With a non-empty owner id, editing is denied whenever the service or its user info
            // is missing, or when the profile id differs.
            if (user != null && collectionsDialog.userId.equals(user.userProfileId)) {
                return true;
            }

            return false;
        }

        // An empty owner id allows editing
        return true;
    }

    @Override
    public final boolean isSelectable(Collection collection) {
        Collection collection2 = this.dialog.collection;
        return collection2 != null && collection.collectionId.equals(collection2.collectionId);
    }
}
