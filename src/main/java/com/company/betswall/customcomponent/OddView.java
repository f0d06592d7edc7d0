/*
 * Shows one odd as a tappable cell, inflated from rate_item, with a title, a value, a divider and
 * a bank image. A click anywhere on the view goes through onClick to the registered
 * OnRateItemClickedListener along with the current odd. setRateItem styles the cell from the odd's
 * status and banko flag. When a listener is set, an odd with status "2" is switched to "3" and
 * reported at once; on a locked row, a closed and disabled odd drops the listener.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.R;

import p1.Odd;

public class OddView extends LinearLayout implements View.OnClickListener {

    public LinearLayout rootLayout;
    public TextView valueText;
    public TextView titleText;
    public View dividerView;
    public ImageView bankImage;

    public interface OnRateItemClickedListener {
        void onRateItemClicked(Odd rate, View clickedView);
    }

    /**
     * Null until it is set; onClick does nothing while it is null.
     */
    public OnRateItemClickedListener clickListener;

    /**
     * The odd last passed to setRateItem; clicks report this object.
     */
    public Odd rate;
    public final Context context;

    public OddView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.initViews();
    }

    public final void initViews() {
        setOnRateItemClickedListener(clickListener);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.rate_item, this);
        // The listener is on the whole view, not just rootLayout, so a tap anywhere on the cell
        // reaches onClick.
        setOnClickListener(this);
        rootLayout = (LinearLayout) view.findViewById(R.id.rateItemRootLL);
        valueText = (TextView) view.findViewById(R.id.rateValueTV);
        titleText = (TextView) view.findViewById(R.id.rateItemTitleTV);
        dividerView = view.findViewById(R.id.rateItemDividerView);
        bankImage = (ImageView) view.findViewById(R.id.rateItemBankImage);
    }

    @Override
    public void onClick(View view) {
        if(clickListener!=null){
            clickListener.onRateItemClicked(rate,this);
        }

    }

    public void setOnRateItemClickedListener(OnRateItemClickedListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRateItem(Odd rate, boolean isLocked) {
        this.rate = rate;

        // getStatus must be non-null here. With a listener, status "2" becomes "3" before the
        // callback, so the listener sees "3" and binding the same odd again does not fire it a
        // second time; the yellow colours are not applied on this path.
        if (rate.getStatus().equals("2")) {//yellow state
            if(clickListener!=null) {
                rate.setStatus("3");
                clickListener.onRateItemClicked(rate, this);
            }else{
                rootLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                titleText.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));
                valueText.setTextColor(context.getResources().getColor(R.color.darkGrayTextColor));
                dividerView.setBackgroundColor(context
                        .getResources().getColor(R.color.darkGrayTextColor));
            }
            // In this state a banko odd takes the won background in place of the yellow one.
            if (rate.isBanko()) {
                rootLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
            }
        } else {//green state
            // A banko odd only changes its background; the text and divider colours keep their
            // previous values.
            if(rate.isBanko()){
                rootLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
            }else {
                rootLayout.setBackgroundResource(R.drawable.green_layout_bg);
                titleText.setTextColor(context.getResources().getColor(R.color.whiteColor));
                valueText.setTextColor(context.getResources().getColor(R.color.whiteColor));
                dividerView.setBackgroundColor(context
                        .getResources().getColor(R.color.whiteColor));
            }
        }
        if (rate.getName() != null) {
            titleText.setText(OddsLayout.localizeOdd(context,rate.getName()));
        }
        if (rate.getValue() != null) {
            valueText.setText(rate.getValue());
        }

        // Only a flag equal to "1", in either letter case, shows the bank image; null or any other
        // value hides it.
        if (rate.getBankFlag()!=null && rate.getBankFlag().equalsIgnoreCase("1")) {
            bankImage.setVisibility(VISIBLE);
        }else{
            bankImage.setVisibility(GONE);
        }
        // Dropping the listener makes later clicks report nothing, and it stays null through later
        // setRateItem calls until a listener is set again.
        if(isLocked){
            if(rate.isClosed() && rate.isDisabled()){// disable clicks and dim the view
                clickListener = null;
                rootLayout.setClickable(false);
                rootLayout.setAlpha(0.5f);
            }
        }
    }
}
