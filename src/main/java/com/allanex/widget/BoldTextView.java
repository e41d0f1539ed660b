/*
 * Draws text with a faux-bold look by stroking each glyph outline as well as filling it. The
 * stroke width comes from the strokeWidth XML attribute, defaults to 0.5 and can be changed at
 * runtime, which redraws the view.
 */
package com.allanex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.allanex.R;

public class BoldTextView extends AppCompatTextView {
    private float strokeWidth = 0.5f;

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view's own paint is changed in place before the superclass draws, so the stroke
        // style applies to all text this view renders.
        Paint paint = getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        @SuppressLint("CustomViewStyleable") TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BoldTextView, defStyle, 0);
        // Falls back to the 0.5 field default when the attribute is absent; the TypedArray is
        // recycled right after the single read.
        strokeWidth = ta.getFloat(R.styleable.BoldTextView_strokeWidth, strokeWidth);
        ta.recycle();
    }
}
