/*
 * Wraps a ViewPager that fills the frame. setPageCount installs an adapter that creates one
 * CENTER_CROP ImageView per page and hands it to the ImageListener to fill. Pages are created and
 * destroyed by the ViewPager as the user swipes, so the listener can be asked for the same
 * position more than once.
 */
package com.bm.main.ftl.core_template.carouselview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Pages of images that swipe sideways; the ImageListener fills each page's image. */
public class CarouselView extends FrameLayout {

    private final ViewPager viewPager;
    private ImageListener imageListener;
    /**
     * getCount reads this field, so it is the number of pages the adapter reports.
     */
    private int pageCount;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The ViewPager gets a generated id so that it has a valid view id when its state is saved
        // and restored.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Set this before setPageCount, or at least before pages are created. Pages that already exist
     * keep their images.
     */
    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Each call installs a fresh adapter, so all pages are rebuilt from position 0.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CarouselView.this.pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Without a listener, the page stays blank.
                if (imageListener != null) imageListener.setImageForPosition(position, imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This removes the view created for the page; ViewPager calls it for pages that
                // scroll out of its retained range.
                container.removeView((View) object);
            }
        });
    }
}
