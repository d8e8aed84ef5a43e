/*
 * Singleton click listener whose onClick ignores every click.
 */
package cyvevel.hzy.app.mine

import android.view.View

object EmptyClickListener: View.OnClickListener {

    override fun onClick(view: View?) {
    }
}
