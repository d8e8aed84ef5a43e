package hzy.app.chatlibrary.chat;

/**
 * 撤回消息
 */
public class RecallMsgEvent {
}
