/*
 * Shows a full-width dialog pinned to the bottom of the screen with a close button and two login
 * image buttons. All three are routed through the dialog's own onClick to the matching
 * LoginListener method. No button dismisses the dialog and outside touches are ignored, so the
 * listener decides when it closes.
 */
package com.ds.walucky.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.Button
import android.widget.ImageButton
import com.ds.walucky.R

class LoginDialog(context: Context) : Dialog(context, R.style.dialogin), View.OnClickListener {

        var listener:LoginListener?=null
        override fun onClick(v: View?) {
            // Matches the clicked view's id against ids looked up again on every click. A null
            // view, an unknown id or a null listener calls nothing.
            val id = v?.id
            if (id ==  this.findViewById<Button>(R.id.close).id){
                listener?.closeClick()
            }else if(id == this.findViewById<ImageButton>(R.id.wxLogin).id){
                listener?.wxLoginClick()
            }else if(id == this.findViewById<ImageButton>(R.id.phoneLogin).id){
                listener?.phoneLoginClick()
            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login)
        val params = window?.attributes
        params!!.width = LayoutParams.MATCH_PARENT
        params.height = LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        this.window?.attributes = params
        this.setCanceledOnTouchOutside(false)
        this.findViewById<Button>(R.id.close).setOnClickListener (this)
        this.findViewById<ImageButton>(R.id.wxLogin).setOnClickListener (this)
        this.findViewById<ImageButton>(R.id.phoneLogin).setOnClickListener (this)
    }
}
