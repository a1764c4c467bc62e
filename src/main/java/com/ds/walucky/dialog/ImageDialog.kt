/*
 * Shows a full-width dialog with a drawable, a message and a button labelled with title. When
 * showEdit is true it also shows a text field with hint editHint and a divider line. Pressing the
 * button hands the field's current text to listener and leaves the dialog open, so the caller must
 * dismiss it. Every field is read only in onCreate, so set them before the dialog is first shown.
 */
package com.ds.walucky.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ds.walucky.R
import com.makeramen.roundedimageview.RoundedImageView

class ImageDialog : Dialog{

    var imageId: Int?=null
    var message: String = ""
    var listener: ImageDialogListener?=null
    var title = ""
    var showEdit = false
    var editHint = ""
    @JvmOverloads
    constructor(context: Context, imageId: Int, title:String,message: String,showEdit:Boolean=false,hint:String="") : super(context, R.style.dialogin){
        this.imageId = imageId
        this.title = title
        this.message = message
        this.showEdit = showEdit
        this.editHint = hint
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image)
        val params = window?.attributes
        params!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        if (this.showEdit){
            val editText = this.findViewById<EditText>(R.id.edit_tv)
            editText.visibility = View.VISIBLE
            editText.hint = this.editHint
            val line = this.findViewById<View>(R.id.line)
            line.visibility = View.VISIBLE
        }else{
            val editText = this.findViewById<EditText>(R.id.edit_tv)
            editText.visibility = View.GONE
            val line = this.findViewById<View>(R.id.line)
            line.visibility = View.GONE
        }

        val roundedImageView:RoundedImageView =  this.findViewById<RoundedImageView>(R.id.huodongimage)
            roundedImageView.setImageResource(this.imageId!!)

        val msg = this.findViewById<TextView>(R.id.huodongmessage)
        msg.text = message

        val look = this.findViewById<Button>(R.id.look)
        look.text = this.title

        look.setOnClickListener {
            if (listener != null){
                // The field is read even when it is hidden, so with showEdit false the listener
                // still receives whatever text it holds.
                val editText = this.findViewById<EditText>(R.id.edit_tv)
                listener?.onclick(editText.text.toString())
            }
        }
        window?.attributes=params
    }

}
