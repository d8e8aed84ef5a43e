/*
 * Stand-in for the PictureSelector library (cn.luck.picture.lib), which no reachable registry
 * serves. Here: the option builder PictureSelector.openGallery returns. forResult opens the
 * system picker for the chosen media kind (several items when selectionMode is MULTIPLE and
 * maxSelectNum > 1). Options that only style the library's own gallery (theme, span count, zoom,
 * crop frame, compression) are kept but have nothing to act on here.
 */
package cn.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import cn.luck.picture.lib.config.PictureConfig;
import cn.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    private final PictureSelector selector;
    final int mimeType;
    int themeStyleId;
    int selectionMode = PictureConfig.MULTIPLE;
    int maxSelectNum = 9;
    int minSelectNum = 0;
    int imageSpanCount = 4;
    int minimumCompressSize;
    int videoMaxSize;
    boolean previewImage = true;
    boolean previewVideo = true;
    boolean camera = true;
    boolean gif;
    boolean zoomAnim = true;
    boolean enableCrop;
    boolean freeStyleCropEnabled;
    boolean showCropFrame = true;
    boolean showCropGrid = true;
    boolean compress;
    boolean synOrAsy = true;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        this.previewImage = enable;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        this.previewVideo = enable;
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        this.camera = enable;
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        this.gif = enable;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        this.zoomAnim = enable;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        this.enableCrop = enable;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        this.freeStyleCropEnabled = enable;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean enable) {
        this.showCropFrame = enable;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean enable) {
        this.showCropGrid = enable;
        return this;
    }

    public PictureSelectionModel compress(boolean enable) {
        this.compress = enable;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        this.synOrAsy = sync;
        return this;
    }

    /** Images below this size (KB) would not be compressed. */
    public PictureSelectionModel minimumCompressSize(int size) {
        this.minimumCompressSize = size;
        return this;
    }

    public PictureSelectionModel videoMaxSize(int size) {
        this.videoMaxSize = size;
        return this;
    }

    /** How many items obtainMultipleResult keeps from one pick. */
    int maxCount() {
        return selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, maxSelectNum);
    }

    /**
     * Opens the system picker; the result reaches the caller's onActivityResult (the Fragment's
     * when created from one) with this request code.
     */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        Fragment fragment = selector.getFragment();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PictureSelector.lastModel = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeFilter());
        if (mimeType == PictureMimeType.ofAll()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        if (maxCount() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_PICK, mimeType == PictureMimeType.ofVideo()
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType(mimeFilter());
        }
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            // With no picker to handle the intent, this stub only prints the exception and the
            // caller gets no result at all; the real library opens its own gallery screen instead,
            // so it does not depend on another app being installed.
            e.printStackTrace();
        }
    }

    private String mimeFilter() {
        if (mimeType == PictureMimeType.ofImage()) {
            return "image/*";
        } else if (mimeType == PictureMimeType.ofVideo()) {
            return "video/*";
        } else if (mimeType == PictureMimeType.ofAudio()) {
            return "audio/*";
        }
        return "*/*";
    }
}
