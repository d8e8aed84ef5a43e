/*
 * Reads a Robolectric activity the way a user sees it. roots gives the activity's window plus the
 * most recent dialog, while it is showing. visible walks each root depth-first and keeps only
 * views that are VISIBLE, cutting off hidden subtrees. texts and describe build on that walk, and
 * save measures and draws the same roots into a PNG.
 */
package cyvevel.hzy.app.testsupport

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import org.robolectric.shadows.ShadowDialog

/** What a screen shows: its visible texts and clickable views, and its picture. */
object Screen {

    /** The roots to read: the activity's window and, above it, a dialog that is showing. */
    fun roots(activity: Activity): List<View> {
        // Only the latest dialog is considered, and only while it is showing.
        val dialog = ShadowDialog.getLatestDialog()
        return listOfNotNull(activity.window.decorView, dialog?.takeIf { it.isShowing }?.window?.decorView)
    }

    fun texts(activity: Activity): List<String> = roots(activity).flatMap { visible(it) }
        .filterIsInstance<TextView>().map { it.text.toString().trim() }.filter { it.isNotEmpty() }

    fun describe(activity: Activity): String = buildString {
        for (root in roots(activity)) {
            appendLine(if (root === activity.window.decorView) "[${activity.javaClass.simpleName}]" else "[dialog]")
            for (v in visible(root)) {
                val text = (v as? TextView)?.text?.toString()?.trim().orEmpty()
                // The resource name is looked up only for positive ids. runCatching turns a lookup
                // that throws into null, so the view's class name is printed instead.
                val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
                // A view is listed if it has text, or if it is clickable and has a named id.
                if (text.isNotEmpty() || v.isClickable && id != null) {
                    appendLine("  " + (if (v.isClickable) "(click) " else "") + (id ?: v.javaClass.simpleName) + (if (text.isNotEmpty()) ": $text" else ""))
                }
            }
        }
    }

    private fun visible(v: View): List<View> {
        // A hidden view drops its whole subtree, even children whose own visibility is VISIBLE.
        if (v.visibility != View.VISIBLE) return emptyList()
        val out = mutableListOf(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) out += visible(v.getChildAt(i))
        return out
    }

    /** Draws the screen (and a dialog over it) into a PNG file. */
    fun save(activity: Activity, file: File, width: Int = 720, height: Int = 1280) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in roots(activity)) {
            // Both roots are measured exactly to the bitmap size, 720×1280 by default, and laid
            // out at the origin. The dialog is drawn after the window, so it ends up on top.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, width, height)
            root.draw(canvas)
        }
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality 100 argument has no effect on the output.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
