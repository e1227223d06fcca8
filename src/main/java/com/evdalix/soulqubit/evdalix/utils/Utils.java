/*
 * Provides static helpers that pass image loading to Glide for a URL or a drawable resource, plus
 * a dp to pixel conversion used for the ring width.
 */
package com.evdalix.soulqubit.evdalix.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide and unit conversion.
 */
public class Utils {

    public static void setImageToImageViewByUrl(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void setImageToImageView(Context context, ImageView imageView, int drawable) {
        Glide.with(context).load(drawable).into(imageView);
    }

    /**
     * Crops the image to a circle inside a ring of borderWidth dp in the colour colorRes.
     */
    public static void setCircleImageToImageViewByUrl(Context context, ImageView imageView, String url,
                                                      int borderWidth, int colorRes) {
        // The ring is drawn as the view's background, and the same width is used as padding. This
        // keeps the circle-cropped image inside the stroke rather than under it.
        int border = dpToPx(context, borderWidth);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(border, ContextCompat.getColor(context, colorRes));
        imageView.setBackground(ring);
        imageView.setPadding(border, border, border, border);
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel; at density 1.5, 3 dp is 4.5 and becomes 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
