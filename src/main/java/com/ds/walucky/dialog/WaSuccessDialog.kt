/*
 * Reports a successful WA coin request, forwarding its two button clicks to a
 * DialogTwoButtonListener. A non-null imageId switches the layout into a second form: the image is
 * replaced, and the count moves into the text view while next, countv and last are hidden.
 */
package com.ds.walucky.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ds.walucky.R

/**
 * 获取WA币成功
 */
class WaSuccessDialog(context: Context, count: String,imageId : Int?) : Dialog(context, R.style.dialogin), View.OnClickListener {
    /**
     * 设置左右监听
     */
    var listener: DialogTwoButtonListener? = null
    var count: String? = null
    var imageId: Int? = null

    init {
        this.count = count
        this.imageId = imageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_getwasuccess)
        val attrs = window.attributes
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attrs
        // Example: with imageId set and count 5, text shows 5 and countv is hidden; with imageId
        // null, the layout's own image and text stay and countv shows 5.
        if (imageId != null){
            findViewById<ImageView>(R.id.image).setImageResource(imageId!!)
            findViewById<TextView>(R.id.text).text = count
            findViewById<TextView>(R.id.next).visibility = View.GONE
            findViewById<TextView>(R.id.countv).visibility = View.GONE
            findViewById<TextView>(R.id.last).visibility = View.GONE
        }
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.right2).setOnClickListener(this)
        findViewById<Button>(R.id.left2).setOnClickListener(this)
        // This runs in both cases, so countv is filled even when it has been hidden above.
        findViewById<TextView>(R.id.countv).text = count
    }

    /**
     *
     * 如果左右都不需要监听，null
     *
     */
    override fun onClick(v: View?) {
        // Clicks do not dismiss the dialog; closing it is up to the listener.
        val id = v?.id
        when (id) {
            R.id.right2 -> {
                listener?.rightClick()
            }
            R.id.left2 -> {
                listener?.leftClick()
            }
            else -> {
            }
        }
    }

}
