package hzy.app.networklibrary.basbean;

/**
 * Posted when the session changes: isLogout false right after a login was stored, true after the
 * login was cleared.
 */
public class LoginDealEvent {

    private boolean isLogout;

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean isLogout) {
        this.isLogout = isLogout;
    }


    public LoginDealEvent() {
    }

    public LoginDealEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }
}
