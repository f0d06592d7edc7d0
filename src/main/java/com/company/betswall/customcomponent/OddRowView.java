/*
 * Builds a row of up to four odd cells for one match from the rate_row layout. The click listener
 * goes to the cells at construction only when the match status is "0" or the row is locked.
 * setRateRow then fills the cells in order, first giving the match's chosen odd status "2" so that
 * its cell takes OddView's selected branch.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.company.betswall.R;

import models.Match;
import p1.Odd;

public class OddRowView extends LinearLayout {


    public OddView firstItem;
    public OddView secondItem;
    public OddView thirdItem;
    public OddView forthItem;
    public Match match;
    public boolean isLocked;

    public OddRowView(Context context, OddView.OnRateItemClickedListener oddClickListener, Match fixture, boolean isPrivate) {
        super(context);
        initItems(context, oddClickListener, fixture, isPrivate);
    }

    public final void initItems(Context context, OddView.OnRateItemClickedListener oddClickListener, Match match, boolean isLocked) {
        this.match = match;
        this.isLocked = isLocked;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = layoutInflater.inflate(R.layout.rate_row, this);
        firstItem = (OddView) rowView.findViewById(R.id.rateItemFirst);
        secondItem = (OddView) rowView.findViewById(R.id.rateItemSecond);
        thirdItem = (OddView) rowView.findViewById(R.id.rateItemThird);
        forthItem = (OddView) rowView.findViewById(R.id.rateItemFourth);
        // Otherwise the cells get no listener: clicks report nothing, and a status "2" odd is
        // drawn yellow instead of being passed to the listener.
        if((match!=null && match.getStatus()!=null && match.getStatus().equals("0")) || isLocked){
            firstItem.setOnRateItemClickedListener(oddClickListener);
            secondItem.setOnRateItemClickedListener(oddClickListener);
            thirdItem.setOnRateItemClickedListener(oddClickListener);
            forthItem.setOnRateItemClickedListener(oddClickListener);
        }
    }

    /**
     * match must be non-null when the list is non-empty, because the loop reads its selected odd.
     */
    public void setRateRow(ArrayList<Odd> odds) {
        for (Odd o:odds) {

            // Status "2" has to be set here, before setRateItem runs, so that the matching cell
            // takes its selected branch.
            if(match.getSelectedOdd()!=null && match.getSelectedOdd().getId()!=null && match.getSelectedOdd().getId().equals(o.getId())){
                o.setStatus("2");
            }
        }

        // Cells fill left to right. A fifth odd or any after it is ignored, and cells with no odd
        // keep their current visibility.
        int i = 0;
        if (odds.size() > 0) {
            firstItem.setRateItem(odds.get(i), isLocked);
            firstItem.setVisibility(VISIBLE);
            i++;
        }
        if (odds.size() > 1) {
            secondItem.setRateItem(odds.get(i), isLocked);
            secondItem.setVisibility(VISIBLE);
            i++;
        }
        if(odds.size()>2){
            thirdItem.setRateItem(odds.get(i), isLocked);
            thirdItem.setVisibility(VISIBLE);
            i++;
        }
        if(odds.size()>3){
            forthItem.setRateItem(odds.get(i), isLocked);
            forthItem.setVisibility(VISIBLE);
        }
    }

}
