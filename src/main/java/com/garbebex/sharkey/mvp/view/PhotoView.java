package com.garbebex.sharkey.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;

public interface PhotoView
{
    /**
     * The argument order matches ProgressView.setBounds: width, height, arc degree, rect height.
     */
    void setBounds(int width, int height, int arcDegree, int rectHeight);

    void setPhoto(Bitmap bitmap);

    void setPhotoPath(String path);

    void setPhotoPaths(String[] paths);

    void setCaption(String caption);

    void setTitle(String title);

    void setPhotoIndex(int index);

    void setDescription(String text);

    void setPhotoCount(int count);

    void setLabel(String label);

    void setColumn(int column);

    Intent getPhotoIntent();

    void setFooter(String text);

    void setRow(int row);

    int getPhotoIndex();

    /**
     * Paths are read one index at a time but set as a whole array through setPhotoPaths.
     */
    String getPhotoPath(int index);

    String getPhotoTitle();

    int getPhotoCount();

    String getCaption();

    int getColumn();

    String getLabel();

    void showPhotoPicker();

    void showPhotoCamera();

    void showPhotoPreview();

    void showPhotoSave();

    void showPhotoDelete();

    void showPhotoCrop();

    void showPhotoRotate();

    void showPhotoDone();
}
