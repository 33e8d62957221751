/*
 * Builds a rolling banner from a ViewPager and a bottom bar that holds the title and the hint
 * view, and keeps both in step with the page shown. Every page change, whether from a swipe, from
 * rollTask or from setAdapter, goes through showPage, which maps the pager position to a real page
 * through the adapter and updates the hint and the title. Rolling is a single Runnable on a
 * main-thread Handler that re-posts itself every playDelay ms. Touches, window attach and detach
 * remove or re-post that Runnable. setHintView and setAdapter may come in either order: whichever
 * comes second sizes the hint.
 */
package com.xm_4399.baoxiaoyike.widget.rollpagerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.xm_4399.baoxiaoyike.widget.rollpagerview.hint.RollHintView;

import java.lang.reflect.Field;

/**
 * The rolling banner: a ViewPager with a bottom bar holding the page title (when hasTitle) and
 * the hint dots. After startRoll() it moves to the next page every playDelay ms, pausing while it
 * is touched or off the window.
 */
public class RollPagerView extends RelativeLayout {

    private ViewPager viewPager;
    private LinearLayout bottomBar;
    private TextView titleView;
    private RollHintView hintView;
    private RollPagerAdapter adapter;
    /**
     * Read each time rollTask is posted, so a new value from setPlayDelay applies from the next
     * post on.
     */
    private int playDelay = 3000;
    private boolean hasTitle;
    /**
     * Set only by startRoll; touch release and re-attach re-post rollTask only when it is true,
     * and detaching leaves it set so rolling resumes on return.
     */
    private boolean rolling;
    private Handler handler = new Handler();

    /**
     * With more than one real page it steps one page forward. Because setAdapter starts near
     * Integer.MAX_VALUE / 2, about a billion steps remain before the end of the run.
     */
    private Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // Re-posts even when it did not step, so a banner with one or zero pages keeps
            // checking and starts moving once an adapter with more pages is set.
            handler.postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Any page change, including the one from setCurrentItem in setAdapter, updates the hint
        // dots and the title.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        // 8 dp in pixels, e.g. 16 px at density 2, used on all four sides of the bar.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        bottomBar.setPadding(padding, padding, padding, padding);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, barParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setVisibility(GONE);
        // Width 0 with weight 1 lets the title fill the space left of the hint view, which is
        // added after it and so sits at the right.
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
    }

    /** Sets how long one page change takes, in ms, by giving the ViewPager its own Scroller. */
    public void setAnimationDurtion(final int duration) {
        try {
            // The pager's private scroller field is replaced by reflection. If that field is not
            // found or cannot be set, the exception is printed and the pager keeps its own
            // scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // Passes the fixed duration in place of the one the pager computed, so each
                    // scroll started through this Scroller takes the same time.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
        // Only the visibility changes here; the text is written by showPage, so turning the title
        // on shows nothing until the next page change.
        titleView.setVisibility(hasTitle ? VISIBLE : GONE);
    }

    public void setHintView(RollHintView hintView) {
        if (this.hintView != null) {
            bottomBar.removeView(this.hintView);
        }
        this.hintView = hintView;
        // Goes at the end of the bar, to the right of the title.
        bottomBar.addView(hintView);
        if (adapter != null) {
            hintView.setCount(adapter.getRealCount());
            // setCount resets the dots to 0, so the current page is applied again afterwards.
            showPage(viewPager.getCurrentItem());
        }
    }

    public void setAdapter(RollPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (hintView != null) {
            hintView.setCount(adapter.getRealCount());
        }
        // Expects a non-null adapter. For example, realCount 4 gives 1073741823 - 3 = 1073741820,
        // and 1073741820 % 4 = 0. One page or none starts at 0.
        int realCount = adapter.getRealCount();
        // Start mid-run on a page showing real page 0, so the user can also swipe backwards.
        int start = realCount > 1 ? Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % realCount : 0;
        viewPager.setCurrentItem(start, false);
        // Sets the hint and the title for start directly as well. Doing it twice changes nothing,
        // since showPage only writes values.
        showPage(start);
    }

    public void startRoll() {
        rolling = true;
        // Removing first means repeated calls leave a single pending task instead of stacking
        // several that would roll faster.
        handler.removeCallbacks(rollTask);
        handler.postDelayed(rollTask, playDelay);
    }

    private void showPage(int position) {
        // Guards the modulo in getRealPosition against a zero count.
        if (adapter == null || adapter.getRealCount() == 0) {
            return;
        }
        int realPosition = adapter.getRealPosition(position);
        if (hintView != null) {
            hintView.setCurrent(realPosition);
        }
        if (hasTitle) {
            titleView.setText(adapter.getPageTitle(realPosition));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (rolling) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Checked before super so touches handled by child views also pause rolling;
                // release waits a full playDelay before the next step.
                handler.removeCallbacks(rollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(rollTask);
                handler.postDelayed(rollTask, playDelay);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rolling) {
            handler.removeCallbacks(rollTask);
            handler.postDelayed(rollTask, playDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task stops the Handler from stepping a pager that is off the window.
        handler.removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }
}
