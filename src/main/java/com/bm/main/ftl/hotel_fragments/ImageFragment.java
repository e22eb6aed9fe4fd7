/*
 * Shows one image, loaded by Glide from the image value, either in a plain ImageView or, when
 * isZoomable is set, in a PhotoView from the same layout. The image value travels in the
 * arguments, so it survives recreation. isZoomable is taken from the arguments when they hold it
 * and otherwise keeps the field's value.
 */
package com.bm.main.ftl.hotel_fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.main.ftl.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

public class ImageFragment extends Fragment
{
    String image = "";
    public boolean isZoomable = false;

    public ImageFragment() {}

    /**
     * Only the image goes into the arguments, not isZoomable, so after recreation isZoomable falls
     * back to false unless "isZoomable" was added to the arguments.
     */
    @SuppressLint("ValidFragment")
    public ImageFragment(String image)
    {
        this.image      = image;
        Bundle args = new Bundle();
        args.putString("image", image);
        setArguments(args);
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view           = inflater.inflate(R.layout.hotel_fragment_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        if (getArguments() != null) {
            image = getArguments().getString("image");
            isZoomable = getArguments().getBoolean("isZoomable", isZoomable);
        }

        // isZoomable is read only here, so it must be set (and kept in the arguments) before the
        // view is created. The layout holds both views, and only one is made visible.
        if ( isZoomable )
        {
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);

            photoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // While loading, the spinner drawable shows as a thumbnail; on error default_header
            // appears. The image is center-cropped into the view.
            Glide.with(this).load(image).thumbnail(Glide.with(this).load(R.drawable.loading_spinner)).error(R.drawable.default_header).centerCrop().into(photoView);
            return view;
        }
        Glide.with(this).load(image).thumbnail(Glide.with(this).load(R.drawable.loading_spinner)).error(R.drawable.default_header).centerCrop().into(imageView);

        return view;
    }
}
