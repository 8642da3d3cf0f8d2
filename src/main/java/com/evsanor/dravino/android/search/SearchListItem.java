/*
 * A search result row that inflates its layout into itself and keeps references to the title,
 * avatar and other child views for an adapter to fill. When the row is temporarily detached, the
 * avatar's loading is cancelled before the platform callback runs.
 */
package com.evsanor.dravino.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.laregione.app.R;

import com.evsanor.dravino.android.view.AvatarView;

public class SearchListItem extends RelativeLayout {
    public final AvatarView avatar;
    public final View contentView;
    public final View divider;
    public final View imageParent;
    public final TextView title;

    public SearchListItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this as root makes the layout's children children of this row, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.search_list_item, this);
        this.imageParent = findViewById(R.id.imageParent);
        this.title = (TextView) findViewById(R.id.title);
        this.avatar = (AvatarView) findViewById(R.id.avatar);
        this.contentView = findViewById(R.id.contentView);
        this.divider = findViewById(R.id.divider);
    }

    public final void onStartTemporaryDetach() {
        this.avatar.cancelLoading();
        super.onStartTemporaryDetach();
    }
}
