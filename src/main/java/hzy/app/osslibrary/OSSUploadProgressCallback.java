package hzy.app.osslibrary;

/**
 * 上传回调，三个方法都在主线程调用
 */
public interface OSSUploadProgressCallback {
    /**
     * @param current     已上传的百分比 0..100
     * @param currentSize 已上传的大小，如 "1.20MB"
     * @param totalSize   文件总大小
     */
    void onUploading(int current, String currentSize, String totalSize);

    /**
     * @param fileName 服务器上访问该文件的地址
     * @param filePath 上传的本地文件路径
     */
    void onSuccess(String fileName, String filePath);

    void onFail();
}
