/*
 * Holds the gift/list reply for Gson to fill: the coin balance and a list of GiftListBean entries.
 * Each entry has id, name, picture url, price and the counters used by the received-gift lists.
 * String fields start as "" and the list starts empty, so a reply missing those keys leaves them
 * non-null. getGiftList also replaces a null list with a new empty one, so callers can iterate
 * without a check.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * Reply of gift/list: the user's coin balance and the gifts on offer,
 * {"currencyBalance":120.0,"giftList":[{"id":1,"name":"玫瑰","url":"...","price":10.0}]}.
 */
public class GiftListInfoBean extends BaseDataBean {

    /**
     * The balance is a double, e.g. 120.0 coins; a reply without the key leaves it 0.
     */
    private double currencyBalance;
    private ArrayList<GiftListBean> giftList = new ArrayList<>();

    public double getCurrencyBalance() {
        return currencyBalance;
    }

    public void setCurrencyBalance(double currencyBalance) {
        this.currencyBalance = currencyBalance;
    }

    /**
     * Repairs a null list once and returns that same instance, so adding to the result changes
     * this bean's list.
     */
    public ArrayList<GiftListBean> getGiftList() {
        if (giftList == null) {
            giftList = new ArrayList<>();
        }
        return giftList;
    }

    /**
     * Stores the reference as given, so later changes the caller makes to its list show through
     * getGiftList; a null is replaced on the next get.
     */
    public void setGiftList(ArrayList<GiftListBean> giftList) {
        this.giftList = giftList;
    }


    /**
     * A gift: id, name, picture url and price in coins. In the received-gift lists also how many
     * were received (receiveNum, giftNum), what they earned (incomeMoney) and when (createTime).
     * num is the count picked in the gift dialog (set by the app).
     */
    public static class GiftListBean extends BaseDataBean {

        private int id;
        /**
         * name and url start as "", but these getters do not replace a null set later, unlike the
         * other beans.
         */
        private String name = "";
        private String url = "";
        private double price;
        /**
         * The counters are ints that default to 0 when the reply lacks them; createTime is a long.
         */
        private int num;
        private int giftNum;
        private int receiveNum;
        private double incomeMoney;
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public int getReceiveNum() {
            return receiveNum;
        }

        public void setReceiveNum(int receiveNum) {
            this.receiveNum = receiveNum;
        }

        public double getIncomeMoney() {
            return incomeMoney;
        }

        public void setIncomeMoney(double incomeMoney) {
            this.incomeMoney = incomeMoney;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
