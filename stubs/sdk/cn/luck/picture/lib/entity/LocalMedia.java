/*
 * Stand-in for the PictureSelector library (cn.luck.picture.lib), which no reachable registry
 * serves. Here: one chosen picture or video. path is a local file path; pictureType is its MIME
 * type ("image/jpeg", "video/mp4", ...). This stand-in neither crops nor compresses, so isCut and
 * isCompressed stay false unless set.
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
    private int mimeType;
    private long duration;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    /** The MIME type; never null (an unknown type gives "image/jpeg", as the library does). */
    public String getPictureType() {
        return pictureType == null ? "image/jpeg" : pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    /** One of PictureMimeType.ofImage()/ofVideo()/ofAudio(). */
    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "LocalMedia{path=" + path + ", pictureType=" + pictureType + ", isCut=" + isCut
                + ", isCompressed=" + isCompressed + "}";
    }
}
