/*
 * Paints a bitmap through a BitmapShader into a rounded rectangle. The bitmap's size is the
 * intrinsic size, and the drawable's bounds are the area drawn. Alpha and colour filter go to the
 * shared paint. toBitmap turns any drawable into a bitmap, so it can be wrapped here.
 */
package com.gartevia.weatherforecast3.ui.customviews;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners. Until bounds are set it covers the bitmap's own size.
 */
public class RoundedCornerDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint;
    private final RectF mRect;
    private float mCornerRadius;

    public RoundedCornerDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CLAMP the shader is not scaled: when the bounds are larger than the bitmap, its
        // edge pixels are stretched over the extra area.
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Renders a drawable into a new bitmap of its intrinsic size; a drawable without one (such as
     * a GradientDrawable with no size) gives a 1 x 1 bitmap.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as it is, with nothing drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Bitmap.createBitmap throws for a width or height of 0 or less, and a drawable without a
        // size reports -1, so both sides are raised to at least 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Setting bounds is needed for the drawable to fill the bitmap; it also changes the bounds
        // of the drawable that was passed in.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void setCornerRadius(int cornerRadius) {
        // The int radius is stored as a float; 0 gives square corners.
        mCornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mRect.set(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // The same radius is used on x and y, so the corners are circular arcs.
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the cut-off corners are transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
