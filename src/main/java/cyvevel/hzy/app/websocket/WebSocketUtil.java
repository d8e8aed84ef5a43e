/*
 * Keeps one process-wide WebSocket connection open for a logged-in user and posts each incoming
 * text message to the event bus as a WebSocketEvent. startWebSocket builds a client only when the
 * main activity has not turned the socket off, the user is logged in and the user id is nonzero.
 * It then connects on a background executor and schedules heartBeatRunnable on a main-thread
 * Handler. Every HEART_BEAT_RATE the heartbeat reconnects a closed client while retryNum allows,
 * or rebuilds a null one. onClose and onError bring the next check forward to CLOSE_RECON_TIME,
 * and closeConnect cancels queued work and drops the client.
 */
package cyvevel.hzy.app.websocket;

import android.os.Handler;
import android.os.Looper;

import hzy.app.networklibrary.base.HttpClient;
import hzy.app.networklibrary.util.EventBusUtil;
import hzy.app.networklibrary.util.ExecutorObj;
import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.util.StringUtil;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;

public class WebSocketUtil {

    private static final String TAG = WebSocketUtil.class.getSimpleName();

    /**
     * Delay in milliseconds before the heartbeat runs after a close or error, so a lost link is
     * checked within half a second instead of a full beat.
     */
    private static final long CLOSE_RECON_TIME = 500;

    /**
     * The heartbeat reconnects only while retryNum <= 100, and initSocketClient replaces the
     * client once retryNum reaches 100.
     */
    private static final int RETRY_NUM = 100;

    private static final long HEART_BEAT_RATE = 10 * 1000;

    /**
     * Volatile because the executor threads in connect and reconnectWs read it while other code
     * replaces or clears it.
     */
    private volatile JWebSocketClient client;

    private int lastUserId = 0;

    /**
     * Counts errors since the last open, message or healthy heartbeat; only onError raises it.
     */
    private int retryNum = 0;

    /**
     * Bound to the main looper, so the heartbeat and any rebuild it triggers run on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private WebSocketUtil() {
    }

    public JWebSocketClient getClient() {
        return client;
    }

    /**
     * 获取单例
     */
    public static WebSocketUtil getInstance() {
        return WebSocketHolder.instance;
    }

    /**
     * 单例的实现
     */
    private static class WebSocketHolder {
        /**
         * Created when WebSocketHolder is first loaded, on the first getInstance call; class
         * initialisation makes this happen once.
         */
        private static WebSocketUtil instance = new WebSocketUtil();
    }

    /**
     * 启动WebSocket
     */
    public void startWebSocket() {
        initSocketClient();
    }

    public int getLastUserId() {
        return lastUserId;
    }


    private void initSocketClient() {
        if (!StringUtil.INSTANCE.getCloseWebSocketFromMainAct()) {
            // An open or still-connecting client with fewer than 100 errors is kept, so repeated
            // startWebSocket calls do not open duplicate sockets.
            if (client == null || client.isClosed() || retryNum >= RETRY_NUM) {
                if (StringUtil.INSTANCE.getIsLoginOnly() && StringUtil.INSTANCE.getUserId() != 0) {
                    retryNum = 0;
                    lastUserId = StringUtil.INSTANCE.getUserId();
                    URI uri = URI.create(HttpClient.INSTANCE.getWebSocketUrl());
                    client = new JWebSocketClient(uri) {
                        @Override
                        public void onMessage(String message) {
                            retryNum = 0;
                            LogUtil.INSTANCE.show("WebSocketUtil收到的消息：" + message, TAG);
                            EventBusUtil.INSTANCE.post(new WebSocketEvent(message));
                        }

                        @Override
                        public void onOpen(ServerHandshake handshakedata) {
                            LogUtil.INSTANCE.show("WebSocket 连接成功", TAG);
                            retryNum = 0;
                        }

                        @Override
                        public void onClose(int code, String reason, boolean remote) {
                            LogUtil.INSTANCE.show("onClose() 连接断开_reason：" + reason, TAG);
                            // Ignores a close from a client that is no longer current, for example
                            // one that closeConnect already cleared, so it cannot restart the
                            // heartbeat.
                            if (WebSocketUtil.this.client != this) {
                                return;
                            }
                            mHandler.removeCallbacks(heartBeatRunnable);
                            // Passing null clears every callback and message queued on this
                            // Handler, not only the heartbeat.
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
                        }

                        @Override
                        public void onError(Exception ex) {
                            LogUtil.INSTANCE.show("onError() 连接出错：" + ex.getMessage(), TAG);
                            retryNum++;
                            mHandler.removeCallbacks(heartBeatRunnable);
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
                        }
                    };
                    // The first heartbeat is posted a full 10 000 ms later, which gives
                    // connectBlocking time to finish before the first check.
                    connect();
                    mHandler.removeCallbacks(heartBeatRunnable);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                }
            }
        }
    }

    /**
     * 连接
     */
    private void connect() {
        ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The field is read once into a local, so a concurrent closeConnect that
                    // clears it cannot cause a null dereference here.
                    JWebSocketClient current = client;
                    if (current != null) {
                        //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
                        current.connectBlocking();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送消息
     */
    public void sendMsg(String msg) {
        if (null != client) {
            LogUtil.INSTANCE.show("发送的消息：" + msg, TAG);
            try {
                // Sending on a client that is not open throws; the exception is only printed, so
                // the message is dropped.
                client.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 断开连接
     */
    public void closeConnect() {
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.removeCallbacksAndMessages(null);
        try {
            JWebSocketClient closing = client;
            // The field is cleared before close so the onClose callback sees this client as stale
            // and does not reschedule the heartbeat.
            client = null;
            if (null != closing) {
                closing.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lastUserId = 0;
            client = null;
        }
    }

    /**
     * 心跳检测，每隔一段时间检测连接状态，如果断开，重连
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null) {
                if (client.isClosed()) {
                    // Example: after 101 errors in a row retryNum is 101, so this check only logs;
                    // the next startWebSocket call builds a new client because 101 >= 100.
                    if (retryNum <= RETRY_NUM) {
                        reconnectWs();
                    }
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已关闭 " + " " + HttpClient.INSTANCE.getWebSocketUrl(), TAG);

                } else if (client.isOpen()) {
                    retryNum = 0;
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已连接 " + " " + HttpClient.INSTANCE.getWebSocketUrl(), TAG);
                } else {
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已断开 " + " " + HttpClient.INSTANCE.getWebSocketUrl(), TAG);
                }
                //每隔一定的时间，对长连接进行一次心跳检测
                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(this, HEART_BEAT_RATE);
            } else {
                // This branch does not repost; checking resumes only if initSocketClient actually
                // builds a client.
                initSocketClient();
                LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：client已为空，重新初始化连接", TAG);
            }

        }
    };


    /**
     * 开启重连
     */
    private void reconnectWs() {
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.removeCallbacksAndMessages(null);
        if (!StringUtil.INSTANCE.getCloseWebSocketFromMainAct()) {
            if (StringUtil.INSTANCE.getIsLoginOnly() && StringUtil.INSTANCE.getUserId() != 0) {
                ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtil.INSTANCE.show("开启重连", TAG);
                            JWebSocketClient current = client;
                            if (null != current) {
                                // reconnectBlocking reuses the same client object and blocks this
                                // executor thread until the attempt ends.
                                current.reconnectBlocking();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }
}
