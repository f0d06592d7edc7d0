/*
 * Gives a TextView the Roboto-Medium asset font from whichever constructor runs, through the
 * shared RobotoRegularTextView.applyFont.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Roboto-Medium font, loaded from assets/font/Roboto-Medium.ttf.
 */
public class RobotoMediumTextView extends TextView {

    public RobotoMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super so that applyFont can keep the bold or italic style that the XML
        // attributes set.
        RobotoRegularTextView.applyFont(this, "font/Roboto-Medium.ttf");
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RobotoRegularTextView.applyFont(this, "font/Roboto-Medium.ttf");
    }

    public RobotoMediumTextView(Context context) {
        super(context);
        RobotoRegularTextView.applyFont(this, "font/Roboto-Medium.ttf");
    }
}
