package com.garbebex.sharkey.thirdparty.lib;

import android.util.SparseArray;

/**
 * Finds the bundled third-party libraries by their id (1000 is the Jilin top-up library). A
 * library makes itself known with register; asking for one that is not bundled is an error.
 */
public class LibraryLoader {

    private static final SparseArray<LibraryInfo> libraries = new SparseArray<LibraryInfo>();

    public static synchronized void register(int id, LibraryInfo info) {
        libraries.put(id, info);
    }

    public static synchronized LibraryInfo load(int id) {
        LibraryInfo info = libraries.get(id);
        if (info == null) {
            throw new IllegalStateException("library " + id + " is not bundled");
        }
        return info;
    }
}
