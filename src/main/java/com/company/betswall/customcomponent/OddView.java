package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import m1.ColorIds;
import m1.DrawableIds;
import m1.IdRes;
import m1.LayoutRes;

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

    public OnRateItemClickedListener clickListener;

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
        View view = layoutInflater.inflate(LayoutRes.rate_item, this);
        // The whole view is the click target. onClick passes the odd from the latest setRateItem.
        setOnClickListener(this);
        rootLayout = (LinearLayout) view.findViewById(IdRes.rateItemRootLL);
        valueText = (TextView) view.findViewById(IdRes.rateValueTV);
        titleText = (TextView) view.findViewById(IdRes.rateItemTitleTV);
        dividerView = view.findViewById(IdRes.rateItemDividerView);
        bankImage = (ImageView) view.findViewById(IdRes.rateItemBankImage);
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

        // getStatus() must be non-null. With a listener, a status "2" odd is switched to "3" and
        // reported as a click at once, leaving the styling to the listener. Rebinding the same Odd
        // then takes the other branch. Without a listener the view is painted yellow here.
        if (rate.getStatus().equals("2")) {//yellow state
            if(clickListener!=null) {
                rate.setStatus("3");
                clickListener.onRateItemClicked(rate, this);
            }else{
                rootLayout.setBackgroundResource(DrawableIds.yellow_layout_bg);
                titleText.setTextColor(context.getResources().getColor(ColorIds.darkGrayTextColor));
                valueText.setTextColor(context.getResources().getColor(ColorIds.darkGrayTextColor));
                dividerView.setBackgroundColor(context
                        .getResources().getColor(ColorIds.darkGrayTextColor));
            }
            // The banko background replaces the one just set but keeps the text colors.
            if (rate.isBanko()) {
                rootLayout.setBackgroundResource(DrawableIds.banko_oddview_won_bg);
            }
        } else {//green state
            // A banko odd changes only the background, so text and divider colors stay from any
            // earlier binding.
            if(rate.isBanko()){
                rootLayout.setBackgroundResource(DrawableIds.banko_oddview_default_bg);
            }else {
                rootLayout.setBackgroundResource(DrawableIds.green_layout_bg);
                titleText.setTextColor(context.getResources().getColor(ColorIds.whiteColor));
                valueText.setTextColor(context.getResources().getColor(ColorIds.whiteColor));
                dividerView.setBackgroundColor(context
                        .getResources().getColor(ColorIds.whiteColor));
            }
        }
        if (rate.getName() != null) {
            // A null name or value leaves the previous text in place.
            titleText.setText(OddsLayout.localizeOdd(context,rate.getName()));
        }
        if (rate.getValue() != null) {
            valueText.setText(rate.getValue());
        }

        // Only a flag equal to "1", ignoring case, shows the bank icon. Null or any other value
        // hides it.
        if (rate.getBankFlag()!=null && rate.getBankFlag().equalsIgnoreCase("1")) {
            bankImage.setVisibility(VISIBLE);
        }else{
            bankImage.setVisibility(GONE);
        }
        if(isLocked){
            if(rate.isClosed() && rate.isDisabled()){// disable clicks and dim the view
                // With the listener cleared, onClick does nothing until
                // setOnRateItemClickedListener is called again. The dimmed alpha also stays
                // through later bindings.
                clickListener = null;
                rootLayout.setClickable(false);
                rootLayout.setAlpha(0.5f);
            }
        }
    }
}
