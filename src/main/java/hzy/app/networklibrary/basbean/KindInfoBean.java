package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * One entry of the server's option lists: categories (platform/category_list, with their sub-items
 * in items), VIP and coin packages (get_vip, setMeal_list: name, price, description), banners
 * (url, photo), hot searches (name) and the hide switch (get_hide). Local menus built by the app use
 * nameTitle and imgResources.
 */
public class KindInfoBean extends BaseDataBean {

    private int id;
    private int parentId;
    private int type;
    private String name = "";
    private String content = "";
    private String description = "";
    private String url = "";
    private String photo = "";
    /**
     * Price in yuan (packages and paid services).
     */
    private double price;
    /**
     * Sub-items of a category (category_list); empty for the flat lists.
     */
    private ArrayList<KindInfoBean> items = new ArrayList<>();
    /**
     * Set only by the app for local menus: a title line and a drawable resource.
     */
    private String nameTitle = "";
    private int imgResources;
    /**
     * Banner: 1 when it is an advert.
     */
    private int isAdvert;
    /**
     * Collect state and count (music categories).
     */
    private int isCollect;
    private String collectNum = "0";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhoto() {
        return photo == null ? "" : photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public ArrayList<KindInfoBean> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(ArrayList<KindInfoBean> items) {
        this.items = items;
    }

    public String getNameTitle() {
        return nameTitle == null ? "" : nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(int isAdvert) {
        this.isAdvert = isAdvert;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }


    public KindInfoBean() {
    }

    public KindInfoBean(String name) {
        this.name = name;
    }

    public KindInfoBean(String name, int imgResources) {
        this.name = name;
        this.imgResources = imgResources;
    }

    /**
     * The name as shown in the joined selection text of the tag dialog.
     */
    public String getIsKindNameStr() {
        return getName();
    }
}
