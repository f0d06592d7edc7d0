/*
 * Chained setters, each returning this, collect optional settings before show builds the layout in
 * code and displays an AlertDialog. While the dialog is open, the rating bar's listener shows or
 * hides the feedback field as stars change. The positive button passes the rounded rating and the
 * field's text to onVote, which compares the stars with the ScoreLevel's count to choose between
 * the store page and the feedback listener.
 */
package rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import rating.ScoreLevel;

/**
 * Asks the user to rate the app with stars. At or above the score level the button opens the
 * app's store page; below it a text field appears and the button hands its text to the feedback
 * listener.
 */
public class VoteDialog {
    private final Context context;
    private ScoreLevel scoreLevel = ScoreLevel.FOUR;
    private boolean cancelable = true;
    /**
     * A value of zero leaves the title off, because show only sets it when the value is non-zero;
     * messageRes works the same way for the message view.
     */
    private int titleRes;
    private int messageRes;
    private int buttonTextRes = android.R.string.ok;
    /**
     * May stay null, and then text entered with a low rating goes nowhere.
     */
    private OnFeedbackListener feedbackListener;

    public VoteDialog(Context context) {
        this.context = context;
    }

    public VoteDialog setScoreLevel(ScoreLevel scoreLevel) {
        this.scoreLevel = scoreLevel;
        return this;
    }

    public VoteDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public VoteDialog setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public VoteDialog setMessage(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public VoteDialog setButtonText(int buttonTextRes) {
        this.buttonTextRes = buttonTextRes;
        return this;
    }

    public VoteDialog setOnFeedbackListener(OnFeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
        return this;
    }

    public void show() {
        // Converts 16 dp to pixels, and the cast drops any fraction: density 2.0 gives 32 and
        // density 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);

        if (messageRes != 0) {
            TextView messageView = new TextView(context);
            messageView.setText(messageRes);
            content.addView(messageView);
        }

        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole-star steps make the rating an exact integer, so the rounding at the button only
        // turns 3.0 into 3.
        ratingBar.setStepSize(1f);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        content.addView(ratingBar, barParams);

        // Only shown once a rating below the score level is chosen.
        final EditText feedbackField = new EditText(context);
        feedbackField.setVisibility(View.GONE);
        content.addView(feedbackField);

        // With FOUR, ratings of one to three stars show the field and four or five hide it, and a
        // rating of zero also hides it.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) ->
                feedbackField.setVisibility(rating > 0 && rating < scoreLevel.getStars() ? View.VISIBLE : View.GONE));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(content)
                .setCancelable(cancelable)
                .setPositiveButton(buttonTextRes, (dialog, which) -> {
                    dialog.dismiss();
                    onVote(Math.round(ratingBar.getRating()), feedbackField.getText().toString());
                });
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.show();
    }

    /**
     * No stars given does nothing.
     */
    private void onVote(int stars, String feedback) {
        if (stars == 0) {
            return;
        }
        // With FOUR, four stars open the store page, while three pass the field's text on, which
        // is an empty string if the user typed nothing.
        if (stars >= scoreLevel.getStars()) {
            openStorePage();
        } else if (feedbackListener != null) {
            feedbackListener.onFeedback(feedback);
        }
    }

    private void openStorePage() {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: the store's web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Called only for ratings from one star up to one below the score level.
     */
    public interface OnFeedbackListener {
        void onFeedback(String feedback);
    }
}
