/*
 * Custom view that lets normal drawing run, then strokes a red rectangle outline over it.
 */
package com.ds.walucky.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

class MyScanView(context: Context): View(context) {
    var paint: Paint = Paint()
    /**
     * Left 0, top 100, right 100, bottom 100, so width is 100 and height is 0.
     */
    var rect: Rect = Rect(0,100,100,100)

    override fun draw(canvas: Canvas?) {
        // The outline is drawn after this call so it lands on top of the view's own content.
        super.draw(canvas)
        paint.setColor(Color.RED)
        paint.setStyle(Paint.Style.STROKE)
        canvas?.drawRect(rect,paint)
    }
}
