/*
 * Switches visibility between this list and an optional empty view, depending on whether there is
 * an adapter with rows. It checks when the adapter or the empty view is set, and when the adapter
 * reports onChanged.
 */
package com.bm.main.ftl.core_template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that shows its empty view instead of itself while it has no adapter or no rows.
 */
public class RecyclerViewEmptySupport extends RecyclerView {
    private View emptyView;

    /**
     * Only onChanged is overridden, so only notifyDataSetChanged triggers a re-check. Item-range
     * notifications leave the visibility as it is.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }
    };

    public RecyclerViewEmptySupport(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // setEmptyView and setAdapter can be called in either order, because both re-check.
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (emptyView != null) {
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            // Exactly one of the two views is visible.
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
