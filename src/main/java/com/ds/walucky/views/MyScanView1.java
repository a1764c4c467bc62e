package com.ds.walucky.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MyScanView1 extends View {
    private Paint pain=new Paint();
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

    public void drawLine(Canvas canvas){

        pain.setStrokeWidth(20);
        canvas.drawLine(1,1,30,1,pain);
        canvas.drawLine(1,1,1,30,pain);

        canvas.drawLine(viewSize,1,viewSize-30,1,pain);
        canvas.drawLine(viewSize,1,viewSize,30,pain);

        canvas.drawLine(viewSize,viewSize,viewSize,viewSize-30,pain);
        canvas.drawLine(viewSize,viewSize,viewSize-30,viewSize,pain);

        canvas.drawLine(0,viewSize,30,viewSize,pain);
        canvas.drawLine(0,viewSize,0,viewSize-30,pain);
    }

    public void drawReact(int x,int y,int x1,int y1,Canvas canvas){
        pain.setColor(Color.parseColor("#2fcc71"));
        pain.setStyle(Paint.Style.STROKE);
        pain.setStrokeWidth(5);
        Rect rect=new Rect(x,y,x1,y1);
        canvas.drawRect(rect,pain);
        drawLine(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawReact(0,0,viewSize,viewSize,canvas);
    }
}
