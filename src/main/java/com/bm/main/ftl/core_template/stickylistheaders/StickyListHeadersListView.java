/*
 * Subclasses the StickyListHeaders list so that header listeners are typed against this app's
 * class. Each setter wraps the app's listener in the library's listener type and forwards every
 * event. The library's list argument is replaced with this instance, and the header, position, id
 * and offset are passed through unchanged.
 */
package com.bm.main.ftl.core_template.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's name for the served StickyListHeaders list; its header listeners receive this class.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    /**
     * Receives the current sticky header's offset, together with this list.
     */
    public interface OnStickyHeaderOffsetChangedListener {
        void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
    }

    /**
     * Receives the header that has become sticky, its item position and header id, together with
     * this list.
     */
    public interface OnStickyHeaderChangedListener {
        void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
    }

    /**
     * There is only the XML constructor, so this list is created by layout inflation.
     */
    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStickyHeaderOffsetChangedListener(final OnStickyHeaderOffsetChangedListener listener) {
        // The library's own argument is ignored, and this instance is passed to the app listener
        // instead.
        super.setOnStickyHeaderOffsetChangedListener(new se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderOffsetChangedListener() {
            @Override
            public void onStickyHeaderOffsetChanged(se.emilsjolander.stickylistheaders.StickyListHeadersListView l, View header, int offset) {
                listener.onStickyHeaderOffsetChanged(StickyListHeadersListView.this, header, offset);
            }
        });
    }

    public void setOnStickyHeaderChangedListener(final OnStickyHeaderChangedListener listener) {
        // The same wrapping is used for header changes; itemPosition and headerId are forwarded as
        // given.
        super.setOnStickyHeaderChangedListener(new se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(se.emilsjolander.stickylistheaders.StickyListHeadersListView l, View header, int itemPosition, long headerId) {
                listener.onStickyHeaderChanged(StickyListHeadersListView.this, header, itemPosition, headerId);
            }
        });
    }
}
