/*
 * Data bean for one track that Gson fills by field name. Each String getter returns "" for null,
 * so list and player code can bind name, author, cover and url without checks, even when the reply
 * sends nulls or a setter receives null. Numeric fields default to 0 when absent.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * A music track (platform/music_list, music_info, collected music): name, author, cover (seal),
 * the audio url, how many videos use it (popularity) and whether the user collected it (1/0).
 */
public class MusicListInfoBean extends BaseDataBean {

    private int id;
    private int categoryId;
    private String name = "";
    private String author = "";
    private String seal = "";
    private String url = "";
    private int duration;
    private int popularity;
    /**
     * Kept as an int flag (1 collected, 0 not) rather than a boolean, matching the numbers in the
     * reply.
     */
    private int isCollect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        // Null falls back to "" here, so a setName(null) is never visible to callers of the
        // getter.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSeal() {
        return seal == null ? "" : seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

}
