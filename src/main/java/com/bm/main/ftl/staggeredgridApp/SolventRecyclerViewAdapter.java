/*
 * Feeds a list of ItemObjects into a RecyclerView grid: onCreateViewHolder inflates the
 * solvent_list cell, wraps it in a ripple layout and hands it to SolventViewHolders, and
 * onBindViewHolder fills that holder's name, photo and ribbon for one position. The list reference
 * is kept as passed, so the item count follows its current size.
 */
package com.bm.main.ftl.staggeredgridApp;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_template.MaterialRippleLayout;
import com.bumptech.glide.Glide;

import java.util.List;

public class SolventRecyclerViewAdapter extends RecyclerView.Adapter<SolventViewHolders> {

    private List<ItemObjects> itemList;
    private Context context;

    /**
     * Adapter Constructor
     * @param context Context
     * @param itemList item list
     */
    public SolventRecyclerViewAdapter(Context context, List<ItemObjects> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public SolventViewHolders onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView attaches the returned view itself; the parent
        // is passed only so the layout parameters resolve against it.
        View layoutView = layoutInflater.inflate(R.layout.solvent_list, viewGroup, false);

        // wrap the item layout in a ripple effect
        return new SolventViewHolders(MaterialRippleLayout.on(layoutView)
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .rippleColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .rippleHover(true)
                .create());
    }

    @Override
    public void onBindViewHolder(SolventViewHolders holder, int position) {
        holder.itemName.setText(itemList.get(position).getName());
        Glide.with(context).load(Integer.valueOf(itemList.get(position).getPhoto())).into(holder.itemPhoto);
        // Both branches set the ribbon visibility because holders are reused: without the GONE
        // branch, a cell recycled from an info item would keep showing the ribbon.
        if (itemList.get(position).isInfo()) {
            holder.frame_ribbon.setVisibility(View.VISIBLE);
            Glide.with(context).load(Integer.valueOf(R.drawable.coming_soon)).into(holder.imageViewSoon);
        } else {
            holder.frame_ribbon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }
}
