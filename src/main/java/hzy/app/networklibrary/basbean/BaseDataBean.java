package hzy.app.networklibrary.basbean;

import java.io.Serializable;

/**
 * Base of every bean the server replies with (BaseRequestUtil takes BaseResponse of a BaseDataBean
 * type), and Serializable so beans travel in Intents and Bundles.
 * It holds only the list-selection flags that the adapters set on their items; these are not
 * server fields. Subclasses declare their own JSON fields (Gson rejects the same name declared
 * twice in one class chain, so nothing else is declared here).
 */
public class BaseDataBean implements Serializable {

    /**
     * Selected in the current list or dialog. Kotlin reads it as isSelectBase (isSelectBase()) or
     * selectBase (getSelectBase()); both share setSelectBase().
     */
    private boolean isSelectBase;
    /**
     * Selection confirmed by the user (a dialog keeps it when its pending selection is cancelled).
     */
    private boolean isConfirmSelectBase;

    public boolean isSelectBase() {
        return isSelectBase;
    }

    public boolean getSelectBase() {
        return isSelectBase;
    }

    public void setSelectBase(boolean selectBase) {
        isSelectBase = selectBase;
    }

    public boolean isConfirmSelectBase() {
        return isConfirmSelectBase;
    }

    public void setConfirmSelectBase(boolean confirmSelectBase) {
        isConfirmSelectBase = confirmSelectBase;
    }
}
