/*
 * Saves images into the DCIM/CAMERA folder on external storage and reports the result. One
 * overload compresses an in-memory Bitmap to JPEG synchronously and returns the path. The
 * URL-based methods let Glide fetch the image as a cached file, then a new background thread
 * copies it into the folder, naming it by the current time with a .gif or .jpg extension depending
 * on whether Movie can decode it. After each write a SingleMediaScanner is created so the gallery
 * sees the file. Callers learn the result through toasts posted to the UI thread, a listener given
 * the path or "" on failure, or a listener given a Uri for the cached file.
 */
package hzy.app.networklibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import hzy.app.networklibrary.R;

/**
 * Holds only static helpers plus the two callback interfaces they report through.
 */
public class ImageDownloadUtil {


    /**
     * 将Bitmap保存成图片到相册
     *
     * @param context
     * @param mBitmap
     */
    public static String saveImageToGallery(Context context, Bitmap mBitmap) {
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDir = new File(sdCard + File.separator + "DCIM/CAMERA");
        if (!appDir.exists()) {
            // mkdirs also creates missing parents; if it fails, the stream opened below throws and
            // the method returns "".
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        // Built from the same parts as appDir plus fileName, so it names the same location as
        // file; this string is what the caller receives.
        String picture_path = sdCard + File.separator + "DCIM/CAMERA" + File.separator + fileName;
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 60 on a 0 to 100 scale; compress returns false when the bitmap cannot be
            // encoded, which leads to "" below even though the file already exists.
            boolean isSuccess = mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);//通过io流的方式来压缩保存图片
            fos.flush();
            fos.close();
            // 最后通知图库更新
            new SingleMediaScanner(context, file, null);

            if (isSuccess) {
                return picture_path;
            } else {
                return "";
            }
        } catch (IOException e) {
            // Any IO failure ends in "" instead of an exception, so callers test for an empty
            // string.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Downloads picUrl through Glide, copies it into the gallery folder and shows a success or
     * failure toast; isSecondRetry marks the single fallback attempt made after a failed first
     * load. context is cast to Activity for every toast, so callers must pass an Activity.
     */
    public static void saveImageToGallery(Context context, String picUrl, boolean isSecondRetry) {
        if (context == null) {
            return;
        }

        // A null or empty URL fails at once with the failure toast and starts no download.
        if (TextUtils.isEmpty(picUrl)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.photo_save_fail, Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        // First attempt: on the checked host the "!shuiyin" suffix is appended if absent. Retry:
        // the suffix is removed, 8 being its length, so "a.jpg!shuiyin" becomes "a.jpg".
        if (!isSecondRetry) {
            if (picUrl.contains("kehun.oss-cn-hangzhou.aliyuncs") && !picUrl.endsWith("!shuiyin")) {
                picUrl = picUrl + "!shuiyin";
            }
        } else {
            if (picUrl.contains("kehun.oss-cn-hangzhou.aliyuncs") && picUrl.endsWith("!shuiyin")) {
                picUrl = picUrl.substring(0, picUrl.length() - 8);
            }
        }

        // Copy that stays fixed for the anonymous callbacks, since picUrl is reassigned above.
        final String urlDownLoad = picUrl;

        Glide.with(context).asFile().load(picUrl).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(final File resource, Transition<? super File> transition) {
                // Movie.decodeFile gives null when the file cannot be decoded as a movie; non-null
                // selects the .gif extension, otherwise .jpg.
                final Movie gif = Movie.decodeFile(resource.getPath());
                // The copy runs on a new thread so file IO stays off the thread that delivers
                // Glide's callback; toasts go back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
                        File appDir = new File(sdCard + File.separator + "DCIM/CAMERA");
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                        String fileName = "";
                        if (gif != null) {
                            fileName = System.currentTimeMillis() + ".gif";
                        } else {
                            fileName = System.currentTimeMillis() + ".jpg";
                        }

                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            in = new FileInputStream(resource);
                            File targetFile = new File(appDir, fileName);
                            out = new FileOutputStream(targetFile);

                            // Copies in 512 KB chunks until read returns -1 at end of file.
                            byte[] buf = new byte[512 * 1024]; // 文件缓存（512kb）
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                                out.flush();
                            }

                            // 最后通知图库更新
                            new SingleMediaScanner(context, targetFile, null);

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, R.string.photo_save_success, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, R.string.photo_save_fail, Toast.LENGTH_SHORT).show();
                                }
                            });

                        } finally {
                            // Each stream is closed in its own try so a failure closing the input
                            // still lets the output close.
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a first attempt whose URL carries the suffix retries, once, with
                        // isSecondRetry true so the suffix is stripped: a first try of "x.jpg" on
                        // the host loads "x.jpg!shuiyin", and if that fails the retry loads
                        // "x.jpg". Every other failure just shows the toast.
                        if (!isSecondRetry) {
                            if (urlDownLoad.contains("kehun.oss-cn-hangzhou.aliyuncs") && urlDownLoad.endsWith("!shuiyin")) {
                                saveImageToGallery(context, urlDownLoad, true);
                            } else {
                                Toast.makeText(context, R.string.photo_save_fail, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, R.string.photo_save_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });


    }


    /**
     * Same download and copy as the URL overload, with no suffix rewriting or retry, but reports
     * through the listener: the saved path on success, "" on a copy error or load failure. After a
     * load the listener runs on the background copy thread, while a load failure reaches it from
     * Glide's failure callback, so it must not assume one thread.
     */
    public static void getImagePath(Context context, String picUrl, ImageDownloadUtil.ImagePathListener imagePathListener) {
        Glide.with(context).asFile().load(picUrl).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(final File resource, Transition<? super File> transition) {
                final Movie gif = Movie.decodeFile(resource.getPath());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
                        File appDir = new File(sdCard + File.separator + "DCIM/CAMERA");
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                        String fileName = "";
                        if (gif != null) {
                            fileName = System.currentTimeMillis() + ".gif";
                        } else {
                            fileName = System.currentTimeMillis() + ".jpg";
                        }
                        // Same location as targetFile, built from the same parts; this is the path
                        // passed to the listener.
                        String picture_path = sdCard + File.separator + "DCIM/CAMERA" + File.separator + fileName;

                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            in = new FileInputStream(resource);
                            File targetFile = new File(appDir, fileName);
                            out = new FileOutputStream(targetFile);

                            byte[] buf = new byte[512 * 1024]; // 文件缓存（512kb）
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                                out.flush();
                            }

                            // 最后通知图库更新
                            new SingleMediaScanner(context, targetFile, null);

                            // Called only after the whole file has been copied.
                            imagePathListener.getImagePath(picture_path);
                        } catch (IOException e) {
                            e.printStackTrace();
                            imagePathListener.getImagePath("");
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                imagePathListener.getImagePath("");
            }
        });
    }

    /**
     * Hands the listener a Uri for Glide's cached copy of the image, without copying it to the
     * gallery. From API 24 a FileProvider content Uri is used under the authority package name
     * plus ".fileprovider", which must match a provider declared in the manifest whose paths cover
     * Glide's cache; older versions get a file Uri. The listener is called only when the load
     * succeeds.
     */
    public static void getImageFileUri(Context context, String picUrl, ImageFileUriListener mListener) {
        Glide.with(context)
                .asFile()
                .load(picUrl).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(final File file, Transition<? super File> transition) {
                Uri imgUri = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    imgUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                } else {
                    imgUri = Uri.fromFile(file);
                }

                mListener.getImageFileUrl(imgUri);
            }
        });
    }

    /**
     * Receives the saved gallery path, or "" when the save failed.
     */
    public interface ImagePathListener {
        void getImagePath(String path);
    }

    /**
     * Receives the Uri of the cached image file, and only after a successful load.
     */
    public interface ImageFileUriListener {
        void getImageFileUrl(Uri uri);
    }
}
