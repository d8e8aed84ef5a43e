/*
 * Stand-in for the PictureSelector library (cn.luck.picture.lib), which no reachable registry
 * serves. Here: one chosen picture or video. path is a local file path; pictureType is its MIME
 * type ("image/jpeg", "video/mp4", ...). This stand-in neither crops nor compresses, so isCut and
 * isCompressed stay false.
 */
package cn.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String cutPath;
    private String compressPath;
    private boolean isCut;
    private boolean isCompressed;
    private String pictureType;
    private long duration;

    public LocalMedia(String path, long duration, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCut() {
        return isCut;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    /** The MIME type; never null (an unknown type gives "image/jpeg", as the library does). */
    public String getPictureType() {
        return pictureType == null ? "image/jpeg" : pictureType;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "LocalMedia{path=" + path + ", pictureType=" + pictureType + ", isCut=" + isCut
                + ", isCompressed=" + isCompressed + "}";
    }
}
