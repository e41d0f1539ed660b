/*
 * LinkMovementMethod variant that maps each touch to the character under the finger and acts on a
 * ClickableSpan found there. A press highlights the span and records the time, and a release
 * within 500 ms fires its onClick. Touches that hit no span clear the selection and fall back to
 * the standard behaviour, as do all actions other than press and release.
 */
package com.allanex.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 使TextView里所有的ClickableSpan点击都生效
 */

public class ClickableSpanMovementMethod extends LinkMovementMethod {

    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static ClickableSpanMovementMethod instance;
    /**
     * Time of the last press on a span; shared by every TextView that uses the instance.
     */
    private long lastClickTime;

    @NonNull
    public static ClickableSpanMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableSpanMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();

        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) return super.onTouchEvent(widget, buffer, event);

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Turns the touch point into layout coordinates by removing padding and adding scroll: a
        // touch at x 50 with padding 10 and scroll 30 maps to x 70.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

        if (link.length == 0) {
            Selection.removeSelection(buffer);
            return super.onTouchEvent(widget, buffer, event);
        }

        // A release fires the span only within 500 ms of the press, so a long hold is not treated
        // as a click.
        if (action == MotionEvent.ACTION_UP) {
            if ((System.currentTimeMillis() - lastClickTime) < 500) {
                ((ClickableSpan) link[0]).onClick(widget);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
            lastClickTime = System.currentTimeMillis();
        }
        // Span touches are consumed so the superclass does not handle them a second time.
        return true;
    }
}
