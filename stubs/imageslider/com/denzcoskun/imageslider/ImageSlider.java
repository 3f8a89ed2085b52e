// Stands in for the image slider library (com.denzcoskun.imageslider), which the registry does not serve.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

/** Shows one slide at a time, image with its title, and moves to the next every few seconds. */
public class ImageSlider extends ViewFlipper {
    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(4000);
    }

    /** Replaces the slides and starts cycling through them. */
    public void setImageList(List<SlideModel> slides) {
        removeAllViews();
        for (SlideModel slide : slides) {
            FrameLayout page = new FrameLayout(getContext());

            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(slide.getImageUrl()).into(image);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            TextView title = new TextView(getContext());
            title.setText(slide.getTitle());
            title.setTextColor(Color.WHITE);
            title.setBackgroundColor(0x80000000);
            title.setPadding(16, 8, 16, 8);
            page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

            addView(page);
        }
        startFlipping();
    }
}
