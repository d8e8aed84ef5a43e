/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), the share service no reachable
 * registry serves. Here: an image to share or to use as a thumbnail, from a URL or local path,
 * or from a drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    /** @param url an http(s) URL or a local file path */
    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, int resId) {
        super();
    }
}
