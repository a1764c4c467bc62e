/*
 * Shows a full-width dialog with a local drawable, a title and a message, and reports clicks on
 * its button to an optional HuoDongListener. Only the close image dismisses it. The texts and the
 * image are read once in onCreate, while listener is read at click time, so the listener can be
 * set or replaced after the dialog is shown.
 */
package com.ds.walucky.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ds.walucky.R
import com.makeramen.roundedimageview.RoundedImageView

class HuodongDialog(context: Context, imageId: Int, var title: String, var message: String, var url: String) : Dialog(context, R.style.dialogin){

    /**
     * This field is nullable even though the constructor always sets it. onCreate reads it with
     * !!, so assigning null before the dialog is shown makes it throw.
     */
    var imageId: Int?=null
    var listener: HuoDongListener?=null

    init {
        this.imageId = imageId
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_huodong)
        val params = window?.attributes
        params!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val roundedImageView:RoundedImageView =  this.findViewById<RoundedImageView>(R.id.huodongimage)
            roundedImageView.setImageResource(this.imageId!!)

        val tv =  this.findViewById<TextView>(R.id.huodongtitle)
            tv.text = title
        val msg = this.findViewById<TextView>(R.id.huodongmessage)
        msg.text = message

        val look = this.findViewById<Button>(R.id.look)
        look.setOnClickListener {
            listener?.huodongclick()
        }
        window?.attributes=params
        val close = this.findViewById<ImageView>(R.id.close)
        close.setOnClickListener {
            dismiss()
        }
    }

}
