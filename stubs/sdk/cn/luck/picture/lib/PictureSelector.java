/*
 * Stand-in for the PictureSelector library (cn.luck.picture.lib), which no reachable registry
 * serves. The real library shows its own gallery screen; this stand-in opens the system picker
 * (ACTION_GET_CONTENT, or ACTION_PICK where nothing handles that) for the caller's request code,
 * and obtainMultipleResult turns the returned data into LocalMedia entries whose path is a local
 * file (content:// items are copied into the app's cache directory).
 */
package cn.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.luck.picture.lib.config.PictureConfig;
import cn.luck.picture.lib.config.PictureMimeType;
import cn.luck.picture.lib.entity.LocalMedia;

public final class PictureSelector {
    /** Application context kept from the last create(), used to read and copy picked items. */
    static Context appContext;
    /** The options of the last picker opened; the result Intent of the system picker lacks them. */
    static PictureSelectionModel lastModel;

    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** @param mimeType PictureMimeType.ofAll()/ofImage()/ofVideo()/ofAudio() */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    Activity getActivity() {
        return mActivity.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }

    /**
     * The media chosen, in order; empty for a null or cancelled result. Reads the library's own
     * extra (PictureConfig.EXTRA_RESULT_SELECTION) when present, otherwise the Uris the system
     * picker returned (getClipData, then getData).
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Object extra = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (extra instanceof List) {
            for (Object o : (List<Object>) extra) {
                if (o instanceof LocalMedia) {
                    result.add((LocalMedia) o);
                }
            }
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        PictureSelectionModel model = lastModel;
        int max = model == null ? Integer.MAX_VALUE : model.maxCount();
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            LocalMedia media = toLocalMedia(uri, model);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    private static LocalMedia toLocalMedia(Uri uri, PictureSelectionModel model) {
        String mime = mimeOf(uri);
        int chosenKind = model == null ? PictureMimeType.ofAll() : model.mimeType;
        if (mime == null) {
            mime = chosenKind == PictureMimeType.ofVideo() ? "video/mp4"
                    : chosenKind == PictureMimeType.ofAudio() ? "audio/mpeg" : "image/jpeg";
        }
        if (model != null && !model.gif && "image/gif".equalsIgnoreCase(mime)) {
            return null;
        }
        int kind = mime.startsWith("video") ? PictureMimeType.ofVideo()
                : mime.startsWith("audio") ? PictureMimeType.ofAudio() : PictureMimeType.ofImage();
        if (chosenKind != PictureMimeType.ofAll() && chosenKind != kind) {
            return null;
        }
        String path = localPath(uri, mime);
        if (path == null) {
            return null;
        }
        return new LocalMedia(path, 0L, mime);
    }

    private static String mimeOf(Uri uri) {
        String mime = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && appContext != null) {
            try {
                mime = appContext.getContentResolver().getType(uri);
            } catch (Exception ignored) {
            }
        }
        if (mime == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (ext != null && !ext.isEmpty()) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            }
        }
        return mime;
    }

    /** A file Uri or bare path gives its path; a content Uri is copied into the cache directory. */
    private static String localPath(Uri uri, String mime) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = displayName(uri);
        if (name == null || name.isEmpty()) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            name = "media_" + System.currentTimeMillis() + (ext == null ? "" : "." + ext);
        }
        File out = new File(dir, System.nanoTime() + "_" + name.replace('/', '_'));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }

    private static String displayName(Uri uri) {
        try (Cursor c = appContext.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (Exception ignored) {
        }
        return uri.getLastPathSegment();
    }
}
