/*
 * Drives a ShimmerTextView's gradientX from 0 to twice its width, one pass every 1.5 seconds, and
 * starts the next pass when each one ends. start() waits for a layout that gives the view a
 * positive width, then animate() builds the animator and attaches two listeners. The first toggles
 * setShimmering and schedules the restarts. The second cancels the animator on detach. They share
 * the animator field and a cancelled flag, and a pass only restarts while that flag is false.
 */
package com.selrelia.helper.flash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs the light band of a ShimmerTextView across its text, again and again, until the view leaves
 * the window.
 */
public class Shimmer {
    /**
     * Length of one pass in milliseconds; a 300 px wide view has its band moved 600 px in this
     * time.
     */
    private static final long DURATION = 1500;

    /**
     * Replaced on every animate() call; the detach listener cancels whatever animator this field
     * holds at that moment.
     */
    private ObjectAnimator animator;

    public void start(final ShimmerTextView shimmerView) {
        // The band's travel depends on the width, so a view not laid out yet starts after layout.
        if (shimmerView.getWidth() > 0) {
            animate(shimmerView);
        } else {
            shimmerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layout can run while the width is still 0, so the listener stays registered
                    // until a pass sees a real width; it is removed before animating so the
                    // animation starts only once.
                    if (shimmerView.getWidth() > 0) {
                        shimmerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        animate(shimmerView);
                    }
                }
            });
        }
    }

    private void animate(final ShimmerTextView shimmerView) {
        // The end value is twice the width because the gradient spans -width..0; with width 200
        // the band starts at -200..0, left of the text, and ends at 200..400, past its right edge.
        animator = ObjectAnimator.ofFloat(shimmerView, "gradientX", 0f, 2f * shimmerView.getWidth());
        animator.setDuration(DURATION);
        // Each pass starts the next one when it ends, until the animator is cancelled.
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancel is followed by an end callback, so the end handler reads this flag to tell
            // a cancel from a normal finish.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                shimmerView.setShimmering(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (cancelled) {
                    shimmerView.setShimmering(false);
                } else {
                    // The flag is checked again when the posted runnable runs, because a detach
                    // can cancel between the end callback and that run.
                    shimmerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                animation.start();
                            }
                        }
                    });
                }
            }
        });
        shimmerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removes itself first, so a later reattach and detach does not cancel again
                // through this listener.
                v.removeOnAttachStateChangeListener(this);
                animator.cancel();
            }
        });
        animator.start();
    }
}
