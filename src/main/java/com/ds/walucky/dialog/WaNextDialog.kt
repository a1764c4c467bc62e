/*
 * Shows a count and an address passed in by the caller, with two buttons whose clicks are
 * forwarded to a DialogTwoButtonListener, in the same way as WaFailDialog but with right1 and
 * left1 as the button ids.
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

class WaNextDialog(context: Context, count:String, address:String) : Dialog(context, R.style.dialogin), View.OnClickListener {
    /**
     * 设置左右监听
     */
    var listener: DialogTwoButtonListener? = null
    var count :String? =null
    var address :String?=null
    /**
     * The values are stored here because the views do not exist until onCreate inflates the
     * layout.
     */
    init {
        this.count = count
        this.address = address
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_getwanext)
        val attrs = window.attributes
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attrs
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.right1).setOnClickListener(this)
        findViewById<Button>(R.id.left1).setOnClickListener(this)
        findViewById<TextView>(R.id.countv1).text = count
        findViewById<TextView>(R.id.addressv).text = address
    }

    /**
     *
     * 如果左右都不需要监听，null
     *
     */
    override fun onClick(v: View?) {
        // Clicks do not dismiss the dialog; the listener decides whether to close it, and a null
        // listener leaves both buttons inert.
        val id = v?.id
        when (id) {
            R.id.right1 -> {
                listener?.rightClick()
            }
            R.id.left1 -> {
                listener?.leftClick()
            }
            else -> {
            }
        }
    }

}
