package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Roboto-Regular font, loaded from assets/font/Roboto-Regular.ttf.
 */
public class RobotoRegularTextView extends TextView {

    public RobotoRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(this, "font/Roboto-Regular.ttf");
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this, "font/Roboto-Regular.ttf");
    }

    public RobotoRegularTextView(Context context) {
        super(context);
        applyFont(this, "font/Roboto-Regular.ttf");
    }

    /**
     * Sets the font, keeping a bold or italic style already set, e.g. from XML. A font that
     * can't be loaded leaves the default typeface.
     */
    public static void applyFont(TextView view, String assetPath) {
        Typeface typeface = HelveticaTextView.TypefaceCache.getCachedTypeface(view.getContext(), assetPath);
        if(typeface == null)
            return;
        if(view.getTypeface() != null && view.getTypeface().getStyle() == Typeface.BOLD)
            view.setTypeface(typeface, Typeface.BOLD);
        else if(view.getTypeface() != null && view.getTypeface().getStyle() == Typeface.ITALIC)
            view.setTypeface(typeface, Typeface.ITALIC);
        else if(view.getTypeface() != null && view.getTypeface().getStyle() == Typeface.BOLD_ITALIC)
            view.setTypeface(typeface, Typeface.BOLD_ITALIC);
        else
            view.setTypeface(typeface, Typeface.NORMAL);
    }
}
