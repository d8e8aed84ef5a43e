/*
 * Data bean that adds two integer fields, likeType and relation, with plain getters and setters,
 * to what BaseDataBean already holds.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

public class LikeUserBean extends BaseDataBean {

    private int likeType;
    private int relation;

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
