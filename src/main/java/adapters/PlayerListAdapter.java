/*
 * Shows a team's squad as a table with one row per player, backed by a plain ListView adapter over
 * a mutable player list. getView inflates a row and caches its text views once. On each bind it
 * fills those views from the player at that position and stripes alternate rows.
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

import models.Player;

public class PlayerListAdapter extends BaseAdapter {

	public final LayoutInflater inflater;
	public final Context context;
	/**
	 * The list is public and is read on every getCount and getView call, so replacing or changing
	 * it alters what the list shows on the next redraw.
	 */
	public ArrayList<Player> players;


	public PlayerListAdapter(Context context,
			ArrayList<Player> players) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.players = players;
	}

	@Override
	public Player getItem(final int position) {
		return this.players.get(position);
	}

	@Override
	public int getCount() {
		return this.players.size();
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Caches a row's views so that findViewById runs only when the row is first inflated.
	 */
	public static class PlayerViewHolder {
		public TextView number;
		public TextView position;
		public TextView name;
		public TextView age;
		public TextView matches;
		public TextView matchesStarted;
		public TextView goals;
		public TextView yellowCards;
		public TextView redCards;
		public LinearLayout row;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerViewHolder holder;
		// A recycled row brings its holder back through the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.team_player_list_row, null);
			holder = new PlayerViewHolder();
			holder.number = (TextView) convertView.findViewById(R.id.teamPlayerNumberTV);
			holder.position = (TextView) convertView
					.findViewById(R.id.teamPlayerPositiontTV);
			holder.name = (TextView) convertView.findViewById(R.id.teamPlayerNameTV);
			holder.age = (TextView) convertView.findViewById(R.id.teamPlayerAgeTV);
			holder.matches = (TextView) convertView.findViewById(R.id.teamPlayerMatchTV);
			holder.matchesStarted = (TextView) convertView
					.findViewById(R.id.teamPlayerMatch11TV);
			holder.goals = (TextView) convertView.findViewById(R.id.teamPlayerScoredTV);
			holder.yellowCards = (TextView) convertView
					.findViewById(R.id.teamPlayerYellowedTV);
			holder.redCards = (TextView) convertView.findViewById(R.id.teamPlayerRededTV);
			holder.row = (LinearLayout) convertView.findViewById(R.id.teamPlayerItemLL);
			convertView.setTag(holder);
		} else {
			holder = (PlayerViewHolder) convertView.getTag();
		}

		//GET ALL VALUES FROM PLAYER ARRAY LIST
		final Player players = this.players.get(position);
		if (players!=null) {
			// alternate row backgrounds
			if (position%2==0) {
				holder.row.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
				holder.name.setBackgroundResource(0);
			}else {
				holder.name.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
				holder.row.setBackgroundResource(0);
			}
			// Each field falls back to an empty string so a recycled row does not keep the
			// previous player's text.
			if (players.getAge()!=null) {
				holder.age.setText(players.getAge());
			} else {
				holder.age.setText("");
			}
			if (players.getGoals()!=null) {
				holder.goals.setText(players.getGoals());
			} else {
				holder.goals.setText("");
			}
			if (players.getMatches()!=null) {
				holder.matches.setText(players.getMatches());
			} else {
				holder.matches.setText("");
			}
			if (players.getNumber()!=null) {
				holder.number.setText(players.getNumber());
			} else {
				holder.number.setText("");
			}
			if (players.getPosition()!=null) {
				holder.position.setText(players.getPosition());
			} else {
				holder.position.setText("");
			}
			if (players.getRedCards()!=null) {
				holder.redCards.setText(players.getRedCards());
			} else {
				holder.redCards.setText("");
			}
			if (players.getYellowCards()!=null) {
				holder.yellowCards.setText(players.getYellowCards());
			} else {
				holder.yellowCards.setText("");
			}
			if (players.getName()!=null) {
				holder.name.setText(players.getName());
			} else {
				holder.name.setText("");
			}
		}
		return convertView;
	}
}
