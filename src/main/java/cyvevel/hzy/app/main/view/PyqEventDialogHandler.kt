package cyvevel.hzy.app.main.view

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * Dismiss handler of a feed row's dialogs: it keeps the row's adapter (outer) and data (info), so
 * the dialogs it opens in turn (PyqDismissListener) can post the row's event with the adapter's
 * eventType.
 */
open class PyqEventDialogHandler(val outer: MainPyqKindAdapter, val info: DataInfoBean) : BaseDialogFragment.OnDismissListener
