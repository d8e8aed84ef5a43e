/*
 * When its confirm dialog is confirmed, posts a list event on the event bus with operateType 0,
 * carrying the shared item and the sharing adapter's event type.
 */
package cyvevel.hzy.app.main.view

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.EventBusUtil

class PyqEventDismissListener(val shareDismiss: ShareDismissListener) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        val pyqListEvent = MainPyqListRecyclerData.PyqListEvent()
        pyqListEvent.operateType= 0
        pyqListEvent.info=shareDismiss.shareClick.info
        pyqListEvent.eventType=shareDismiss.shareClick.adapter.eventType
        EventBusUtil.post(pyqListEvent)
    }
}
