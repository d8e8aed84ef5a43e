package hzy.app.networklibrary.basbean;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * EventBus event that keeps the lists showing the same content in step: eventType names the list
 * (or screen) that should act, operateType what happened (1 like, 2 follow, 3 comment count,
 * 4 deleted), operateId the id of the item concerned. dataInfoBean, textView and imageView carry the
 * item and the views to update; resultBean the server's new state and count (never null).
 */
public class AdapterRefreshEvent {

    private String eventType = "";
    private int operateType;
    private int operateId;
    private DataInfoBean dataInfoBean;
    private ResultBean resultBean = new ResultBean();
    private TextView textView;
    private ImageView imageView;

    public String getEventType() {
        return eventType == null ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public DataInfoBean getDataInfoBean() {
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

}
