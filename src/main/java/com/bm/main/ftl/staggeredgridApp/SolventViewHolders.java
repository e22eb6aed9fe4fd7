/*
 * Holds the views of one grid cell and turns taps on that cell into module launches. The
 * constructor looks up the name, photo, coming-soon image and ribbon views, registers itself as
 * the cell's click listener and sets up the ribbon shimmer. onClick then maps the cell's position
 * to a fixed module number and delegates to ShowModuleOnClickListener.
 */
package com.bm.main.ftl.staggeredgridApp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.activities.HomeActivity;
import com.bm.main.ftl.core_template.shimmer.ShimmerFrameLayout;
import com.bm.main.ftl.core_utils.shimmer;
import com.bm.main.ftl.listeners.ShowModuleOnClickListener;

public class SolventViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView itemName;
    public ImageView itemPhoto;
    public ImageView imageViewSoon;
    public ShimmerFrameLayout frame_ribbon;

    /**
     * Solvent View Holder
     * @param itemView Item view
     */
    public SolventViewHolders(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemName = (TextView) itemView.findViewById(R.id.country_name);
        itemPhoto = (ImageView) itemView.findViewById(R.id.country_photo);
        imageViewSoon = (ImageView) itemView.findViewById(R.id.imageViewSoon);

        // The cell layout must contain frame_ribbon as a ShimmerFrameLayout; if it is missing,
        // findViewById returns null and the next call throws.
        frame_ribbon = (ShimmerFrameLayout) itemView.findViewById(R.id.frame_ribbon);
        frame_ribbon.stopShimmerAnimation();
        shimmer.selectPreset(0, frame_ribbon);
    }

    @Override
    public void onClick(View view) {

        // open the module that belongs to the clicked grid position
        HomeActivity context = (HomeActivity) view.getContext();
        // The mapping goes by position, not by item, so it only stays correct while the adapter's
        // list keeps its order: tapping position 2 builds a listener for module 20, and positions
        // 5 to 8 or 10 and up match no case and do nothing. The view's context must be a
        // HomeActivity, or the cast above throws ClassCastException.
        switch (getPosition()) {
            case 0: {
                ShowModuleOnClickListener listener = new ShowModuleOnClickListener(context, 16);
                listener.onClick(view);
            }
            break;
            case 1: {
                ShowModuleOnClickListener listener = new ShowModuleOnClickListener(context, 17);
                listener.onClick(view);
            }
            break;
            case 2: {
                ShowModuleOnClickListener listener = new ShowModuleOnClickListener(context, 20);
                listener.onClick(view);
            }
            break;
            case 3: {
                ShowModuleOnClickListener listener = new ShowModuleOnClickListener(context, 18);
                listener.onClick(view);
            }
            break;
            case 4: {
                ShowModuleOnClickListener listener = new ShowModuleOnClickListener(context, 21);
                listener.onClick(view);
            }
            break;
            case 9: {
                ShowModuleOnClickListener listener = new ShowModuleOnClickListener(context, 32);
                listener.onClick(view);
            }
            break;
        }
    }
}
