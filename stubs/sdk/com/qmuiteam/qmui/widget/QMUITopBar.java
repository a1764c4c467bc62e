// Stand-in for the QMUI top bar: a title (id android.R.id.title) with left and right view slots.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QMUITopBar extends RelativeLayout {
    private final LinearLayout left;
    private final LinearLayout right;
    private final TextView title;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = box(ALIGN_PARENT_LEFT);
        right = box(ALIGN_PARENT_RIGHT);
        title = new TextView(context);
        title.setId(android.R.id.title);
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setSingleLine();
        addView(title);
        setTitleGravity(Gravity.CENTER);
    }

    private LinearLayout box(int rule) {
        LinearLayout box = new LinearLayout(getContext());
        box.setId(View.generateViewId());
        box.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        addView(box, lp);
        return box;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    /** Gravity.LEFT puts the title after the left views; anything else centres it. */
    public void setTitleGravity(int gravity) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            lp.addRule(RIGHT_OF, left.getId());
            lp.addRule(CENTER_VERTICAL);
            lp.leftMargin = dp(16);
        } else {
            lp.addRule(CENTER_IN_PARENT);
        }
        title.setLayoutParams(lp);
    }

    public ImageButton addLeftBackImageButton() {
        // The button gets no back arrow image here, while QMUI's sets the theme's back icon.
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription("返回");
        left.addView(button, new LinearLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    public void removeAllLeftViews() {
        left.removeAllViews();
    }

    public void addRightView(View view, int viewId) {
        view.setId(viewId);
        view.setPadding(dp(12), 0, dp(12), 0);
        right.addView(view);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
