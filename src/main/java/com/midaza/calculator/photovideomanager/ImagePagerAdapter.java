/*
 * Supplies one zoomable full-screen page per hidden photo to a ViewPager; each page is a
 * SubsamplingScaleImageView reading the photo's stored path and is itself the page key object.
 * Pages are tagged with viewTagPrefix plus their position so PhotosPagerActivity can find the
 * current page's view. A tap on a page shows that activity's action layout.
 */
package com.midaza.calculator.photovideomanager;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.midaza.calculator.data.HidePhotos;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<HidePhotos> photos;
    public static String viewTagPrefix = "view_tag";

    public ImagePagerAdapter(Context context, ArrayList<HidePhotos> photos) {
        super();
        this.context = context;
        this.photos = photos;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((SubsamplingScaleImageView) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(context);
        imageView.setImage(ImageSource.uri(photos.get(position).getNewPathUrl()));
        // Orientation is forced to 90 degrees on API 19 and lower and taken from EXIF on API 22
        // only; other versions keep the view's default.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_90);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        }
        // The cast requires the context to be a PhotosPagerActivity; any other context throws
        // ClassCastException on tap.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PhotosPagerActivity) context).actionLayout.setVisibility(View.VISIBLE);
            }
        });

        // Set the ImageView into ViewPager
        imageView.setTag(viewTagPrefix + position);

        container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity is the match test.
        return view == object;
    }


}
