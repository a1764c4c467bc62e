/*
 * Draws a square frame sized to the view's measured width, with thicker bracket marks at its four
 * corners. onMeasure stores the width in viewSize. draw then strokes the outline through drawRect,
 * which in turn calls drawLine. Both methods share one Paint, so the green color from drawRect
 * also applies to the corner marks.
 */
package com.ds.walucky.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MyScanView1 extends View {
    private Paint paint=new Paint();
    /**
     * Edge length of the frame, taken from the width spec only, so a view taller than it is wide
     * still gets a square frame.
     */
    private int  viewSize;
    public MyScanView1(Context context) {
        super(context);
    }

    public MyScanView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewSize = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each corner gets two 30-pixel strokes of width 20. For viewSize 300, the top-right corner
     * runs from (300,1) to (270,1) and from (300,1) to (300,30).
     */
    public void drawLine(Canvas canvas){

        paint.setStrokeWidth(20);
        canvas.drawLine(1,1,30,1,paint);
        canvas.drawLine(1,1,1,30,paint);

        canvas.drawLine(viewSize,1,viewSize-30,1,paint);
        canvas.drawLine(viewSize,1,viewSize,30,paint);

        canvas.drawLine(viewSize,viewSize,viewSize,viewSize-30,paint);
        canvas.drawLine(viewSize,viewSize,viewSize-30,viewSize,paint);

        canvas.drawLine(0,viewSize,30,viewSize,paint);
        canvas.drawLine(0,viewSize,0,viewSize-30,paint);
    }

    /**
     * Sets color, stroke style and width 5 before drawing the rectangle. drawLine then raises the
     * width to 20, so the next call must set the width back to 5.
     */
    public void drawRect(int x,int y,int x1,int y1,Canvas canvas){
        paint.setColor(Color.parseColor("#2fcc71"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        Rect rect=new Rect(x,y,x1,y1);
        canvas.drawRect(rect,paint);
        drawLine(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawRect(0,0,viewSize,viewSize,canvas);
    }
}
