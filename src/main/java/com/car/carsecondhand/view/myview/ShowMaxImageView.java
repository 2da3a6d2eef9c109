/*
 * Measures itself from the drawable's aspect ratio once a picture with a known width is set;
 * otherwise it falls back to normal ImageView measuring.
 */
package com.car.carsecondhand.view.myview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Takes the full width it is given and a height that keeps the picture's ratio.
 */
public class ShowMaxImageView extends ImageView {
    public ShowMaxImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // No drawable, or one with no intrinsic width such as a plain color (width -1), keeps
        // default measuring and avoids a division by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math truncates: a width of 1080 with an 800×600 picture gives 1080*600/800 =
        // 810.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
