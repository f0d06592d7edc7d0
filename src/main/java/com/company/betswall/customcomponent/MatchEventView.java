/*
 * LinearLayout that inflates match_event_view into itself and then, in dispatchDraw, paints an
 * arrow-shaped gray badge, its border and a fixed clock label on top of the inflated children. The
 * Paint and Path are reused fields, reset for each part of every draw pass. Sizes scale by the
 * density from the application's stored display metrics.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.company.betswall.BetsWallApplication;

import com.company.betswall.R;

public class MatchEventView extends LinearLayout {

    public final Context context;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public View rootView;

    public MatchEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated children are added to this view, and the view
        // returned is this layout itself.
        rootView = inflater.inflate(R.layout.match_event_view , this, true);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the badge over the children rather than under them.
        super.dispatchDraw(canvas);
        paint.setColor(getResources().getColor(R.color.matchEventGrayColor));
        // Arrow
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new CornerPathEffect(3 * BetsWallApplication.displayMetrics.density));
        paint.setDither(false);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path.reset();
        // The outline runs right to the arrow's base at width minus 15dp, out to a point at
        // mid-height and back, with notches at a quarter and three quarters of the height. Width
        // 200, height 40 and density 2 give
        // (0,0),(170,0),(170,10),(200,20),(170,30),(170,40),(0,40).
        path.moveTo(0, 0);
        path.lineTo(getWidth() - (15 * BetsWallApplication.displayMetrics.density), 0);
        path.lineTo(getWidth() - (15 * BetsWallApplication.displayMetrics.density), getHeight() / 4);
        path.lineTo(getWidth(), getHeight() / 2);
        path.lineTo(getWidth() - (15 * BetsWallApplication.displayMetrics.density), (getHeight() * 3) / 4);
        path.lineTo(getWidth() - (15 * BetsWallApplication.displayMetrics.density), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);

        // Arrow border
        paint.setPathEffect(new CornerPathEffect(3 * BetsWallApplication.displayMetrics.density));
        paint.setStrokeWidth(1 * BetsWallApplication.displayMetrics.density);
        paint.setColor(getResources().getColor(R.color.matchEventBorderGrayColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(false);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path.reset();
        // The border is inset one pixel at top and bottom and one dp on the left so the stroke
        // sits inside the fill. The path is stroked after each of three extensions, so earlier
        // segments are drawn again each time.
        path.moveTo(1 * BetsWallApplication.displayMetrics.density, 1);
        path.lineTo(getWidth() - (15 * BetsWallApplication.displayMetrics.density), 1);
        path.lineTo(getWidth() - (15 * BetsWallApplication.displayMetrics.density), getHeight() / 4);
        path.lineTo(getWidth(), getHeight() / 2);
        canvas.drawPath(path, paint);

        path.lineTo(getWidth() - (15 * BetsWallApplication.displayMetrics.density), (getHeight() * 3) / 4);
        canvas.drawPath(path, paint);

        path.lineTo(getWidth() - (15 * BetsWallApplication.displayMetrics.density), getHeight() - 1);
        paint.setPathEffect(new CornerPathEffect(3 * BetsWallApplication.displayMetrics.density));
        path.lineTo(1 * BetsWallApplication.displayMetrics.density, getHeight() - 1);
        path.close();
        canvas.drawPath(path, paint);


        // Clock text
        paint.reset();
        paint.setDither(false);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        canvas.drawText("'23", 5 * BetsWallApplication.displayMetrics.density, (getHeight() * 3) / 4, paint);
    }
}
