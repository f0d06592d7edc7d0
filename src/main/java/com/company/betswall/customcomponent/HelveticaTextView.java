/*
 * Text view in a regular-weight font asset, loaded through the nested TypefaceCache and applied by
 * applyFont from each constructor. The first view to ask for the path creates the Typeface from
 * assets and stores it; later views get the stored object, and the style already on the view is
 * carried over.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Hashtable;

public class HelveticaTextView extends TextView{

    public HelveticaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public HelveticaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public HelveticaTextView(Context context) {
        super(context);
        applyFont();
    }

    public void applyFont() {
        Typeface typeface = TypefaceCache.getCachedTypeface(getContext(), "font/HelveticaNeue.ttf");
        // Without a loaded font the view keeps its default face.
        if(typeface == null)
            return;
        // Keeps a bold, italic or bold-italic style already set, e.g. from XML. Every other
        // style falls through to NORMAL.
        if(getTypeface() != null && getTypeface().getStyle() == Typeface.BOLD)
            setTypeface(typeface, Typeface.BOLD);
        else if(getTypeface() != null && getTypeface().getStyle() == Typeface.ITALIC)
            setTypeface(typeface, Typeface.ITALIC);
        else if(getTypeface() != null && getTypeface().getStyle() == Typeface.BOLD_ITALIC)
            setTypeface(typeface, Typeface.BOLD_ITALIC);
        else
            setTypeface(typeface, Typeface.NORMAL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    public abstract static class TypefaceCache {
        public static final Hashtable<String,Typeface> cache = new Hashtable<>();
        /**
         * Returns the cached Typeface for assetPath and creates it on first use. For example, two
         * views inflated in a row create the asset once and share one object. An exception from
         * createFromAsset yields null, with nothing cached for that path.
         */
        public static Typeface getCachedTypeface(Context context,String assetPath){
            synchronized (cache){
                if(!cache.containsKey(assetPath)){
                    try {
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                        cache.put(assetPath,typeface);
                    }catch (Exception e){
                        return null;
                    }

                }

                return cache.get(assetPath);
            }
        }
    }
}
