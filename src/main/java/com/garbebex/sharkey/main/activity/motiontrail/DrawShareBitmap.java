/*
 * Builds a share picture by layering a map screenshot, a background strip, a data picture, two
 * centred text lines and a round avatar, then saves a bitmap as a PNG file. drawShareImage places
 * everything against a reference height of 996 pixels and scales by the map's real height, so the
 * result always has the map's size. saveBitmap works on its own: it writes any bitmap into a fixed
 * folder on external storage and returns the absolute path, or null when the file cannot be opened
 * or written.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Environment;
import android.text.TextPaint;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawShareBitmap {

    private final String tag = "DrawShareBitmap";

    /**
     * Returns null when any of the four bitmaps is null or the map has zero width or height; only
     * the first problem found is logged.
     */
    public Bitmap drawShareImage(Bitmap mapBitmap, Bitmap bgBitmap, Bitmap dataBitmap, Bitmap headBitmap,
            String sportText, String dataText) {

        Bitmap returnBitmap = null;

        if (mapBitmap == null) {
            Log.e(tag, "mapBitmap is null!");
        } else if (dataBitmap == null) {
            Log.e(tag, "dataBitmap is null!");
        } else if (headBitmap == null) {
            Log.e(tag, "headBitmap is null!");
        } else if (bgBitmap == null) {
            Log.e(tag, "bgBitmap is null!");
        } else {
            int mapWidth = mapBitmap.getWidth();
            int mapHeight = mapBitmap.getHeight();
            if ((mapWidth == 0) || (mapHeight == 0)) {
                Log.e(tag, "mapBitmap is to small!");
            } else {
                // RGB_565 has no alpha channel, so the composed image is fully opaque.
                returnBitmap = Bitmap.createBitmap(mapWidth, mapHeight, Bitmap.Config.RGB_565); // 创建一个和mapBitmap相同大小的Bitmap
                Paint paint = new Paint();
                paint.reset();
                paint.setAntiAlias(true);
                // Example: a 1992-pixel-high map gives ratio 2.0, so the background starts at
                // y=1280 and the data picture at y=1520.
                float ratio = mapHeight / 996.0f; // 以996高度为基准的缩放比例

                // With a null source rect, the whole bgBitmap is stretched into this full-width
                // rect from 640 reference units down to the bottom.
                Rect bgRect = new Rect(0, (int) (640.0f * ratio), mapWidth, mapHeight);

                Rect picRect = new Rect(0, (int) (760.0f * ratio), mapWidth, mapHeight);
                Canvas canvas = new Canvas(returnBitmap);
                // Draw order sets stacking: map first, then background and data picture over it,
                // then text, then the avatar on top.
                canvas.drawBitmap(mapBitmap, 0, 0, null); // 画出底图
                canvas.drawBitmap(bgBitmap, null, bgRect, paint); // 画bg
                canvas.drawBitmap(dataBitmap, null, picRect, paint); // 画数据图

                /* 画数据文字 */
                TextPaint textPaint = new TextPaint(); // 该Paint包含字符等样式
                textPaint.setColor(Color.parseColor("#99FFFFFF"));
                textPaint.setTextSize(24.0f * ratio);
                textPaint.setAntiAlias(true);// 抗锯齿
                textPaint.setTextAlign(Paint.Align.CENTER);
                // 设置字符显示中心在view的中心
                canvas.drawText(sportText, mapWidth / 2, 735f * ratio, textPaint);
                // Both baselines are centred on x because of Align.CENTER; the second one, at 785
                // units, falls inside the data picture that starts at 760.
                canvas.drawText(dataText, mapWidth / 2, 785f * ratio, textPaint);

                // 获取圆形头像
                int width = Math.min(headBitmap.getWidth(), headBitmap.getHeight());
                // 设置缩放
                Matrix matrix = new Matrix();
                // The scale fits the image's shorter side to the 118-unit diameter. Example: a
                // 236-pixel square avatar with ratio 1.0 gives scale 118/236 = 0.5.
                float radius = 59.0f * ratio;
                float scale = ((radius * 2) / width);
                matrix.setScale(scale, scale);

                // The shader draws from the canvas origin, so for a non-square image the circle
                // shows the top-left square of the scaled image.
                BitmapShader bitmapShaderout = new BitmapShader(headBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bitmapShaderout.setLocalMatrix(matrix);

                paint.reset();
                paint.setAntiAlias(true);
                // After reset the paint fills with default black; this 65-unit circle sits behind
                // the 59-unit avatar and leaves a 6-unit ring around it.
                canvas.drawCircle(mapWidth / 2, 640.0f * ratio, 65.0f * ratio, paint);

                paint.reset();
                paint.setAntiAlias(true);
                paint.setShader(bitmapShaderout);
                canvas.save();
                // Translating to the avatar's top-left lines the origin-anchored shader up with
                // the circle drawn at (radius, radius); restore undoes the translation.
                canvas.translate(mapWidth / 2 - radius, (ratio * 640.0f) - radius);
                canvas.drawCircle(radius, radius, radius, paint);

                canvas.restore();
                paint.reset();
            }
        }

        return returnBitmap;
    }

    /**
     * The file name is the current time in milliseconds, so repeated saves do not overwrite each
     * other unless they fall in the same millisecond.
     */
    public String saveBitmap(Bitmap shareBitmap) {
        String imagePath = null;
        FileOutputStream fos = null;
        File dirFile = new File(Environment.getExternalStorageDirectory() + "/watchdata/sharkey/share/image/"); // 设置保存路径
        File pictureFile = new File(dirFile, System.currentTimeMillis() + ".png"); // 设置保存文件名
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so Android's encoder ignores the quality value of 90.
            shareBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            Log.i(tag, "分享图片已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return imagePath;
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            pictureFile.delete();
            return imagePath;
        }
        // The path is only set once writing has finished without an exception.
        imagePath = pictureFile.getAbsolutePath();
        return imagePath;
    }

}
