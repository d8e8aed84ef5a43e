/*
 * A singleton click listener whose onClick deliberately does nothing at all.
 */
package cyvevel.hzy.app.mine

import android.view.View

internal object NoOpClickListener2: View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
