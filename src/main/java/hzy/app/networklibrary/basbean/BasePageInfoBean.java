package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * The "data" of a paged reply: {"pageNum":1,"pageSize":10,"total":23,"pages":3,"isFirstPage":true,
 * "isLastPage":false,"list":[...]}. pageNum is the page this reply holds (1-based) and pageSize the
 * size that was asked for; isLastPage is true when no further page exists. list is never null.
 */
public class BasePageInfoBean<T> extends BaseDataBean {

    private int pageNum;
    private int pageSize;
    private int total;
    private int pages;
    private boolean isFirstPage;
    private boolean isLastPage = true;
    private ArrayList<T> list = new ArrayList<>();

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public boolean isIsFirstPage() {
        return isFirstPage;
    }

    public void setIsFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * Never null: a reply without "list" gives an empty list.
     */
    public ArrayList<T> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
