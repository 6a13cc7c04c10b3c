/*
 * Image view that tints its drawable by state: a disabled color when disabled, a pressed color
 * while pressed and enabled, and a normal color otherwise. Each constructor loads the three colors
 * from resources, and the tint is recomputed whenever the pressed or enabled state changes.
 */
package com.calbeno.filecom.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import unnamed.ContextCompatHelper;
import unnamed.R;

public class ButtonImageView extends AppCompatImageView {
    private static final String TAG = "ButtonImageView";
    private int normalColor, pressedColor, disabledColor;

    public ButtonImageView(Context context) {
        super(context);
        initColors();
    }

    public ButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public ButtonImageView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        initColors();
    }

    private void initColors() {
        normalColor = ContextCompatHelper.getColor(getContext(), R.color.button_image_normal);
        pressedColor = ContextCompatHelper.getColor(getContext(), R.color.button_image_pressed);
        disabledColor = ContextCompatHelper.getColor(getContext(), R.color.button_image_disabled);

        updateColorFilter();
    }

    @Override
    public void setPressed(boolean pressed) {
        // super runs first, so isPressed and isEnabled already report the new state when the tint
        // is recomputed.
        super.setPressed(pressed);
        updateColorFilter();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateColorFilter();
    }

    private void updateColorFilter() {
        // Disabled takes priority over pressed, so a view that is pressed but disabled keeps the
        // disabled tint.
        if(!isEnabled()) {
            setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
            return;
        }
        if(isPressed()) {
            setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
            return;
        }
        setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
    }


}
