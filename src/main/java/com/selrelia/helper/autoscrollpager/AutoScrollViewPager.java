package com.selrelia.helper.autoscrollpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves to the next page every interval once startAutoScroll() is called. From
 * the last page it goes back to the first. With stop-when-touch set, a touch pauses the scrolling
 * until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final int MSG_SCROLL = 0;

    private long interval = 1500;
    private boolean isAutoScroll = false;
    private boolean stopScrollWhenTouch = true;
    private boolean isStoppedByTouch = false;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL && isAutoScroll) {
                scrollOnce();
                sendScrollMessage();
            }
            return true;
        }
    });

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Milliseconds between two automatic page changes. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage();
    }

    private void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(MSG_SCROLL);
    }

    /** Whether a touch pauses the automatic scrolling while the finger is down. */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void sendScrollMessage() {
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
    }

    /** Moves one page on; an adapter with no pages is left alone. */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStoppedByTouch) {
                isStoppedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            sendScrollMessage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // pending scroll messages would keep the pager, and with it the screen, alive
        handler.removeMessages(MSG_SCROLL);
        super.onDetachedFromWindow();
    }
}
