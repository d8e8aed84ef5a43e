/*
 * Holds the extra payload of a chat record: a type, a content string whose meaning depends on that
 * type, an optional gift and location, a voice length and two WeChat ids. Every getter returns its
 * field as stored, so giftInfo and addressInfo stay null until set.
 */
package hzy.app.networklibrary.basbean;

import hzy.app.networklibrary.bean.GiftListInfoBean;

public class ChatInfoExtBean {

    private String hisWxNo;// 对方微信号
    private String wxNo;// 自己微信号

    /**
     * Separate from ChatInfoBean's msgType, and nothing keeps the two in step.
     */
    private int msgType;// 类型
    private String content;//消息  文字  语音地址  地理位置地址

    private GiftListInfoBean.GiftListBean giftInfo;// 礼物

    private SearchAddressEvent addressInfo;// 地理位置

    private int seconds;//语音时长
    public int getSeconds() {
        return seconds;
    }
    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getHisWxNo() {
        return hisWxNo;
    }

    public void setHisWxNo(String hisWxNo) {
        this.hisWxNo = hisWxNo;
    }

    public String getWxNo() {
        return wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public SearchAddressEvent getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(SearchAddressEvent addressInfo) {
        this.addressInfo = addressInfo;
    }
}
