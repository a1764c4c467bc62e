// Stand-in for the QMUI tab bar: one TextView child per tab (getChildAt(i) is tab i), kept in step with a ViewPager.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {
    public static final int MODE_FIXED = 1;

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint();
    private ViewPager pager;
    private int selected = -1;
    private boolean hasIndicator, indicatorTop, indicatorFitText;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        /**
         * This stub never calls onDoubleTap, while QMUI reports a quick second tap on a tab
         * through it.
         */
        void onDoubleTap(int index);
    }

    public static class Tab {
        final String text;
        int normalColor = Color.BLACK, selectedColor = Color.BLUE;

        public Tab(String text) {
            this.text = text;
        }

        public void setTextColor(int normal, int selected) {
            normalColor = normal;
            selectedColor = selected;
        }
    }

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setHasIndicator(boolean has) {
        hasIndicator = has;
        invalidate();
    }

    /** true draws the indicator at the top, false at the bottom. */
    public void setIndicatorPosition(boolean top) {
        indicatorTop = top;
        invalidate();
    }

    /** true sizes the indicator to the tab text, false to the whole tab. */
    public void setIndicatorWidthAdjustContent(boolean fitText) {
        indicatorFitText = fitText;
        invalidate();
    }

    /** Tabs always share the width equally, which is the fixed mode. */
    public void setMode(int mode) {
    }

    /**
     * This stub draws no sign count badge, so there is nothing to hide; QMUI's tabs can show one.
     */
    public void hideSignCountView(int index) {
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void addTab(Tab tab) {
        final int index = tabs.size();
        tabs.add(tab);
        TextView view = new TextView(getContext());
        view.setText(tab.text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(tab.normalColor);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null && index != selected) pager.setCurrentItem(index);
                else select(index);
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected < 0) select(index);
    }

    /** useAdapterTitle rebuilds the tabs from the adapter's page titles; false keeps the added tabs. */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        pager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            removeAllViews();
            tabs.clear();
            selected = -1;
            for (int i = 0; i < adapter.getCount(); i++) addTab(new Tab(String.valueOf(adapter.getPageTitle(i))));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        int current = viewPager.getCurrentItem();
        if (current < tabs.size() && current != selected) select(current);
    }

    private void select(int index) {
        if (index == selected) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(index);
            return;
        }
        int old = selected;
        selected = index;
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            ((TextView) getChildAt(i)).setTextColor(i == index ? tab.selectedColor : tab.normalColor);
        }
        invalidate();
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (old >= 0) l.onTabUnselected(old);
            l.onTabSelected(index);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!hasIndicator || selected < 0 || selected >= getChildCount()) return;
        TextView view = (TextView) getChildAt(selected);
        float left = view.getLeft(), right = view.getRight();
        if (indicatorFitText) {
            float pad = (view.getWidth() - view.getPaint().measureText(view.getText().toString())) / 2;
            left += pad;
            right -= pad;
        }
        float h = 2 * getResources().getDisplayMetrics().density;
        float top = indicatorTop ? 0 : getHeight() - h;
        paint.setColor(tabs.get(selected).selectedColor);
        canvas.drawRect(left, top, right, top + h, paint);
    }
}
