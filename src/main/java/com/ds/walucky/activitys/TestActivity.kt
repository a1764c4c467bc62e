/*
 * Shows, in a bare ImageView, the bitmap BitmapUtil.getShareBitmap builds from a fixed string and
 * the img_02 drawable.
 */
package com.ds.walucky.activitys

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView

import com.ds.walucky.R
import com.ds.walucky.utils.BitmapUtil

class TestActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = this
        // The view is created in code, so no layout resource is inflated.
        val view = ImageView(context)
        view.setImageBitmap(BitmapUtil.getShareBitmap("13246546", BitmapFactory.decodeResource(resources,R.drawable.img_02),context))
        setContentView(view)
    }
}
