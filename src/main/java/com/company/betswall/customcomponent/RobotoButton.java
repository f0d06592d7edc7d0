/*
 * Gives a Button the Roboto-Medium asset font from whichever constructor runs, through the shared
 * RobotoRegularTextView.applyFont.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the Roboto-Medium font, loaded from assets/font/Roboto-Medium.ttf.
 */
public class RobotoButton extends Button {

    public RobotoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super so that applyFont can see the bold or italic style the XML attributes
        // set.
        RobotoRegularTextView.applyFont(this, "font/Roboto-Medium.ttf");
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        RobotoRegularTextView.applyFont(this, "font/Roboto-Medium.ttf");
    }

    public RobotoButton(Context context) {
        super(context);
        RobotoRegularTextView.applyFont(this, "font/Roboto-Medium.ttf");
    }
}
