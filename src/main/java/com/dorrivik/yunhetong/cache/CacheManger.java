/*
 * Resolves two app-private folders: one named yhtcache under the cache directory, which
 * getAQueryCacheDir does not create, and one named yhtpach under the files directory, which
 * getHotFixPachDir creates on first request.
 */
package com.dorrivik.yunhetong.cache;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;

import java.io.File;

public class CacheManger {

    public static final String CachDir = "yhtcache";
    public static final String PachDir = "yhtpach";


    public static File getAQueryCacheDir() {
        return new File(MAppManager.getApplication().getCacheDir(), CachDir);
    }

    public static File getHotFixPachDir() {
        File file = new File(MAppManager.getApplication().getFilesDir(), PachDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

}
