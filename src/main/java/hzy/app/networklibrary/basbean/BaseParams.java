package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Rides along with a request (or a click) and comes back unchanged in the BaseView callbacks, so the
 * receiver can tell which request answered (requestType) and get back the values the caller
 * attached (valueDataList: any objects, e.g. a bean or a TextView; valueList: strings).
 */
public class BaseParams {

    private int requestType;
    private ArrayList<Object> valueDataList = new ArrayList<>();
    private ArrayList<String> valueList = new ArrayList<>();

    public BaseParams() {
    }

    public BaseParams(int requestType) {
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public ArrayList<Object> getValueDataList() {
        return valueDataList;
    }

    public void setValueDataList(ArrayList<Object> valueDataList) {
        this.valueDataList = valueDataList;
    }

    public ArrayList<String> getValueList() {
        return valueList;
    }

    public void setValueList(ArrayList<String> valueList) {
        this.valueList = valueList;
    }
}
