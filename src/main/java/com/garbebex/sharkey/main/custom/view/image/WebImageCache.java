package com.garbebex.sharkey.main.custom.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps images downloaded from the web in the app's cache folder, one file per URL.
 */
public class WebImageCache {

    private static final String DIR = "web_image_cache";

    private final File cacheDir;

    public WebImageCache(Context context) {
        cacheDir = new File(context.getCacheDir(), DIR);
        cacheDir.mkdirs();
    }

    /**
     * @return the file the image of this URL is kept in; the same URL always gives the same file
     */
    public String getCachedPath(String url) {
        return new File(cacheDir, "img_" + Integer.toHexString(url.hashCode()) + "_" + url.length()).getPath();
    }

    /**
     * @return the image of this URL, from the cache or else downloaded into it; null when it
     *         cannot be had
     */
    public Bitmap get(String url) {
        File file = new File(getCachedPath(url));
        if (!file.exists()) {
            try {
                download(url, file);
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static void download(String url, File target) throws IOException {
        File tmp = File.createTempFile("part_", ".tmp", target.getParentFile());
        boolean done = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = connection.getInputStream();
                out = new FileOutputStream(tmp);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    connection.disconnect();
                }
            }
            done = tmp.renameTo(target);
            if (!done && !target.exists()) {
                throw new IOException("Cannot store " + target);
            }
        } finally {
            if (!done) {
                tmp.delete();
            }
        }
    }
}
