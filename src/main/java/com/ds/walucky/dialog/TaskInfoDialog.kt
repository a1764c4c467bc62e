/*
 * Shows a task's name and description in a full-width dialog that closes through its single button
 * rather than a tap outside.
 */
package com.ds.walucky.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ds.walucky.R

class TaskInfoDialog(context: Context, title: String?, taskInfo: String?) : Dialog(context, R.style.dialogin), View.OnClickListener {
    var title: String? = ""
    var taskInfo: String? = ""

    /**
     * Null arguments are replaced with the placeholder 无数据, so the text views never receive null.
     */
    init {
        this.title = title ?: "无数据"
        this.taskInfo = taskInfo ?: "无数据"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_taskinfo)
        val attrs = window.attributes
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attrs

        // These are filled after setContentView, since the views exist only once the layout is
        // inflated.
        findViewById<TextView>(R.id.taskName).text = title
        findViewById<TextView>(R.id.taskInfo_tv).text = taskInfo

        findViewById<Button>(R.id.dialogleft).setOnClickListener(this)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Only the dialogleft button is registered with this listener, so any other id falls through
     * to the empty branch.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.dialogleft -> dismiss()
            else -> {
            }
        }
    }

}
