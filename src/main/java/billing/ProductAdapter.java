/*
 * Builds each coin-pack row in code, without a layout file: onCreateViewHolder makes a horizontal
 * row with a stretching name text and a right-aligned price text. The holder keeps both views, so
 * onBindViewHolder fills them without looking them up. Binding reads the pack at the position,
 * formats its name, shows the one-time offer's price and sets a click listener that holds that
 * pack.
 */
package billing;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

import app.ads.BetsWallUtils;
import app.billing.ProductDetailsListener;

/**
 * One row per coin pack: its coin amount (the product name, in hundredths) and price. A tap
 * hands the pack to the listener, which starts the purchase. The list is the caller's, read on
 * every bind.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private final List<ProductDetails> products;
    private final ProductDetailsListener listener;

    public ProductAdapter(List<ProductDetails> products, ProductDetailsListener listener) {
        this.products = products;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 16 dp turned into pixels and cut to an int by the cast: a density of 2.0 gives 32 px,
        // and 1.5 gives 24 px.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView nameText = new TextView(parent.getContext());
        // Width 0 with weight 1 gives the name all the width the price leaves over, which pushes
        // the price to the row's end.
        row.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView priceText = new TextView(parent.getContext());
        priceText.setGravity(Gravity.END);
        row.addView(priceText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ProductViewHolder(row, nameText, priceText);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        final ProductDetails details = products.get(position);
        holder.nameText.setText(BetsWallUtils.formatAmount(details.getName()));
        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
        // A product with no one-time offer, such as a subscription, gets an empty price; setting
        // "" also clears any price a recycled row still shows.
        holder.priceText.setText(offer != null ? offer.getFormattedPrice() : "");
        // The listener is set again on each bind, so a recycled row reports the pack it shows now
        // and not the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.onProductDetails(details));
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on each call, so a caller that changes the list
        // has to notify the adapter before the next layout.
        return products.size();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView priceText;

        public ProductViewHolder(LinearLayout row, TextView nameText, TextView priceText) {
            super(row);
            this.nameText = nameText;
            this.priceText = priceText;
        }
    }
}
