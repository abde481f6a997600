/*
 * Shows a picture fetched by URL and can paint it as a circle. setImageUrl records the latest URL
 * and shows any loading resource. For a non-empty URL it starts a new thread that asks one shared
 * WebImageCache for the bitmap; that cache is created once, from the application context. The
 * result is posted back to the main thread and applied only if the view still wants that same URL,
 * so a slow earlier load cannot replace a newer one. onDraw either draws normally or, with circle
 * on and a bitmap drawable, paints the circle itself.
 */
package com.garbebex.sharkey.main.custom.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that loads its picture from a URL through the WebImageCache, off the UI thread,
 * and can show it cut to a circle.
 */
public class SmartImageView extends ImageView {

    private static WebImageCache cache;

    /**
     * Bound to the main looper, so the worker threads can hand their results back to the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean circle;
    /**
     * The URL of the latest request, compared against when a download finishes.
     */
    private String url;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null, null);
    }

    /**
     * @param fallbackRes shown when the image cannot be loaded, may be null
     * @param loadingRes  shown while the image loads, may be null
     */
    public void setImageUrl(final String url, final Integer fallbackRes, Integer loadingRes) {
        this.url = url;
        if (loadingRes != null) {
            setImageResource(loadingRes);
        }
        // When the URL is null or empty and both resources are given, the fallback replaces the
        // loading image straight away.
        if (url == null || url.isEmpty()) {
            if (fallbackRes != null) {
                setImageResource(fallbackRes);
            }
            return;
        }
        final WebImageCache imageCache = getCache(getContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = imageCache.get(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any later setImageUrl call, even with null, changes this.url, so the
                        // stale result is dropped here.
                        if (!url.equals(SmartImageView.this.url)) {
                            return;
                        }
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        } else if (fallbackRes != null) {
                            setImageResource(fallbackRes);
                        }
                    }
                });
            }
        }).start();
    }

    private static synchronized WebImageCache getCache(Context context) {
        if (cache == null) {
            cache = new WebImageCache(context.getApplicationContext());
        }
        return cache;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!circle || !(getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) getDrawable()).getBitmap();
        // Example: a 200x300 view and a 100x50 bitmap give size 200 and scale 200 / 50 = 4, so the
        // bitmap's shorter side spans the diameter. The circle sits in the view's top-left square.
        float size = Math.min(getWidth(), getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
    }
}
