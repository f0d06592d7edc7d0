/*
 * Shows one statistic as a row that compares two sides: a label in the middle and two bars whose
 * widths are scaled from each side's value against a shared maximum. bind or bindText must run
 * first, because they inflate match_stats_item into this view and look up the child views; setData
 * and setDataForNonNumberValue only refill those views. Bar widths are applied at once through
 * layout params. For numeric rows, renderBars runs on the first dispatchDraw, and the drawn and
 * nonNumeric flags keep it from running at any other time.
 */
package com.company.betswall.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;

import com.company.betswall.R;
import o1.StatsBarRenderer;

public class MatchStatsListRowItem extends LinearLayout {

    /**
     * Raw values for the left and right sides; renderBars tests them against zero and passes them
     * on with the bar views.
     */
    public int firstValue;
    public int secondValue;
    /**
     * Denominator for every bar width. Only bind sets it, so setData and setDataForNonNumberValue
     * reuse the value from the last bind, and it stays 0 on a row set up only with bindText.
     */
    public int maxValue;

    public TextView leftStatsText;
    public TextView rightStatsText;
    public TextView nameText;
    public LinearLayout leftStatsLayout;
    public LinearLayout rightStatsLayout;
    public View rowView;
    public int leftBarWidth;
    public int rightBarWidth;

    /**
     * Read once from the application's display metrics when the row is constructed; being final,
     * it does not follow later changes to the metrics.
     */
    public final int screenWidth = BetsWallApplication.displayMetrics.widthPixels;
    // share of the screen width a full-length bar may take
    public final float barWidthRatio = 4f / 13;

    /**
     * Makes renderBars run at most once per row; setDataForNonNumberValue sets it early so that
     * step never runs for that row.
     */
    public boolean drawn = false;
    /**
     * Set by bindText; a row with this flag never runs renderBars, so its texts stay as bindText
     * left them.
     */
    public boolean nonNumeric = false;
    public Context context;


    public MatchStatsListRowItem(Context context) {
        super(context);
    }

    public MatchStatsListRowItem(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public MatchStatsListRowItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout attached to this view, so every child-view field is usable after it
     * returns. The values and the maximum are stored so that renderBars and later setData calls
     * can use them, and the value texts wait for renderBars on the first draw.
     */
    public void bind(Context c, int firstValue, int secondValue,String statsName, int maxValue){
        context = c;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.maxValue = maxValue;

        LayoutInflater layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = layoutInflater.inflate(R.layout.match_stats_item, this, true);
        leftStatsLayout = (LinearLayout)rowView.findViewById(R.id.leftStatsLL);
        rightStatsLayout = (LinearLayout)rowView.findViewById(R.id.rightStatsLL);
        leftStatsText = (TextView)rowView.findViewById(R.id.leftStatsTV);
        rightStatsText = (TextView)rowView.findViewById(R.id.rightStatsTV);
        nameText = (TextView)rowView.findViewById(R.id.statsNameTV);
        // A null name leaves the layout's own text. Unlike the other setters, this one shows the
        // name as given and does not pass it through translateStatName.
        if (statsName != null) {
            nameText.setText(statsName);
        }
        // Example: on a 1080-pixel-wide screen with firstValue 5 and maxValue 10, the left bar
        // gets 0.5 × 1080 × 4/13 = 166.15, which truncates to 166 pixels.
        leftBarWidth = scaleToWidth(firstValue, maxValue);
        rightBarWidth = scaleToWidth(secondValue, maxValue);

        layoutLeftBar(leftStatsLayout, leftBarWidth);
        layoutRightBar(rightStatsLayout, rightBarWidth);

    }

    /**
     * Sets up a text-only row: the strings are shown as given and no bar widths are set.
     */
    public void bindText(Context c, String cffirst, String cfsecond, String cfname){
        LayoutInflater layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = layoutInflater.inflate(R.layout.match_stats_item, this, true);
        leftStatsLayout = (LinearLayout)rowView.findViewById(R.id.leftStatsLL);
        rightStatsLayout = (LinearLayout)rowView.findViewById(R.id.rightStatsLL);
        leftStatsText = (TextView)rowView.findViewById(R.id.leftStatsTV);
        rightStatsText = (TextView)rowView.findViewById(R.id.rightStatsTV);
        nameText = (TextView)rowView.findViewById(R.id.statsNameTV);
        // Keeps dispatchDraw from calling renderBars, which would otherwise write "0" over these
        // texts while the int fields are still 0.
        nonNumeric = true;
        context = c;
        // context has to be set before this line because translateStatName reads string resources
        // through it. The null check matters because switching on a null String throws
        // NullPointerException.
        if(cfname!=null && translateStatName(cfname)!=null){
            nameText.setText(translateStatName(cfname));
        }else{
            nameText.setText("-");
        }
        if(cffirst!=null){
            leftStatsText.setText(cffirst);
        }else{
            leftStatsText.setText("-");
        }
        if(cfsecond!=null){
            rightStatsText.setText(cfsecond);
        }else{
            rightStatsText.setText("-");
        }

    }

    /**
     * Uses the views and maxValue set by an earlier bind; before any bind or bindText the view
     * fields are null. A null statsName shows "-".
     */
    public void setData(Context c, int firstValue, int secondValue, String statsName, boolean animatable){
        context = c;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        nameText.setText(statsName!=null ? translateStatName(statsName) : "-");
        leftBarWidth = scaleToWidth(firstValue, maxValue);
        rightBarWidth = scaleToWidth(secondValue, maxValue);
        layoutLeftBar(leftStatsLayout, leftBarWidth);
        layoutRightBar(rightStatsLayout, rightBarWidth);
        // When animatable is false the value texts are left alone. Once a first draw has set
        // drawn, renderBars does not run again to fill them.
        if(animatable){
            leftStatsText.setText(String.valueOf(firstValue));
            rightStatsText.setText(String.valueOf(secondValue));
        }
    }

    /**
     * Shows string values in place of numbers and collapses both bars. The int values are forced
     * to 0, so both widths come out as 0 pixels whatever maxValue is: 0/10 gives 0, and 0/0 gives
     * NaN, which the int cast turns into 0.
     */
    public void setDataForNonNumberValue(Context c, String firstValue, String secondValue, String statsName){
        context = c;
        this.firstValue = 0;
        this.secondValue = 0;
        // Set before the next draw so that renderBars cannot replace the string values with "0".
        drawn = true;
        if(statsName!=null && translateStatName(statsName)!=null){
            nameText.setText(translateStatName(statsName));
        }else{
            nameText.setText("-");
        }
        if(firstValue!=null){
            leftStatsText.setText(firstValue);
        }else{
            leftStatsText.setText("-");
        }
        if(secondValue!=null){
            rightStatsText.setText(secondValue);
        }else{
            rightStatsText.setText("-");
        }
        leftBarWidth = scaleToWidth(this.firstValue, maxValue);
        rightBarWidth = scaleToWidth(this.secondValue, maxValue);
        layoutLeftBar(leftStatsLayout, leftBarWidth);
        layoutRightBar(rightStatsLayout, rightBarWidth);
    }

    /**
     * Divides in float, so a value above maxValue gives a bar longer than the full-length share.
     * With maxValue 0, a non-zero value gives Infinity, and the int cast turns that into
     * Integer.MAX_VALUE.
     */
    public final int scaleToWidth(int value, int maxValue){
        float scaleRatio = (float)value / maxValue;
        return (int)(scaleRatio * screenWidth * barWidthRatio);
    }

    /**
     * ALIGN_PARENT_RIGHT pins the left bar's right end, so a shorter bar gives up space on its
     * left side. These are RelativeLayout params, so the bar's parent in match_stats_item has to
     * be a RelativeLayout.
     */
    public final void layoutLeftBar(LinearLayout leftStatsLayout, int width){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        leftStatsLayout.setLayoutParams(params);
    }

    /**
     * Has no alignment rule, so the right bar starts at its container's left edge and reaches
     * width pixels to the right.
     */
    public final void layoutRightBar(LinearLayout rightStatsLayout, int width){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightStatsLayout.setLayoutParams(params);
    }

    /**
     * renderBars runs after the children are drawn, and only on the first draw of a numeric row.
     * drawn is set before it runs, so redraws that follow skip it.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(!drawn){
            if(!nonNumeric){
                drawn = true;
                renderBars();
            }
        }
    }

    // Maps a stats key to its localized label; unknown keys are returned unchanged.
    public final String translateStatName(String cfname){
        // Each known key is looked up through context, so context must already be set. A null
        // cfname would throw in the switch, which is why the callers check for null first.
        String res ="-";

        switch (cfname){
            case "IThrowIn" :
                res=context.getString(R.string.i_throw_in);
                break;
            case "Offside" :
                res=context.getString(R.string.Offside);
                break;
            case "Shots" :
                res=context.getString(R.string.Shots);
                break;
            case "Possestiontime" :
                res=context.getString(R.string.Possestiontime);
                break;
            case "Shots on Target" :
                res=context.getString(R.string.shots_on_target);
                break;

            case "IAttacks" :
                res=context.getString(R.string.i_attacks);
                break;

            case "IGoalKick" :
                res=context.getString(R.string.i_goal_kick);
                break;
            case "IPosession" :
                res=context.getString(R.string.i_possession);
                break;
            case "IDangerousAttacks" :
                res=context.getString(R.string.i_dangerous_attacks);
                break;
            case "IPenalty" :
                res=context.getString(R.string.i_penalty);
                break;
            case "ICorner" :
                res=context.getString(R.string.i_corner);
                break;
            case "ITeam" :
                res=context.getString(R.string.i_team);
                break;
            case "ISubstitution" :
                res=context.getString(R.string.i_substitution);
                break;

            case "Corners" :
                res=context.getString(R.string.Corners);
                break;
            case "IYellowCard" :
                res=context.getString(R.string.i_yellow_card);
                break;
            case "Service Points Won" :
                res=context.getString(R.string.service_points_won);
                break;

            case "IFirstHalfScore" :
                res=context.getString(R.string.i_first_half_score);
                break;

            case "Yellowcards" :
                res=context.getString(R.string.Yellowcards);
                break;
            case "Break Points Converted" :
                res=context.getString(R.string.break_points_converted);
                break;
            case "Break Points Saved" :
                res=context.getString(R.string.break_points_saved);
                break;
            case "Saves" :
                res=context.getString(R.string.Saves);
                break;
            case "Aces" :
                res=context.getString(R.string.aces);
                break;
            case "IRedCard" :
                res=context.getString(R.string.i_red_card);
                break;
            case "1st Serve Points Won" :
                res=context.getString(R.string.first_serve_points_won);
                break;
            case "2nd Serve Points Won" :
                res=context.getString(R.string.second_serve_points_won);
                break;
            case "Fauls" :
                res=context.getString(R.string.Fauls);
                break;
            case "Return Points Won" :
                res=context.getString(R.string.return_points_won);
                break;
            case "IFreeKick" :
                res=context.getString(R.string.i_free_kick);
                break;
            case "1st Serve Percentage" :
                res=context.getString(R.string.first_serve_percentage);
                break;
            case "1st Return Points Won" :
                res=context.getString(R.string.first_return_points_won);
                break;
            case "2nd Return Points Won" :
                res=context.getString(R.string.second_return_points_won);
                break;
            case "Total Games Won" :
                res=context.getString(R.string.total_games_won);
                break;
            case "IGoal" :
                res=context.getString(R.string.i_goal);
                break;
            case "Service Games Won" :
                res=context.getString(R.string.service_games_won);
                break;
            case "Return Games Won" :
                res=context.getString(R.string.return_games_won);
                break;
            case "Max Games In Row" :
                res=context.getString(R.string.max_games_in_row);
                break;
            case "Total Points Won" :
                res=context.getString(R.string.total_points_won);
                break;
            case "Max Points In Row" :
                res=context.getString(R.string.max_points_in_row);
                break;
            case "Double Fauls" :
                res=context.getString(R.string.double_fouls);
                break;
            case "Redcards" :
                res=context.getString(R.string.Redcards);
                break;
            case "IOnTarget" :
                res=context.getString(R.string.i_on_target);
                break;
            case "IOffTarget" :
                res=context.getString(R.string.i_off_target);
                break;
            // Any key not listed comes back unchanged, so a non-null key never yields null.
            default: res = cfname;
        }
        return res;
    }


    /**
     * A zero value only sets the text to "0". A non-zero value hands the bar view, its stored
     * width, the text view and the value to StatsBarRenderer.animateBar. The widths come from the
     * last bind, setData or setDataForNonNumberValue call.
     */
    public final void renderBars(){
        if(firstValue==0){
            leftStatsText.setText("0");
        }else{
            StatsBarRenderer.animateBar(this.context, leftStatsLayout, leftBarWidth, leftStatsText, firstValue);
        }
        if(secondValue==0){
            rightStatsText.setText("0");
        }else{
            StatsBarRenderer.animateBar(this.context, rightStatsLayout, rightBarWidth, rightStatsText, secondValue);
        }
    }
}
