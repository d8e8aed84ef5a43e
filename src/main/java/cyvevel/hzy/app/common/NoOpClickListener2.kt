/*
 * A second single-object click listener whose onClick does nothing.
 */
package cyvevel.hzy.app.common

import android.view.View

internal object NoOpClickListener2: View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
