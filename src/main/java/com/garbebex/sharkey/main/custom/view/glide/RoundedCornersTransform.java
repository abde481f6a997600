/*
 * Paints the source through an unshifted shader onto a bitmap of the same size, only inside a
 * rounded rectangle inset by the margin. outWidth and outHeight are not used. The id includes the
 * radius and the margin, so differently configured instances are cached separately.
 */
package com.garbebex.sharkey.main.custom.view.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of the loaded image with the given radius, inset by the given margin (both
 * in pixels of the image).
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private final int radius;
    private final int margin;

    public RoundedCornersTransform(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader is not offset, so the image stays at its own coordinates; the margin trims
        // the edges rather than shrinking the picture.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For example, a 200×100 source with margin 10 fills the rectangle from (10, 10) to (190,
        // 90).
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin),
                radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // For example, radius 8 and margin 0 add "8_0". The underscore keeps radius 1 with margin
        // 23 apart from radius 12 with margin 3.
        return getClass().getName() + radius + "_" + margin;
    }
}
