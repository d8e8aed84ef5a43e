package cyvevel.hzy.app.websocket;

/**
 * Posted by WebSocketUtil for every text frame of the private-letter socket. message is the raw
 * JSON, a BaseResponse whose data is a JPushBean (pushType 1 a new message, 2 read receipts);
 * subscribers parse it with AppUtil.getWebSocketBean.
 */
public class WebSocketEvent {

    private final String message;

    public WebSocketEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }
}
