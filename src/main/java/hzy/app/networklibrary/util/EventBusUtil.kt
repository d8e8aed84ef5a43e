/*
 * Wraps the default EventBus. Registration is skipped when the subscriber is already registered,
 * and unregistering happens only for registered ones. Posts pass straight through, and sticky
 * events stay stored until removeAllSticky clears them.
 */
package hzy.app.networklibrary.util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

/**
 * EventBus 的简单封装
 */
object EventBusUtil {

    /**
     * 注册订阅者。没有 @Subscribe 方法的页面也会调用，EventBus 对其抛出的异常在这里忽略
     */
    fun register(subscriber: Any) {
        // Checking first avoids the exception EventBus raises when the same subscriber is
        // registered twice.
        if (EventBus.getDefault().isRegistered(subscriber)) return
        try {
            EventBus.getDefault().register(subscriber)
        } catch (e: EventBusException) {
            LogUtil.show("register: ${e.message}", "EventBusUtil")
        }
    }

    fun unRegister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    /**
     * 粘性事件：之后注册的订阅者也能收到最后一次发送的事件
     */
    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    fun removeAllSticky() {
        EventBus.getDefault().removeAllStickyEvents()
    }
}
