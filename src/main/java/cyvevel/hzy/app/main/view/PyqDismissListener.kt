/*
 * When a dialog's confirm action fires, posts a list event on the event bus carrying the handler's
 * item and its adapter's event type.
 */
package cyvevel.hzy.app.main.view

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.EventBusUtil

class PyqDismissListener(private val outer: PyqEventDialogHandler): BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        val ev = MainPyqListRecyclerData.PyqListEvent()
        ev.operateType = 0
        ev.info = outer.info
        ev.eventType = outer.outer.eventType
        EventBusUtil.post(ev)
    }

}
