/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), the share service no reachable
 * registry serves. Here: a video link to share.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
