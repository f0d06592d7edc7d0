package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Hashtable;

/**
 * A Button in the Roboto-Medium font, loaded from assets/font/Roboto-Medium.ttf.
 */
public class RobotoButton extends Button {

    public RobotoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public RobotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public RobotoButton(Context context) {
        super(context);
        applyFont();
    }

    public void applyFont() {
        Typeface typeface = TypefaceCache.getCachedTypeface(getContext(), "font/Roboto-Medium.ttf");
        if(typeface == null)
            return;
        // Keeps a bold or italic style already set, e.g. from XML.
        if(getTypeface() != null && getTypeface().getStyle() == Typeface.BOLD)
            setTypeface(typeface, Typeface.BOLD);
        else if(getTypeface() != null && getTypeface().getStyle() == Typeface.ITALIC)
            setTypeface(typeface, Typeface.ITALIC);
        else
            setTypeface(typeface, Typeface.NORMAL);
    }

    /**
     * Typefaces keyed by asset path, shared by all instances of this view. A failed load is not
     * cached and gives null, which leaves the default typeface.
     */
    public abstract static class TypefaceCache {
        public static final Hashtable<String,Typeface> cache = new Hashtable<>();
        public static Typeface getCachedTypeface(Context context,String assetPath){
            synchronized (cache){
                if(!cache.containsKey(assetPath)){
                    try {
                        cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
                    }catch (Exception e){
                        return null;
                    }
                }
                return cache.get(assetPath);
            }
        }
    }
}
