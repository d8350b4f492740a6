/*
 * A subclass of CommonFileProvider that adds no behavior; its constructor only calls super.
 */
package com.lorrerel.autouploadlib;

import com.dorrivik.yunhetong.basicres.provider.CommonFileProvider;

public class FileProvider extends CommonFileProvider{

    public FileProvider() {
        super();
    }
}
