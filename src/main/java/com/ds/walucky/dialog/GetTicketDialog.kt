/*
 * Shows a full-width dialog with an image loaded from url through NetUtil and the title text, and
 * its button dials a fixed number and then dismisses. The views are filled only in onCreate, so
 * later changes to title or url are not shown.
 */
package com.ds.walucky.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ds.walucky.R
import com.ds.walucky.net.NetUtil

class GetTicketDialog(context: Context, var title: String, var url: String) : Dialog(context, R.style.dialogin){
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_getticket)
        val params = window?.attributes
        params!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val roundedImageView =  this.findViewById<ImageView>(R.id.huodongimage)
        NetUtil.instance().bindImage(url,roundedImageView,false)
        val tv =  this.findViewById<TextView>(R.id.huodongtitle)
        tv.text = title
        val look = this.findViewById<Button>(R.id.look)
        look.setOnClickListener {
            // ACTION_CALL places the call directly instead of opening the dialer, and the lint
            // permission check for it is suppressed on onCreate.
            val intent = Intent(Intent.ACTION_CALL)
            val data = Uri.parse("tel:05550100000")
            intent.data = data
            context.startActivity(intent)
            dismiss()
        }
        window?.attributes=params
    }
}
