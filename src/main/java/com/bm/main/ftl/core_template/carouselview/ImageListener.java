package com.bm.main.ftl.core_template.carouselview;

import android.widget.ImageView;

/** Fills the image of one carousel page. */
public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
