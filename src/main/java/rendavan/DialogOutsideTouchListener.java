/*
 * Turns touches outside a dialog's content area into events the dialog treats as outside touches.
 * onTouch rebuilds the content rectangle from the window offset saved at construction plus the
 * content view's position. Touches inside pass through, and a copy of any other touch goes to
 * Dialog.onTouchEvent.
 */
package rendavan;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches that fall outside the dialog's content view to the dialog.
 */
public class DialogOutsideTouchListener implements View.OnTouchListener {

    private final Dialog dialog;

    private final int left;

    private final int top;

    private final int touchSlop;

    /**
     * Only the left and top of bounds are kept; they shift the content view's parent-relative
     * position into touch-event coordinates.
     */
    public DialogOutsideTouchListener(Dialog dialog, Rect bounds) {
        this.dialog = dialog;
        this.left = bounds.left;
        this.top = bounds.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final View contentView = v.findViewById(android.R.id.content);
        final int contentLeft = left + contentView.getLeft();
        final int contentRight = contentLeft + contentView.getWidth();
        final int contentTop = top + contentView.getTop();
        final int contentBottom = contentTop + contentView.getHeight();

        final RectF contentRect = new RectF(contentLeft, contentTop, contentRight, contentBottom);
        if (contentRect.contains(event.getX(), event.getY())) {
            return false;
        } else {
            final MotionEvent dialogEvent = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dialogEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }

            // Below Android P the copy is replaced by an ACTION_DOWN placed touchSlop+1 pixels
            // beyond the top-left corner, so with a slop of 8 it lands at (-9, -9), outside the
            // window.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                dialogEvent.setAction(MotionEvent.ACTION_DOWN);
                dialogEvent.setLocation(-(touchSlop + 1), -(touchSlop + 1));
            }

            v.performClick();
            return dialog.onTouchEvent(dialogEvent);
        }
    }
}
