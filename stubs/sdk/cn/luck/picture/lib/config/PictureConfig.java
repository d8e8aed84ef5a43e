/*
 * Stand-in for the PictureSelector library (cn.luck.picture.lib), which no reachable registry
 * serves. Here: the selection modes, the default request code and the result extra's key, with
 * the library's values.
 */
package cn.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** Request code the library's samples use for forResult. */
    public static final int CHOOSE_REQUEST = 188;
    /** Result Intent extra holding the chosen media (an ArrayList of LocalMedia). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
