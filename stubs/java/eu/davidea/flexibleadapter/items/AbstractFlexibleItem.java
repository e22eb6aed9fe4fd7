// Stand-in for FlexibleAdapter's AbstractFlexibleItem (eu.davidea; the served 5.1.0 is AndroidX): base of the list items.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements IFlexible<VH> {
}
