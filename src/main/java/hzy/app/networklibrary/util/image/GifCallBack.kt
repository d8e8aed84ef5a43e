package hzy.app.networklibrary.util.image

/**
 * getIsGifWH 的结果：是否为 GIF 以及图片宽高（无法读取时为 0）
 */
interface GifCallBack {
    fun gifCallback(isGif: Boolean, width: Int, height: Int)
}
