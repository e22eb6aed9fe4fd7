// Stand-in for FlexibleAdapter (eu.davidea; the served 5.1.0 is AndroidX and Java 21): a support RecyclerView adapter
// whose items inflate their own layout (the view type) and make and bind their own view holders.
package eu.davidea.flexibleadapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FlexibleAdapter";
    private static int logLevel = Log.ASSERT + 1;
    private final List<T> items;

    public FlexibleAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
    }

    public static void enableLogs(int level) {
        logLevel = level;
    }

    public void clear() {
        int count = items.size();
        items.clear();
        if (logLevel <= Log.DEBUG) Log.d(TAG, "clear " + count + " items");
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutRes();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (T item : items) {
            if (item.getLayoutRes() == viewType) {
                if (logLevel <= Log.VERBOSE) Log.v(TAG, "onCreateViewHolder for " + item.getClass().getSimpleName());
                return item.createViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), (FlexibleAdapter<IFlexible>) this);
            }
        }
        throw new IllegalStateException("no item for view type " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Payloads are always empty here: only this two-argument bind is overridden, so a
        // notifyItemChanged with a payload rebinds the whole item, whereas the library passes the
        // payloads on to bindViewHolder.
        items.get(position).bindViewHolder((FlexibleAdapter<IFlexible>) this, holder, position, Collections.emptyList());
    }
}
