package hzy.app.networklibrary.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import hzy.app.networklibrary.language.MultiLanguageUtils;
import hzy.app.networklibrary.util.image.StorageUtils2;

/**
 * Java 写的工具方法：支付宝检测、身份证校验、视频信息、语言与字体缩放
 */
public class AppUtilJava {

    /**
     * 是否安装了支付宝（能处理 alipays:// 链接）
     */
    public static boolean checkAliPayInstalled(Context context) {
        if (context == null) {
            return false;
        }
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // This only asks whether some activity would resolve the link; nothing is launched.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Weight for each of the first 17 digits, by position.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11. For example, a remainder of 2 requires a final 'X'.
     */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String[] ID_PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
            "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
            "63", "64", "65", "71", "81", "82", "91"};

    /**
     * 18 位居民身份证号校验：地区码、出生日期（不晚于今天）和最后一位校验码都要正确，末位 x 不区分大小写
     */
    public static boolean IDCardValidate(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        // Upper-casing lets a trailing lowercase x pass the pattern and the final comparison.
        String id = idCard.trim().toUpperCase(Locale.US);
        if (!id.matches("^\\d{17}[\\dX]$")) {
            return false;
        }
        boolean provinceOk = false;
        String province = id.substring(0, 2);
        for (String p : ID_PROVINCES) {
            if (p.equals(province)) {
                provinceOk = true;
                break;
            }
        }
        if (!provinceOk) {
            return false;
        }
        // Characters 7 to 14 hold the birth date as yyyyMMdd. Non-lenient parsing rejects dates
        // such as 19990230 instead of rolling them into March.
        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Years before 1900 and dates later than now are refused.
            if (calendar.get(Calendar.YEAR) < 1900 || date.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each digit's value is its character minus '0'. The 18th character is left out of the
            // sum and only compared against the table.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /**
     * 视频信息：首帧缩略图路径（存到缓存目录）、宽高、时长（毫秒）
     */
    public static class VideoInfo {
        private String thumbPath = "";
        private int width;
        private int height;
        private long duration;

        public String getThumbPath() {
            return thumbPath;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public long getDuration() {
            return duration;
        }
    }

    /**
     * 读取本地视频的信息。读不出时返回的 thumbPath 为空串
     */
    public static VideoInfo getVideoInfo(Context context, String path) {
        VideoInfo info = new VideoInfo();
        if (TextUtils.isEmpty(path)) {
            return info;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing width, height or duration stay 0. A non-numeric value throws, skips the
            // thumbnail and ends the read.
            info.width = w == null ? 0 : Integer.parseInt(w);
            info.height = h == null ? 0 : Integer.parseInt(h);
            info.duration = d == null ? 0 : Long.parseLong(d);
            // Takes a frame at or near time 0. A null frame leaves thumbPath empty.
            Bitmap bitmap = retriever.getFrameAtTime(0);
            if (bitmap != null) {
                File dir = StorageUtils2.getCacheDirectory(context);
                // The file name comes from the path's hash code, so reading the same path again
                // overwrites its earlier thumbnail.
                File thumb = new File(dir, "thumb_" + Integer.toHexString(path.hashCode()) + ".jpg");
                FileOutputStream out = new FileOutputStream(thumb);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
                // This is set only after the JPEG has been written, so any earlier failure leaves
                // it empty.
                info.thumbPath = thumb.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 页面上下文换成用户选择的语言
     */
    public static Context attachBaseContext(Context newBase) {
        if (newBase == null) {
            return null;
        }
        return MultiLanguageUtils.INSTANCE.attachBaseContext(newBase);
    }

    /**
     * 字体大小不跟随系统设置：fontScale 固定为 1
     */
    public static Resources getResources(Resources resources) {
        if (resources == null) {
            return null;
        }
        Configuration configuration = resources.getConfiguration();
        // The configuration is pushed back only when the scale differs; otherwise the resources
        // are returned as they are.
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
