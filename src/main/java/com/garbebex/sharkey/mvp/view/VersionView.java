/*
 * Declares an about screen that shows a version string it can read from the package manager.
 */
package com.garbebex.sharkey.mvp.view;

import android.content.pm.PackageManager;

public interface VersionView
{
    void showVersion(String version);

    /**
     * Callers must handle NameNotFoundException when the package lookup fails.
     */
    String getVersionName() throws PackageManager.NameNotFoundException;

    void refreshVersion();
}
