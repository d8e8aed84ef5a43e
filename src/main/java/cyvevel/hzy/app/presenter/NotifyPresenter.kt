package cyvevel.hzy.app.presenter

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePresenter
import hzy.app.networklibrary.base.BaseView

/**
 * 通知Presenter
 */
class NotifyPresenter(override var mContext: BaseActivity, override var baseView: BaseView?) : BasePresenter{


}
