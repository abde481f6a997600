/*
 * Swaps whatever fragment sits in a container for a new one in a single transaction, with custom
 * animations if asked.
 */
package com.garbebex.sharkey.main.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * Puts a fragment into a container in place of the one shown there.
 */
public class FragmentUtils {

    public static void replace(FragmentManager manager, int containerId, Fragment fragment) {
        // Allowing state loss means no exception when the activity has already saved its state,
        // but the swap may then be lost on restore.
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public static void replaceWithAnim(FragmentManager manager, int containerId, Fragment fragment,
                                       int enterAnim, int exitAnim) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        transaction.replace(containerId, fragment).commitAllowingStateLoss();
    }
}
