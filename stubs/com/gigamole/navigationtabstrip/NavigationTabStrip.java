// Stands in for the NavigationTabStrip library: a row of titled tabs with a line under the selected one;
// tied to a pager, a tab tap turns the pager's page and a page change moves the line.
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calbeno.filecom.R;

public class NavigationTabStrip extends View implements ViewPager.OnPageChangeListener {
    private static final int INACTIVE_COLOR = 0xFF9E9E9E;

    /** The pager the strip follows. */
    public ViewPager a;
    /** Whether the strip follows a pager. */
    public boolean b;
    private final String[] titles;
    private final int color;
    private int index;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float stripHeight;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only nts_titles and nts_color are read here, while the library reads many more nts_
        // attributes.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NavigationTabStrip);
        int titlesRes = array.getResourceId(R.styleable.NavigationTabStrip_nts_titles, 0);
        titles = titlesRes != 0 ? getResources().getStringArray(titlesRes) : new String[0];
        color = array.getColor(R.styleable.NavigationTabStrip_nts_color, 0xFF1E88E5);
        array.recycle();
        float density = getResources().getDisplayMetrics().density;
        stripHeight = 3 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        stripPaint.setColor(color);
    }

    /** Jumps the selection line to the pager's page. */
    public void a() {
        if (b && a != null) {
            index = a.currentItem;
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The line jumps straight to the tab here, where the library animates it across.
        index = position;
        invalidate();
    }

    /**
     * Empty here, so a swipe does not move the line, unlike the library, which tracks the scroll
     * offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && titles.length > 0) {
            int tab = Math.max(0, Math.min(titles.length - 1, (int) (event.getX() * titles.length / getWidth())));
            if (b && a != null) {
                a.setCurrentItem(tab);
            } else {
                onPageSelected(tab);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / titles.length;
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < titles.length; i++) {
            textPaint.setColor(i == index ? color : INACTIVE_COLOR);
            canvas.drawText(titles[i], tabWidth * i + tabWidth / 2, textY, textPaint);
        }
        canvas.drawRect(tabWidth * index, getHeight() - stripHeight, tabWidth * (index + 1), getHeight(), stripPaint);
    }
}
