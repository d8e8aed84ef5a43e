/*
 * Stand-in for the PictureSelector library (com.github.LuckSiege:PictureSelector, package
 * cn.luck.picture.lib), which no reachable registry serves. Here: the media kinds a picker is
 * opened for, with the library's values (all 0, image 1, video 2, audio 3).
 */
package cn.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofAll() {
        return TYPE_ALL;
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    public static int ofAudio() {
        return TYPE_AUDIO;
    }
}
