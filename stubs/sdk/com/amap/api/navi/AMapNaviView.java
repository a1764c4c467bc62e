// Stand-in for the AMap navigation SDK: the navigation widget; its one control is the "退出导航" button.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {
    private final Button cancelButton;
    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cancelButton = new Button(context);
        cancelButton.setText("退出导航");
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNaviCancel();
            }
        });
        addView(cancelButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Button getCancelButton() { return cancelButton; }

    public void setAMapNaviViewListener(AMapNaviViewListener l) { listener = l; }

    // Reports onNaviViewLoaded asynchronously, once the view is attached to a window.
    public void onCreate(Bundle state) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNaviViewLoaded();
            }
        });
    }

    /**
     * These lifecycle calls do nothing in this stub, while AMap's navigation view uses them to run
     * its map rendering.
     */
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() { listener = null; }
}
