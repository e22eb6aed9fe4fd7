/*
 * Fragment base for tabs that carries a title, layout resource, image, color, uri and a selection
 * flag. onCreateView inflates the view from getLayout(), so setLayout must be called before the
 * fragment's view is created. onRequestStart, onSuccess and onFailure switch among the optional
 * progressBar, status and data views of that root. They and initializeSwipeRefreshLayout need
 * root, so they only work after onCreateView.
 */
package com.bm.main.ftl.core_commons;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_interfaces.DataLoaderInterface;
import com.bm.main.ftl.core_listeners.DataLoaderOnRefreshListener;

import org.json.JSONObject;

public class TabItem extends Fragment {

    protected String title;
    /**
     * Layout resource id inflated in onCreateView; it must be set beforehand.
     */
    protected int layout;
    protected int image;
    private int color;
    private String uri;

    private boolean isSelected = false;

    protected View root;
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The refresh listener is given this same object, so fields subclasses put here are visible to
     * it.
     */
    protected JSONObject request = new JSONObject();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(getLayout(), container, false);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    /**
     * Shows only the progress bar; any of the three views missing from the layout is skipped.
     */
    public void onRequestStart() {
        if(root.findViewById(R.id.progressBar) != null) {
            root.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }
        if(root.findViewById(R.id.status) != null) {
            root.findViewById(R.id.status).setVisibility(View.GONE);
        }
        if(root.findViewById(R.id.data) != null) {
            root.findViewById(R.id.data).setVisibility(View.GONE);
        }
    }

    /**
     * Also stops the swipe spinner, then shows only the data view.
     */
    public void onSuccess() {
        hideSwipeRefresh();
        if(root.findViewById(R.id.progressBar) != null) {
            root.findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
        if(root.findViewById(R.id.status) != null) {
            root.findViewById(R.id.status).setVisibility(View.GONE);
        }
        if(root.findViewById(R.id.data) != null) {
            root.findViewById(R.id.data).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the message in the status view and hides progress and data.
     */
    public void onFailure(String message) {
        hideSwipeRefresh();
        if(root.findViewById(R.id.status) != null) {
            root.findViewById(R.id.status).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(R.id.status)).setText(message);
        }
        if(root.findViewById(R.id.progressBar) != null) {
            root.findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
        if(root.findViewById(R.id.data) != null) {
            root.findViewById(R.id.data).setVisibility(View.GONE);
        }
    }

    /**
     * swipeRefreshLayout stays null until initializeSwipeRefreshLayout runs, hence the check.
     */
    protected void hideSwipeRefresh() {
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }


    /**
     * The layout must contain refreshLayout, since the result is used without a null check;
     * pulling down then calls DataLoaderOnRefreshListener with dli and request.
     */
    protected void initializeSwipeRefreshLayout(DataLoaderInterface dli) {
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary2);
        swipeRefreshLayout.setOnRefreshListener(new DataLoaderOnRefreshListener(dli, request));
    }

}
