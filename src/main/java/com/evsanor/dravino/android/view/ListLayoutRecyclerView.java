/*
 * Wraps a RecyclerView with a title bar, header, empty hint and state container. A data observer
 * registered on the current adapter keeps the empty hint and header in step with the item count.
 * setAdapter moves that observer from the old adapter to the new one, and setList swaps in a
 * different RecyclerView under the same root.
 */
package com.evsanor.dravino.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.laregione.app.R;

import com.applovin.impl.e9_2;

import logging.Logger;

import app.navigation.Router;

public class ListLayoutRecyclerView extends LinearLayout {
    /**
     * Only change, insert and remove events are handled; range changes and moves leave the item
     * count as it was.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public final void onChanged() {
            updateEmptyState();
        }

        @Override
        public final void onItemRangeInserted(int i, int i2) {
            updateEmptyState();
        }

        @Override
        public final void onItemRangeRemoved(int i, int i2) {
            updateEmptyState();
        }

        public final void updateEmptyState() {
            int i = 0;
            RecyclerView.Adapter adapter = ListLayoutRecyclerView.this.getAdapter();
            if (adapter != null) {
                // The hint changes only when there is an adapter: visible at zero items, gone
                // otherwise.
                ListLayoutRecyclerView.this.emptyHint.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
            View headerView = ListLayoutRecyclerView.this.header;
            if (adapter == null || adapter.getItemCount() <= 0) {
                // 4 is View.INVISIBLE, so an empty list hides the header but keeps its space in
                // the layout.
                i = 4;
            }
            headerView.setVisibility(i);
            ListLayoutRecyclerView.this.getAdapter();
        }
    };
    public final TextView emptyHint;
    public final View header;
    public RecyclerView recyclerView;
    public final TextView seeAllView;
    public final ViewGroup stateContainer;
    public final View toolbarTitle;
    public final TextView titleView;
    public int viewHeight;

    public void setTitle(String title) {
        this.titleView.setText(title);
        // A null or empty title hides the whole toolbar title row.
        this.toolbarTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(int i) {
        this.titleView.setText(i);
        // A resource title always shows the row.
        this.toolbarTitle.setVisibility(View.VISIBLE);
    }

    public ListLayoutRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.pr_list_layout, this);
        this.stateContainer = (ViewGroup) findViewById(R.id.stateParent);
        this.emptyHint = (TextView) findViewById(R.id.txtEmptyHint);
        this.header = findViewById(R.id.header);
        this.emptyHint.setVisibility(View.GONE);
        this.titleView = (TextView) findViewById(R.id.title);
        this.seeAllView = (TextView) findViewById(R.id.txtSeeAll);
        this.toolbarTitle = findViewById(R.id.toolbarTitle);
        // In the layout editor no RecyclerView is created, so recyclerView stays null and the
        // methods that use it need a running app.
        if (!isInEditMode()) {
            getRoot().addView(this.recyclerView = new RecyclerViewEx(getContext(), null));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            ViewGroup.LayoutParams layoutParams = this.recyclerView.getLayoutParams();
            this.recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return this.recyclerView.getAdapter();
    }

    public RecyclerView getCurrentList() {
        return this.recyclerView;
    }

    public ViewGroup getRoot() {
        return (ViewGroup) findViewById(R.id.viewRoot);
    }

    public TextView getSeeAll() {
        return this.seeAllView;
    }

    public ViewGroup getStateParent() {
        return this.stateContainer;
    }

    public View getToolbarTitle() {
        return this.toolbarTitle;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Passing the current adapter again skips the observer swap. Registering the same observer
        // twice throws in RecyclerView, as does unregistering one that is not registered; the try
        // blocks log either case.
        boolean sameAdapter = getAdapter() == adapter;
        if (!sameAdapter && getAdapter() != null && getAdapter().hasObservers()) {
            try {
                getAdapter().unregisterAdapterDataObserver(this.dataObserver);
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
        if (!sameAdapter) {
            // recyclerView must already be set, since this is the RecyclerView whose adapter is
            // replaced.
            this.recyclerView.setAdapter(adapter);
        }
        if (!sameAdapter && adapter != null) {
            try {
                adapter.registerAdapterDataObserver(this.dataObserver);
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
        // The header uses the same rule as updateEmptyState, so it is correct right after the
        // swap, before any data event arrives.
        int visibility = (getAdapter() == null || getAdapter().getItemCount() <= 0) ? View.INVISIBLE : View.VISIBLE;
        this.header.setVisibility(visibility);
        Activity activity = Router.RouterResolver.findActivity(getContext());
        // View changes below are skipped when no activity is found or it is finishing.
        if (activity != null && !activity.isFinishing()) {
            if (getAdapter() == null || getAdapter().getItemCount() != 0) {
                this.emptyHint.setVisibility(View.GONE);
            } else {
                this.emptyHint.setVisibility(View.VISIBLE);
            }
            // 0 is View.VISIBLE and applies to every child of the root.
            setCurrentListVisibility(0);
            // post runs the task on the UI thread after the current layout pass.
            post(new e9_2(this, 5));
        }
    }

    /**
     * Applies to every child of the root, including a list added through setList.
     */
    public void setCurrentListVisibility(int i) {
        ViewGroup root = getRoot();
        for (int i2 = 0; i2 < root.getChildCount(); i2++) {
            root.getChildAt(i2).setVisibility(i);
        }
    }

    public void setHeight(int i) {
        this.viewHeight = i;
        // Needs existing layout params, so the view must already be inflated into a parent;
        // requestLayout then applies the new height.
        getLayoutParams().height = this.viewHeight;
        requestLayout();
    }

    /**
     * Replaces every child of the root with the given list. Its adapter is not observed until it
     * goes through setAdapter.
     */
    public void setList(RecyclerView recyclerView) {
        ViewGroup root = getRoot();
        root.removeAllViews();
        root.addView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setListener(Listener listener) {
    }

    public interface Listener {
    }
}
