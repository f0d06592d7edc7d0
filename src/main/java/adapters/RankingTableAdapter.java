/*
 * Fills a ListView with a table of teams, one PointAndForm per row. getView reuses row views
 * through a holder kept in each view's tag and marks the first four and last three rows with a
 * colored strip. It alternates row shading, copies ten text columns from the item, and forwards a
 * row tap to OnTeamClickListener as the item's team id.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.company.betswall.R;

import models.PointAndForm;

import listeners.OnTeamClickListener;

public class RankingTableAdapter extends BaseAdapter {
	public final Context context;
	/**
	 * Raw list cast to PointAndForm in getView; getCount and getView call size on it, so it must
	 * not be null.
	 */
	public ArrayList items;
	public final LayoutInflater inflater;
	public final OnTeamClickListener clickListener;

	public RankingTableAdapter(Context context, ArrayList forecastItems, OnTeamClickListener clickListener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
		this.items = forecastItems;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		RankingRowHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ranking_table_item, null);
			holder = new RankingRowHolder();
			holder.averageTV = (TextView) convertView.findViewById(R.id.averageTV);
			holder.beScoredTV = (TextView) convertView.findViewById(R.id.beScoredTV);
			holder.drawTV = (TextView) convertView.findViewById(R.id.drawTV);
			holder.loseTV = (TextView) convertView.findViewById(R.id.loseTV);
			holder.matchCountTV = (TextView) convertView.findViewById(R.id.matchCountTV);
			holder.rankingTV = (TextView) convertView.findViewById(R.id.rankingTV);
			holder.scoredTV = (TextView) convertView.findViewById(R.id.scoredTV);
			holder.teamNameTV = (TextView) convertView.findViewById(R.id.teamNameTV);
			holder.winTV = (TextView) convertView.findViewById(R.id.winTV);
			holder.pointTV = (TextView) convertView.findViewById(R.id.pointTV);
			holder.rankingItemLL = (LinearLayout) convertView.findViewById(R.id.rankingItemLL);
			holder.situationView = convertView.findViewById(R.id.situationView);
			// The holder is kept in the tag so recycled views skip the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (RankingRowHolder) convertView.getTag();
		}

		// The top four checks come first, so in a short table they win over the bottom three. With
		// 5 rows, positions 0 to 3 are green and only 4 is red, though position 2 is also third
		// from last.
		if(position == 0) {
			holder.situationView.setVisibility(View.VISIBLE);
			holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.tooDarkGreenPointTableColor));
		}
		else if(position == 1) {
			holder.situationView.setVisibility(View.VISIBLE);
			holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.darkGreenPointTableColor));
		}
		else if(position == 2) {
			holder.situationView.setVisibility(View.VISIBLE);
			holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.greenPointTableColor));
		}
		else if(position == 3) {
			holder.situationView.setVisibility(View.VISIBLE);
			holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.lightGreenPointTableColor));
		}
		else if(position == items.size()-1 || position == items.size()-2 || position == items.size()-3) {
			holder.situationView.setVisibility(View.VISIBLE);
			holder.situationView.setBackgroundColor(context.getResources().getColor(R.color.darkRedPointTableColor));
		}
		else {
			// INVISIBLE, unlike GONE, keeps the strip's space in the row.
			holder.situationView.setVisibility(View.INVISIBLE);
		}

		// Even rows shade the whole row and odd rows only the team name. Each branch clears the
		// other view's background, which a recycled view may still carry.
		if(position % 2 == 0) {
			holder.rankingItemLL.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
			holder.teamNameTV.setBackgroundResource(0);
		}
		else {
			holder.teamNameTV.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
			holder.rankingItemLL.setBackgroundResource(0);
		}

		// A null item skips all filling and the click listener, so the view keeps what it last
		// showed.
		final PointAndForm item = (PointAndForm) items.get(position);

		if (item != null) {

			// A null field clears the view, so a recycled row shows no text from another team.
			if(item.getAverage() != null)
				holder.averageTV.setText(item.getAverage());
			else
				holder.averageTV.setText("");

			if(item.getBeScored() != null)
				holder.beScoredTV.setText(item.getBeScored());
			else
				holder.beScoredTV.setText("");

			if(item.getDraw() != null)
				holder.drawTV.setText(item.getDraw());
			else
				holder.drawTV.setText("");

			if(item.getLose() != null)
				holder.loseTV.setText(item.getLose());
			else
				holder.loseTV.setText("");

			if(item.getMatchCount() != null)
				holder.matchCountTV.setText(item.getMatchCount());
			else
				holder.matchCountTV.setText("");

			if(item.getPoint() != null)
				holder.pointTV.setText(item.getPoint());
			else
				holder.pointTV.setText("");

			if(item.getRanking() != null)
				holder.rankingTV.setText(item.getRanking());
			else
				holder.rankingTV.setText("");

			if(item.getScored() != null)
				holder.scoredTV.setText(item.getScored());
			else
				holder.scoredTV.setText("");

			if(item.getWin() != null)
				holder.winTV.setText(item.getWin());
			else
				holder.winTV.setText("");

			if(item.getTeamName() != null)
				holder.teamNameTV.setText(item.getTeamName());
			else
				holder.teamNameTV.setText("");

			// A new listener is made on each bind and captures this row's item; the tap does
			// nothing without a listener or a team id.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null && item.getTeamId() != null)
						clickListener.onTeamClick(item.getTeamId());
				}
			});
		}

		return convertView;
	}


	/**
	 * Plain holder for one row's views, stored in the row's tag.
	 */
	public static class RankingRowHolder {

		public TextView rankingTV, teamNameTV, matchCountTV, winTV, drawTV, loseTV, scoredTV, beScoredTV, pointTV, averageTV;
		public LinearLayout rankingItemLL;
		public View situationView;

	}
}
