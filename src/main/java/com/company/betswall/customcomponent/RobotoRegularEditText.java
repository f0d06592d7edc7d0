/*
 * Gives an EditText the Roboto-Regular asset font from whichever constructor runs, through the
 * shared RobotoRegularTextView.applyFont.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in the Roboto-Regular font, loaded from assets/font/Roboto-Regular.ttf.
 */
public class RobotoRegularEditText extends EditText {

    public RobotoRegularEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super so that applyFont can keep the bold or italic style that the XML
        // attributes set.
        RobotoRegularTextView.applyFont(this, "font/Roboto-Regular.ttf");
    }

    public RobotoRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        RobotoRegularTextView.applyFont(this, "font/Roboto-Regular.ttf");
    }

    public RobotoRegularEditText(Context context) {
        super(context);
        RobotoRegularTextView.applyFont(this, "font/Roboto-Regular.ttf");
    }
}
