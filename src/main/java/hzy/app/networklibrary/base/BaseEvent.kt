package hzy.app.networklibrary.base

/**
 * EventBus 基础事件。BaseActivity / BaseFragment / BaseDialogFragment 都订阅它，
 * 保证注册到 EventBus 的页面至少有一个 @Subscribe 方法。
 */
open class BaseEvent
