/*
 * Confirm button whose disable and enable switch the fill colour and the enabled flag together and
 * return the button for chaining. Construction turns on auto-adjust and adds a ripple adjuster
 * using the pressed colour.
 */
package com.allanex.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.coorchice.library.SuperTextView;
import com.allanex.R;
import com.allanex.ui.adapter.RippleRevealAdjuster;
import com.allanex.utils.ResourceUtils;

public class ConfirmButton extends SuperTextView {

    public ConfirmButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmButton disable() {
        setSolid(ResourceUtils.Companion.getColorById(R.color.confirm_button_disabled));
        // Colour and enabled state change together so the look matches whether the button accepts
        // clicks.
        setEnabled(false);
        return this;
    }


    public ConfirmButton enable() {
        setSolid(ResourceUtils.Companion.getColorById(R.color.confirm_button_enabled));
        setEnabled(true);
        return this;
    }

    public ConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAutoAdjust(true);
        addAdjuster(new RippleRevealAdjuster(R.color.confirm_button_pressed));
    }

}
