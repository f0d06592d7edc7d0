/*
 * A RelativeLayout that only keeps its construction context and a bannerPadding field that starts
 * at 0.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DynamicBanner extends RelativeLayout {

    public Context context;
    public int bannerPadding = 0;

    public DynamicBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
