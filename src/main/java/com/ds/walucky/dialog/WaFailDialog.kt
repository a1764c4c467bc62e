/*
 * Reports a failed WA coin request in a full-width dialog with two buttons whose clicks are
 * forwarded to a DialogTwoButtonListener.
 */
package com.ds.walucky.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ds.walucky.R

/**
 * 获取WA币失败
 */
class WaFailDialog(context: Context) : Dialog(context, R.style.dialogin), View.OnClickListener {
    /**
     * 设置左右监听
     */
    var listener: DialogTwoButtonListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_getwafail)
        val attrs = window.attributes
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attrs
        setCanceledOnTouchOutside(false)
        // Both buttons share this dialog as their click handler, and onClick tells them apart by
        // view id.
        findViewById<Button>(R.id.right).setOnClickListener(this)
        findViewById<Button>(R.id.left).setOnClickListener(this)
    }

    /**
     * Neither branch dismisses the dialog, so the listener must close it; with no listener set,
     * clicks do nothing and the dialog stays open.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.right -> {
                listener?.rightClick()
            }
            R.id.left -> {
                listener?.leftClick()
            }
            else -> {
            }
        }
    }

}
