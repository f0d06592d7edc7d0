/*
 * Shows tipster rankings in a ListView with ad rows mixed in. displayedItems holds TipsterRank
 * objects alongside the LinearLayout views that AdManager.insertAds returns, and getItemViewType
 * tells the two apart. Ad views are handed back as they are. Tipster rows are bound into a
 * recycled list_row with name, rank, a percentage colored by sign and three circular images.
 * addTipsters and addRanks append later pages, passing just the new items through insertAds, then
 * refresh the list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import com.company.betswall.R;

import models.TipsterRank;

import listeners.RankClickHandler;

import app.ads.AdManager;
import app.ads.CircleTransformation;
import app.network.MediaHost;

public class TipstersAdapter extends BaseAdapter {

	/**
	 * Rows in display order; only this list is read by getCount, getItem and getView.
	 */
	public List displayedItems;
	public List tips;
	public final Context context;
	public final LayoutInflater inflater;
	public final boolean loading;

	public final RankClickHandler listener;
	public final ListView listView;

	public TipstersAdapter(ListView listView, Context context, List items, RankClickHandler listener) {
		this.loading = false;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		tips = items;

		// A fresh list, so appended pages go here and never into the list passed to the
		// constructor.
		displayedItems = new ArrayList();
		displayedItems.addAll(AdManager.insertAds(listView, tips, false, 2, "BestTipstersFragment"));

		this.listener = listener;
		this.listView = listView;
	}

	public void  addTipsters(ArrayList items) {
		// Each appended page goes through insertAds with the same arguments as the first, then is
		// added at the end.
		displayedItems.addAll(AdManager.insertAds(listView, items, false, 2, "BestTipstersFragment"));
		notifyDataSetChanged();
	}

	public void addRanks(List items) {
		// Copies into an ArrayList so addTipsters can be reused.
		addTipsters(new ArrayList(items));
	}

	/**
	 * The displayed rows, ad rows included, in list order.
	 */
	public List getItems() {
		return displayedItems;
	}

	@Override
	public int getCount() {
		return displayedItems.size();
	}


	@Override
	public Object getItem(int position) {
		return displayedItems.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Any LinearLayout counts as an ad row (type 0), everything else as a tipster row (type
		// 1). getViewTypeCount returns 2 to match, so ListView only recycles list_row views among
		// type-1 rows.
		return ((displayedItems.get(position)) instanceof LinearLayout) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// rows of type 0 are ready-made views and are shown as they are
		int type = getItemViewType(position);
		// The ad view itself is returned and convertView is ignored.
		if (type == 0)
			return (View) displayedItems.get(position);

		TipsterHolder holder;
		// An item that is neither a LinearLayout nor a TipsterRank fails this cast.
		final TipsterRank rank = (TipsterRank) displayedItems.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_row, null);
			holder = new TipsterHolder();
			holder.userNameTV = (TextView) convertView.findViewById(R.id.userNameTV);
			holder.userRankingTV = (TextView) convertView.findViewById(R.id.userRankingTV);
			holder.userPointTV = (TextView) convertView.findViewById(R.id.userPointTV);

			holder.userPicImg = (ImageView) convertView.findViewById(R.id.userPicImg);
			holder.userCountryImg = (ImageView) convertView.findViewById(R.id.userCountryImg);
			holder.userTeamImg = (ImageView) convertView.findViewById(R.id.userTeamImg);
			convertView.setTag(holder);
		} else {
			holder = (TipsterHolder) convertView.getTag();
		}

		if (rank != null) {
			if(rank.getUserName() != null)
				holder.userNameTV.setText(rank.getUserName());

			// A null or empty ranking falls back to the zero-based position, which counts ad rows
			// too. The first row shows 0, and with one ad above it, the tipster at index 3 shows
			// 3.
			if(rank.getRanking() == null || rank.getRanking().equals("")) {
				holder.userRankingTV.setText("" + position);
			}
			else {
				holder.userRankingTV.setText(rank.getRanking());
			}

			// The point is prefixed with % and colored by its text: a leading - gives red, exactly
			// 0.00 gives black, anything else green. So 12.50 shows %12.50 in green, and 0 shows
			// %0 in green.
			if(rank.getPoint() != null && !rank.getPoint().equals("")) {
				holder.userPointTV.setText("%" + rank.getPoint());
				if(rank.getPoint().startsWith("-")) {
					holder.userPointTV.setTextColor(context.getResources().getColor(R.color.redColor));
				}
				else if(!"0.00".equals(rank.getPoint())) {
					holder.userPointTV.setTextColor(context.getResources().getColor(R.color.greenColor));
				}
				else {
					holder.userPointTV.setTextColor(context.getResources().getColor(R.color.blackColor));
				}
			}

			try {
				float density = BetsWallApplication.displayMetrics.density;
				// 80dp in pixels, e.g. density 3.0 gives 240.
				int dp = (int) (80 * density);
				Picasso.get().load(MediaHost.of("https://media.tipsters.example") + "/images/profile/" + rank.getUserId() + ".png").resize(dp, dp).transform(new CircleTransformation())
						.placeholder(R.drawable.user_male).placeholder(R.drawable.user_male).into(holder.userPicImg);
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				float density = BetsWallApplication.displayMetrics.density;
				int dp = (int) (80 * density);
				// Team and country images each have their own try, so one failing lookup does not
				// skip the others.
				Picasso.get().load(context.getResources().getIdentifier(SearchAdapter.getImageResourceName(rank.getTeam(), context), "drawable",
						context.getPackageName())).resize(dp, dp).centerCrop().transform(new CircleTransformation()).into(holder.userTeamImg);
			} catch(Exception e) {
				e.printStackTrace();
			}

			try {
				float density = BetsWallApplication.displayMetrics.density;
				int dp = (int) (80 * density);
				Picasso.get().load(context.getResources().getIdentifier(SearchAdapter2.toResourceName(rank.getCountry()), "drawable",
						context.getPackageName())).resize(dp, dp).centerCrop().transform(new CircleTransformation()).into(holder.userCountryImg);
			} catch(Exception e) {
				e.printStackTrace();
				// On failure the country image is cancelled and cleared, so a recycled row does
				// not show the image of an earlier tipster.
				Picasso.get().cancelRequest(holder.userCountryImg);
				holder.userCountryImg.setImageDrawable(null);
			}

			// The listener gets the TipsterRank captured for this row.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onRankClick(rank);
				}
			});
		}

		return convertView;

	}

	/**
	 * Plain holder for one tipster row's views, stored in the row's tag.
	 */
	public static class TipsterHolder {

		public TextView userRankingTV, userNameTV, userPointTV;
		public ImageView userPicImg, userTeamImg, userCountryImg;

	}

}
