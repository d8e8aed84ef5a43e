/*
 * Keeps picked photos or videos in a grid, with a trailing add cell while the list is below the
 * limit, opens the picture selector for the remaining slots, and uploads pending local files one
 * at a time. Each Item pairs the picked bean with its server address, which stays empty until
 * upload unless the path already starts with http. requestUploadPhoto collects the items without
 * an address, and uploadNext chains through them from each success callback, storing the address
 * and then moving on, while isUploading blocks a second run and any deletion. When the chain ends,
 * postEvent sends every known address joined by commas.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import cn.luck.picture.lib.PictureSelectionModel;
import cn.luck.picture.lib.PictureSelector;
import cn.luck.picture.lib.config.PictureConfig;
import cn.luck.picture.lib.config.PictureMimeType;
import hzy.app.networklibrary.R;
import hzy.app.networklibrary.basbean.PhotoListBean;
import hzy.app.networklibrary.basbean.PhotoSelectEvent;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.base.Constant;
import hzy.app.osslibrary.OSSUploadProgressCallback;
import hzy.app.osslibrary.OSSUploadUtil;

/**
 * 选择图片/视频的九宫格：最多 SELECT_LIMIT_NUM 项，末尾是添加按钮，每项右上角可删除，视频项点击播放
 * 选择结果由页面的 onActivityResult 通过 setData 传回；requestUploadPhoto 把本地文件依次上传，
 * 全部完成后发送 PhotoSelectEvent（eventType = 页面的hashCode，requestCode = initData 传入的请求码），
 * 之后 getPhoto 返回逗号分隔的全部地址
 */
public class LayoutPhotoSelect extends FrameLayout {

    public interface DeleteConfirmListener {
        /** 确认删除 */
        void confirmDelete();
    }

    public interface ClickListener {
        /** 点击视频项，photo 封面，url 视频地址 */
        void clickOpenVideoAct(String photo, String url);

        /** 删除前需要弹框确认时调用，确认后调用 deleteListener.confirmDelete() */
        void clickDeleteNeedDialog(DeleteConfirmListener deleteListener);

        /** 删除了一项之后调用 */
        default void deleteInfo(PhotoListBean item) {
        }
    }

    /** One selected item and, once uploaded, its server address. */
    private static class Item {
        final PhotoListBean bean;
        /**
         * Server address of the item. Empty or null means it still needs uploading, as getPhoto
         * and requestUploadPhoto both test it with TextUtils.isEmpty.
         */
        String url;

        Item(PhotoListBean bean) {
            this.bean = bean;
            String path = localPath();
            // The path is lowercased before the check, so a path starting with HTTP or https
            // counts as already uploaded and keeps that path as its address.
            if (path != null && path.toLowerCase().startsWith("http")) {
                url = path;
            }
        }

        boolean isVideo() {
            // An item is a video if it is flagged as one or has any video path, even when the flag
            // is false.
            return bean.getVideo() || !TextUtils.isEmpty(bean.getVideoPath());
        }

        String localPath() {
            // Videos use their video path when it is set. Everything else, including a flagged
            // video with no video path, falls back to the photo path.
            return isVideo() && !TextUtils.isEmpty(bean.getVideoPath()) ? bean.getVideoPath() : bean.getPhotoPath();
        }
    }

    private BaseActivity mContext;
    private final RecyclerView recyclerView;
    private final List<Item> mList = new ArrayList<>();
    private final PhotoAdapter adapter = new PhotoAdapter();
    /**
     * Upper bound on items. The add cell disappears once the list reaches it.
     */
    private int SELECT_LIMIT_NUM = 9;
    /**
     * Serves as the selector's request code and is copied into each posted event.
     */
    private int requestCode = PictureConfig.CHOOSE_REQUEST;
    private TextView numTipText;
    private int itemSize;
    private int addImgRes = R.drawable.layout_photo_select_add;
    private Fragment fragment;
    private boolean isVod = false;
    private boolean isCompress = false;
    private ClickListener clickListener;
    /**
     * True from the first upload until the chain finishes or fails. While true, it blocks new
     * uploads and item deletion.
     */
    private boolean isUploading = false;

    public LayoutPhotoSelect(Context context) {
        this(context, null);
    }

    public LayoutPhotoSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_layout_photo_select, this);
        recyclerView = findViewById(R.id.photo_select_recycler);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void initData(BaseActivity mContext, int limitNum, int requestCode, TextView numTipText, int displayW, int spanCount) {
        initData(mContext, limitNum, requestCode, numTipText, displayW, spanCount, R.drawable.layout_photo_select_add);
    }

    public void initData(BaseActivity mContext, int limitNum, int requestCode, TextView numTipText, int displayW, int spanCount, int addImgRes) {
        initData(mContext, limitNum, requestCode, numTipText, displayW, spanCount, addImgRes, null, false);
    }

    public void initData(BaseActivity mContext, int limitNum, int requestCode, TextView numTipText, int displayW, int spanCount,
                         int addImgRes, Fragment fragment, boolean isVod) {
        initData(mContext, limitNum, requestCode, numTipText, displayW, spanCount, addImgRes, fragment, isVod, false);
    }

    /**
     * @param limitNum   最多选择几项
     * @param requestCode 打开相册的请求码，也是上传完成后 PhotoSelectEvent 的 requestCode
     * @param numTipText 显示 "已选/最多" 的文字，可为空
     * @param displayW   可用宽度（px），减去左右 12dp 和间隔 6dp 后按列数均分
     * @param spanCount  列数
     * @param addImgRes  添加按钮的图片
     * @param fragment   从Fragment打开相册时传入，结果回到Fragment的onActivityResult
     * @param isVod      true 选视频，false 选图片
     * @param isCompress 选图时是否压缩
     */
    public void initData(BaseActivity mContext, int limitNum, int requestCode, TextView numTipText, int displayW, int spanCount,
                         int addImgRes, Fragment fragment, boolean isVod, boolean isCompress) {
        this.mContext = mContext;
        this.SELECT_LIMIT_NUM = limitNum;
        this.requestCode = requestCode;
        this.numTipText = numTipText;
        this.addImgRes = addImgRes;
        this.fragment = fragment;
        this.isVod = isVod;
        this.isCompress = isCompress;
        // The column count is clamped to at least 1 so the division below never divides by zero.
        int span = Math.max(1, spanCount);
        // Each cell's side is the display width minus 12 dp and 6 dp, split across the columns.
        // For example, 1080 px at density 3 with 3 columns gives (1080 - 36 - 18) / 3 = 342 px.
        itemSize = (displayW - dp2px(12) - dp2px(6)) / span;
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, span));
        recyclerView.setAdapter(adapter);
        refresh();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSELECT_LIMIT_NUM(int limitNum) {
        SELECT_LIMIT_NUM = limitNum;
        refresh();
    }

    public void setVod(boolean isVod) {
        this.isVod = isVod;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setData(BaseActivity mContext, List<PhotoListBean> list, TextView numTipText) {
        setData(mContext, list, numTipText, false);
    }

    /**
     * 添加选择的结果
     * @param isClear true 时先清空原有的（如显示服务器上已有的照片）
     */
    public void setData(BaseActivity mContext, List<PhotoListBean> list, TextView numTipText, boolean isClear) {
        this.mContext = mContext;
        if (numTipText != null) {
            this.numTipText = numTipText;
        }
        if (isClear) {
            mList.clear();
        }
        if (list != null) {
            for (PhotoListBean bean : list) {
                // Beans beyond the limit are dropped without notice, keeping the list within
                // SELECT_LIMIT_NUM.
                if (mList.size() >= SELECT_LIMIT_NUM) {
                    break;
                }
                mList.add(new Item(bean));
            }
        }
        refresh();
    }

    public int getCurrentRealImgListSize() {
        return mList.size();
    }

    public boolean isSelectVideo() {
        for (Item item : mList) {
            if (item.isVideo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 已上传的全部地址，逗号分隔；没有时为空字符串
     */
    public String getPhoto() {
        StringBuilder builder = new StringBuilder();
        for (Item item : mList) {
            // Items not yet uploaded are left out, so before uploading this can return fewer
            // addresses than items, or an empty string.
            if (TextUtils.isEmpty(item.url)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(item.url);
        }
        return builder.toString();
    }

    public void photoClick(BaseActivity mContext, Fragment fragment) {
        photoClick(mContext, fragment, isVod);
    }

    /**
     * 打开相册，最多再选 (上限 - 已选) 项
     */
    public void photoClick(BaseActivity mContext, Fragment fragment, boolean isVod) {
        this.mContext = mContext;
        // Only the free slots are offered. For example, with a limit of 9 and 7 picked, the
        // selector allows 2 in multiple mode; with 8 picked, it allows 1 in single mode.
        int remain = SELECT_LIMIT_NUM - mList.size();
        if (remain <= 0) {
            Toast.makeText(mContext, "最多选择" + SELECT_LIMIT_NUM + (isVod ? "个视频" : "张图片"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The selector is created from the fragment passed here, else from the one given to
        // initData, else from the activity.
        PictureSelector selector = fragment != null ? PictureSelector.create(fragment)
                : this.fragment != null ? PictureSelector.create(this.fragment) : PictureSelector.create(mContext);
        PictureSelectionModel model = selector.openGallery(isVod ? PictureMimeType.ofVideo() : PictureMimeType.ofImage())
                .maxSelectNum(remain)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(remain > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .compress(!isVod && isCompress);
        model.forResult(requestCode);
    }

    /**
     * 依次上传还没上传的本地文件（图片到图片目录，视频到视频目录），全部完成后发送 PhotoSelectEvent；
     * 没有需要上传的文件时直接发送；任何一个失败则提示并停止
     */
    public void requestUploadPhoto(BaseActivity mContext) {
        this.mContext = mContext;
        // A second call while a chain is running is ignored.
        if (isUploading) {
            return;
        }
        final List<Item> toUpload = new ArrayList<>();
        for (Item item : mList) {
            if (TextUtils.isEmpty(item.url)) {
                toUpload.add(item);
            }
        }
        // When everything is already uploaded, the event goes out at once without any loading
        // display.
        if (toUpload.isEmpty()) {
            postEvent();
            return;
        }
        isUploading = true;
        uploadNext(toUpload, 0);
    }

    private void uploadNext(final List<Item> toUpload, final int index) {
        // Reached only after every item has succeeded, since onFail ends the chain. It clears the
        // flag, updates the loading display and posts the event.
        if (index >= toUpload.size()) {
            isUploading = false;
            mContext.showDialogLoading(false, true, false, 0, "");
            postEvent();
            return;
        }
        final Item item = toUpload.get(index);
        // Counter text such as 2/5 for the second of five uploads.
        final String tip = "上传中 " + (index + 1) + "/" + toUpload.size();
        mContext.showDialogLoading(true, false, true, 0, tip);
        // Videos and images go to different remote directories taken from Constant.
        String dir = item.isVideo() ? Constant.INSTANCE.getDIR_VOD() : Constant.INSTANCE.getDIR_IMG();
        OSSUploadUtil.INSTANCE.uploadOss(mContext, item.localPath(), dir, new OSSUploadProgressCallback() {
            @Override
            public void onUploading(int current, @NonNull String currentSize, @NonNull String totalSize) {
                mContext.showDialogLoading(true, false, true, current, tip);
            }

            @Override
            public void onSuccess(@NonNull String fileName, @NonNull String filePath) {
                // The returned file name becomes the address. The next upload starts only from
                // this callback, so uploads in a chain never overlap.
                item.url = fileName;
                uploadNext(toUpload, index + 1);
            }

            @Override
            public void onFail() {
                // A failure ends the chain and sends no event. Items uploaded earlier keep their
                // address, so a later call uploads only the rest.
                isUploading = false;
                mContext.showDialogLoading(false, true, false, 0, "");
                Toast.makeText(mContext, item.isVideo() ? "上传视频失败" : "上传图片失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postEvent() {
        PhotoSelectEvent event = new PhotoSelectEvent();
        // The event type is the hash code of the last activity given to this view, as a string. A
        // listener can compare it with its own hash code to tell pages apart.
        event.setEventType(String.valueOf(mContext.hashCode()));
        event.setRequestCode(requestCode);
        event.setPhoto(getPhoto());
        EventBus.getDefault().post(event);
    }

    private void deleteItem(int position) {
        // Ignores -1 and stale indexes, which getAdapterPosition can return while the list is
        // changing.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        Item item = mList.remove(position);
        refresh();
        // The listener hears about the removed bean after the grid has refreshed.
        if (clickListener != null) {
            clickListener.deleteInfo(item.bean);
        }
    }

    private void refresh() {
        if (numTipText != null) {
            numTipText.setText(mList.size() + "/" + SELECT_LIMIT_NUM);
        }
        adapter.notifyDataSetChanged();
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photoImg;
        final ImageView deleteImg;
        final ImageView playImg;

        PhotoHolder(View itemView) {
            super(itemView);
            photoImg = itemView.findViewById(R.id.photo_select_img);
            deleteImg = itemView.findViewById(R.id.photo_select_delete_img);
            playImg = itemView.findViewById(R.id.photo_select_play_img);
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

        private boolean showAdd() {
            return mList.size() < SELECT_LIMIT_NUM;
        }

        @Override
        public int getItemCount() {
            // One extra position is added for the add cell. For example, 3 items under a limit of
            // 9 give 4 cells, and 9 items give 9.
            return mList.size() + (showAdd() ? 1 : 0);
        }

        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_photo_select, parent, false);
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final PhotoHolder holder, int position) {
            // The image is sized to the computed square only once initData has set itemSize.
            // Before that, the layout's own size is kept.
            if (itemSize > 0) {
                ViewGroup.LayoutParams params = holder.photoImg.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;
                holder.photoImg.setLayoutParams(params);
            }
            // The position past the last item is the add cell. It resets the delete and play views
            // that a reused holder may have shown.
            if (position >= mList.size()) {
                holder.photoImg.setImageResource(addImgRes);
                holder.deleteImg.setVisibility(View.GONE);
                holder.playImg.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext != null) {
                            photoClick(mContext, null);
                        }
                    }
                });
                return;
            }
            final Item item = mList.get(position);
            // The photo path is preferred for the thumbnail, so a video with a cover shows the
            // cover. Without a photo path, the item's own path is loaded.
            String path = !TextUtils.isEmpty(item.bean.getPhotoPath()) ? item.bean.getPhotoPath() : item.localPath();
            Glide.with(holder.photoImg).load(path).apply(new RequestOptions().centerCrop()
                    .placeholder(R.drawable.layout_photo_select_placeholder)).into(holder.photoImg);
            holder.playImg.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
            holder.deleteImg.setVisibility(View.VISIBLE);
            holder.deleteImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isUploading) {
                        // Reads the holder's current position at click time, because the bound
                        // position goes stale once earlier items are removed.
                        deleteItem(holder.getAdapterPosition());
                    }
                }
            });
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on image items do nothing here.
                    if (item.isVideo() && clickListener != null) {
                        // Plays the uploaded address when there is one, else the local file.
                        String video = !TextUtils.isEmpty(item.url) ? item.url : item.localPath();
                        clickListener.clickOpenVideoAct(item.bean.getPhotoPath(), video);
                    }
                }
            });
        }
    }
}
