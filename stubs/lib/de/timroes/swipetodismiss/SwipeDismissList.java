/*
 * Stand-in for SwipeToDismissUndoList's SwipeDismissList (de.timroes.swipetodismiss), which no
 * package registry serves. Written from what this app calls: the constructor
 * (AbsListView, OnDismissCallback, UndoMode), discardUndo(), and the nested OnDismissCallback,
 * Undoable and UndoMode. A horizontal swipe on a row calls onDismiss(list, position); the
 * Undoable it returns is offered for undo in a small popup until the undo button is pressed
 * (undo()), discardUndo() is called, another row is dismissed or the undo time runs out
 * (discard()).
 */
package de.timroes.swipetodismiss;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Handles swipe-to-dismiss touches on list rows and keeps one dismissed row at a time waiting for
 * undo in a popup. Unlike the library, a row swiped past half its width or flung fast enough is
 * snapped back in place, with its translation and alpha reset, and onDismiss is called at once,
 * with no slide-out or height-collapse animation. UndoMode offers only SINGLE_UNDO.
 */
public final class SwipeDismissList implements View.OnTouchListener {

    /** How long a dismissed row can be restored. */
    private static final long UNDO_TIMEOUT_MS = 5000;

    /** How the dismissed rows can be restored. */
    public enum UndoMode {
        /** Only the last dismissed row can be restored; dismissing another discards it. */
        SINGLE_UNDO
    }

    /** Told when a row has been swiped away. */
    public interface OnDismissCallback {
        /** Removes the row at position; returns how to restore it, or null when it can't be. */
        Undoable onDismiss(AbsListView listView, int position);
    }

    /** Restores (undo) or finally removes (discard) a dismissed row. */
    public interface Undoable {
        /** Text shown in the undo offer. */
        String getTitle();

        /**
         * Here Undoable is an interface, so each implementer must supply getTitle(), undo() and
         * discard(). In the library it is an abstract class whose getTitle() gives null and whose
         * discard() does nothing unless overridden.
         */
        void undo();

        void discard();
    }

    private final AbsListView listView;
    private final OnDismissCallback callback;
    private final UndoMode mode;
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private float downX;
    private float downY;
    private View downView;
    private int downPosition = AbsListView.INVALID_POSITION;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    private Undoable pendingUndoable;
    private PopupWindow undoPopup;
    private TextView undoText;

    private final Runnable undoTimeout = new Runnable() {
        @Override
        public void run() {
            discardUndo();
        }
    };

    public SwipeDismissList(AbsListView listView, OnDismissCallback callback, UndoMode mode) {
        if (listView == null || callback == null) {
            throw new IllegalArgumentException("listView and callback must not be null");
        }
        this.listView = listView;
        this.callback = callback;
        this.mode = mode;
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        slop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        listView.setOnTouchListener(this);
    }

    /** Discards the row waiting for undo: its Undoable's discard() is called. */
    public void discardUndo() {
        handler.removeCallbacks(undoTimeout);
        hideUndoPopup();
        if (pendingUndoable != null) {
            Undoable undoable = pendingUndoable;
            pendingUndoable = null;
            undoable.discard();
        }
    }

    private void undo() {
        handler.removeCallbacks(undoTimeout);
        hideUndoPopup();
        if (pendingUndoable != null) {
            Undoable undoable = pendingUndoable;
            pendingUndoable = null;
            undoable.undo();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downView = findChildAt((int) event.getX(), (int) event.getY());
                if (downView != null) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downPosition = listView.getPositionForView(downView);
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // the list still gets the touch, for scrolling and clicks
                return false;

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaX) > Math.abs(deltaY)) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    // the list stops its own handling (pressed state, scroll) of this gesture
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / rowWidth())));
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float deltaX = event.getRawX() - downX;
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                boolean dismiss = false;
                if (Math.abs(deltaX) > rowWidth() / 2f) {
                    dismiss = true;
                } else if (swiping && minFlingVelocity <= Math.abs(velocityX)
                        && Math.abs(velocityX) <= maxFlingVelocity
                        && Math.abs(velocityY) < Math.abs(velocityX)
                        && (velocityX > 0) == (deltaX > 0)) {
                    dismiss = true;
                }
                boolean wasSwiping = swiping;
                int position = downPosition;
                resetGesture();
                if (dismiss && position != AbsListView.INVALID_POSITION) {
                    performDismiss(position);
                    return true;
                }
                return wasSwiping;
            }

            case MotionEvent.ACTION_CANCEL:
                resetGesture();
                break;

            default:
                break;
        }
        return false;
    }

    private View findChildAt(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    private int rowWidth() {
        int width = downView != null ? downView.getWidth() : listView.getWidth();
        return Math.max(width, 2);
    }

    private void resetGesture() {
        if (downView != null) {
            downView.setTranslationX(0f);
            downView.setAlpha(1f);
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        downView = null;
        downPosition = AbsListView.INVALID_POSITION;
        swiping = false;
    }

    private void performDismiss(int position) {
        if (mode == UndoMode.SINGLE_UNDO) {
            // only one row waits for undo: the earlier one is removed for good
            discardUndo();
        }
        Undoable undoable = callback.onDismiss(listView, position);
        if (undoable != null) {
            pendingUndoable = undoable;
            showUndoPopup(undoable.getTitle());
            handler.postDelayed(undoTimeout, UNDO_TIMEOUT_MS);
        }
    }

    private void showUndoPopup(String title) {
        if (undoPopup == null) {
            int padding = dp(8);
            LinearLayout layout = new LinearLayout(listView.getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding * 2, padding, padding, padding);
            layout.setBackgroundColor(0xE0333333);
            undoText = new TextView(listView.getContext());
            undoText.setTextColor(Color.WHITE);
            layout.addView(undoText, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Button undoButton = new Button(listView.getContext());
            undoButton.setText("Undo");
            undoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    undo();
                }
            });
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.leftMargin = padding * 2;
            layout.addView(undoButton, buttonParams);
            undoPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        undoText.setText(title);
        if (!undoPopup.isShowing() && listView.getWindowToken() != null) {
            undoPopup.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dp(16));
        }
    }

    private void hideUndoPopup() {
        if (undoPopup != null && undoPopup.isShowing()) {
            undoPopup.dismiss();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                listView.getContext().getResources().getDisplayMetrics());
    }
}
