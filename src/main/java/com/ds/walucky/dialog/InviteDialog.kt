/*
 * Shows a centered, full-width dialog with an input field and cancel and ok buttons. Ok passes the
 * field's text to listener and then dismisses, while cancel only dismisses. Touches outside the
 * dialog do not close it.
 */
package com.ds.walucky.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.ds.walucky.R

class InviteDialog(context: Context?) : Dialog(context, R.style.dialogin){

    var listener: ImageDialogListener?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invite)
        val params = window?.attributes
        params!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        this.window?.attributes = params
        this.setCanceledOnTouchOutside(false)
        val cancel = this.findViewById<Button>(R.id.cancel)
        cancel.setOnClickListener { dismiss() }
        // The ok handler is attached only if listener is already set when onCreate runs, so it
        // must be assigned before the first show, otherwise ok does nothing.
        if (this.listener!=null){
            val ok = this.findViewById<Button>(R.id.ok)
            ok.setOnClickListener {
                if (listener!=null){
                    val fid = this.findViewById<EditText>(R.id.fid)
                    listener?.onclick(fid.text.toString())
                }
                dismiss()
            }
        }
    }
}
