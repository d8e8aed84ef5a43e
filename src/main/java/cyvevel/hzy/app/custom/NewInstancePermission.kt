/*
 * Permission callback that opens ChatActivityCustom for a conversation once the permission is
 * granted. On grant it stores the conversation id in a static field and also passes it, with the
 * title and two flags, as intent extras. Both denial paths show the same explanation dialog.
 */
package cyvevel.hzy.app.custom

import android.app.Activity
import android.content.Intent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil
import cyvevel.hzy.app.R

class NewInstancePermission(private val conversationId: String?, private val mContext: BaseActivity, private val toUserName: String?, private val isFromJhwx: Boolean, private val isFromCjxh: Boolean) :
    BasePermission {
    override fun grantPermission(name: String) {
        // The static id is set before startActivity so it is in place when the new activity reads
        // it; null ids become an empty string, both here and in the extra.
        ChatActivityCustom.conversationId_obj = conversationId ?: ""
        mContext.startActivity(Intent(mContext, ChatActivityCustom::class.java)
                .putExtra("nameTitle", toUserName ?: "")
                .putExtra("conversationId", conversationId ?: "")
                .putExtra("isFromJhwx", isFromJhwx)
                .putExtra("isFromCjxh", isFromCjxh))
    }

    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
    }

    /**
     * Same dialog as deniedAskPermission, even when the user chose not to be asked again.
     */
    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string.duxie_quxian_jujue_tip_text))
    }
}
