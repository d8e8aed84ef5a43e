package cyvevel.hzy.app.publish;

import android.view.View;
import android.widget.ImageView;

/**
 * 图片操作接口
 */

public class OnOperateListener {

    /**
     * 完成编辑
     *
     * @param size 要显示的图片的个数
     */
    void onComplete(int size) {

    }


    /**
     * player image click
     */
    void onPlayingClick(ImageView playingImageView) {

    }


    /**
     * 喜欢图片
     *
     * @param position 被点击的图片索引
     */
    void onFavorite(int position, View view) {

    }
}
