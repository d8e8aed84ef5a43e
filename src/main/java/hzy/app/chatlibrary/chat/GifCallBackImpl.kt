/*
 * Receives the gif check result from getIsGifWH and moves it onto the UI thread of the
 * ChatInitData activity as a GifSizeRunnable.
 */
package hzy.app.chatlibrary.chat

import hzy.app.networklibrary.util.image.GifCallBack

/**
 * 动图的回调
 */
class GifCallBackImpl internal constructor(internal val parent: GifRunnable) : GifCallBack {

    override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
        parent.parent.mContext.runOnUiThread(GifSizeRunnable(this, isGif, width, height))
    }
}
