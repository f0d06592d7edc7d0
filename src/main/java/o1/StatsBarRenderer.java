package o1;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.company.betswall.R;

/**
 * Animations and styling for statistics bars, rating layouts and the tutorial's last button.
 */
public final class StatsBarRenderer {
    private static final long DURATION = 600L;

    private StatsBarRenderer() {
    }

    /**
     * Grows the bar from nothing to targetWidth pixels while its label counts up to value.
     */
    public static void animateBar(Context context, final LinearLayout bar, final int targetWidth, final TextView label, final int value) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = bar.getLayoutParams();
            params.width = (int) (targetWidth * fraction);
            bar.setLayoutParams(params);
            label.setText(String.valueOf(Math.round(value * fraction)));
        });
        animator.start();
    }

    /**
     * Shows the button in the app's green with white text.
     */
    public static void styleButton(Context context, Button button) {
        button.setVisibility(View.VISIBLE);
        button.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryGreenColor));
        button.setTextColor(Color.WHITE);
    }

    /** Fades the view out, then removes it from the layout. */
    public static void hideLayout(final View view) {
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> view.setVisibility(View.GONE));
    }

    /** Makes the view visible and fades it in. */
    public static void showLayout(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION);
    }
}
