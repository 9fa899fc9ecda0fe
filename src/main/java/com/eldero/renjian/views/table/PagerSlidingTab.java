/*
 * A horizontally scrolling tab strip for a ViewPager. setViewPager builds one centred, single-line
 * text tab per adapter page and registers a page listener, and tapping a tab makes its page
 * current. The listener stores the current position and offset, scrolls the strip to keep the
 * moving tab centred, and requests a redraw. onDraw then paints an underline across the tabs and
 * an indicator bar interpolated between the current tab and the next one. Colour setters redraw at
 * once, and the background setter restyles existing tabs and is also applied to tabs built later.
 */
package com.eldero.renjian.views.table;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签条：每页一个标签 (页标题)，点标签切到该页，指示线跟着当前页走
 */
public class PagerSlidingTab extends HorizontalScrollView {

    /**
     * The strip's only child, holding the tabs in page order so that child index equals page
     * index; both the listener and onDraw rely on this.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int tabPadding;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    /**
     * 0 means no background resource, so tabs keep the TextView default.
     */
    private int tabBackground;
    /**
     * Page at the left of the visible pair, and below it the fraction scrolled toward the next
     * page; the listener writes both and onDraw reads them.
     */
    private int currentPosition;
    private float currentOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // 当前标签尽量居中
                scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Zeroing the offset snaps the indicator fully under the selected tab, even if no
            // further scroll callback arrives.
            currentOffset = 0;
            invalidate();
        }
    };

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // Without this, the scroll view, being a ViewGroup, would skip onDraw, and neither the
        // underline nor the indicator would appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        tabPadding = dp(12);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 按 pager 当前的 adapter 重建标签
     */
    public void setViewPager(final ViewPager pager) {
        // Removing first keeps a single listener when setViewPager is called again with the same
        // pager.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The pager must already have an adapter, because a null adapter throws here.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(Color.BLACK);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Aligns the indicator with the pager's page now, since no scroll callback may come until
        // the user moves.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        invalidate();
    }

    public void setTabBackground(int resId) {
        tabBackground = resId;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setBackgroundResource(resId);
        }
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the container, which fillViewport stretches to at least the visible
        // width, so it scrolls along with the tabs.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        View tab = tabsContainer.getChildAt(currentPosition);
        // With no tab at this index, for example when the adapter is empty, only the underline is
        // drawn.
        if (tab == null) {
            return;
        }
        // 滑动中时指示线在当前标签和下一个标签之间
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentOffset > 0 && next != null) {
            // Example: a current tab spanning 0 to 100, a next tab spanning 100 to 250 and offset
            // 0.4 give left 40 and right 160.
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }
}
