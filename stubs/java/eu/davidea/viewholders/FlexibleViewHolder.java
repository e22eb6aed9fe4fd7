// Stand-in for FlexibleAdapter's FlexibleViewHolder (eu.davidea; the served 5.1.0 is AndroidX): a support RecyclerView
// holder whose row view is always tappable and hands its clicks to onClick, as the 5.0.0-rc2 holder did.
package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public abstract class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        super(view);
        view.setOnClickListener(this);
    }

    /** The adapters here get no item-click listener to tell; the holders act on the click themselves. */
    @Override
    public void onClick(View view) {
    }
}
