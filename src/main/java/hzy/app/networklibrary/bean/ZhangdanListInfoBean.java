/*
 * One wallet bill row filled by Gson. The title and description getters turn null into "", and the
 * numbers default to 0. type is a separate int category; the direction of the money is carried by
 * its sign alone.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * A wallet bill entry (user/wallet_bill_list): money is signed (income positive, spending negative).
 */
public class ZhangdanListInfoBean extends BaseDataBean {

    private int id;
    private int type;
    private String title = "";
    private String description = "";
    /**
     * Signed amount: for example, 25.5 is income and -10.0 is a spend of ten.
     */
    private double money;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
