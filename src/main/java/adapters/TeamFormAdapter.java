/*
 * Lists teams in a ListView with rank, name, match count, points and five form cells, one
 * PointAndForm per row. Row views are reused through a holder in each tag, and the position strip
 * and alternate shading follow the same rules as the ranking table. The form string is split on
 * commas, and each known letter is drawn as a colored cell. All filling runs in a try whose catch
 * does nothing, so an exception stops filling the row but the view is still returned.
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

public class TeamFormAdapter extends BaseAdapter {

	public final Context context;
	/**
	 * Raw list cast to PointAndForm in getView; getCount calls size on it, so it must not be null.
	 */
	public ArrayList items;
	public final LayoutInflater inflater;
	public final OnTeamClickListener clickListener;

	public TeamFormAdapter(Context context, ArrayList formItems, OnTeamClickListener clickListener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
		this.items = formItems;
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

		TeamFormHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teams_form_item, null);
			holder = new TeamFormHolder();
			holder.formMatch1TV = (TextView) convertView.findViewById(R.id.formMatch1TV);
			holder.formMatch2TV = (TextView) convertView.findViewById(R.id.formMatch2TV);
			holder.formMatch3TV = (TextView) convertView.findViewById(R.id.formMatch3TV);
			holder.formMatch4TV = (TextView) convertView.findViewById(R.id.formMatch4TV);
			holder.formMatch5TV = (TextView) convertView.findViewById(R.id.formMatch5TV);
			holder.matchCountTV = (TextView) convertView.findViewById(R.id.matchCountTV);
			holder.rankingTV = (TextView) convertView.findViewById(R.id.rankingTV);
			holder.teamNameTV = (TextView) convertView.findViewById(R.id.teamNameTV);
			holder.pointTV = (TextView) convertView.findViewById(R.id.pointTV);

			holder.rankingItemLL = (LinearLayout) convertView.findViewById(R.id.rankingItemLL);
			holder.situationView = convertView.findViewById(R.id.situationView);
			// The holder is kept in the tag so recycled views skip the lookups.
			convertView.setTag(holder);
		} else {
			holder = (TeamFormHolder) convertView.getTag();
		}

		// The top-four checks run before the bottom three, so with 6 rows positions 0 to 3 are
		// green and only 4 and 5 are red.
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
			// INVISIBLE keeps the strip's space, unlike GONE.
			holder.situationView.setVisibility(View.INVISIBLE);
		}

		// Each branch clears the background the other one sets, since the view may be recycled
		// from a row of the other parity.
		if(position % 2 == 0) {
			holder.rankingItemLL.setBackgroundColor(context.getResources().getColor(R.color.rankingDarkGrayColor));
			holder.teamNameTV.setBackgroundResource(0);
		}
		else {
			holder.teamNameTV.setBackgroundColor(context.getResources().getColor(R.color.teamsGrayColor));
			holder.rankingItemLL.setBackgroundResource(0);
		}

		try {
			// A cast failure here lands in the outer catch, so the row keeps the texts of its
			// recycled view.
			final PointAndForm item = (PointAndForm) items.get(position);

			if (item != null) {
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

				if(item.getTeamName() != null)
					holder.teamNameTV.setText(item.getTeamName());
				else
					holder.teamNameTV.setText("");

				// Without a form string, formValues stays null and the five cells are left as they
				// were.
				String[] formValues = null;
				if(item.getForm() != null) {
					formValues = item.getForm().split(",");
				}

				// Collects the five cells so the loop can address them by index.
				final ArrayList<TextView> formTVs = new ArrayList<>();
				formTVs.add(holder.formMatch1TV);
				formTVs.add(holder.formMatch2TV);
				formTVs.add(holder.formMatch3TV);
				formTVs.add(holder.formMatch4TV);
				formTVs.add(holder.formMatch5TV);


				// All five are cleared first, so cells that get no matching value end up blank.
				if (formValues != null) {
					for (TextView formTV : formTVs) {
						formTV.setText("");
						formTV.setBackgroundResource(0);
					}
					// There are always five cells. With fewer values, formValues[i] throws, the
					// loop stops, and later cells stay blank. For example, "G,B" fills
					// cells 1 and 2 only. Split is on "," alone, so "G, M" gives " M", which
					// matches nothing and leaves cell 2 blank.
					for (int i = 0; i < 5; i++) {
						try {
							// Only "G", "M" and "B" are drawn, with win_bg, lose_bg and draw_bg
							// respectively. Other values leave the cell blank.
							if (formValues[i].equals("G")) {
								formTVs.get(i).setText("G");
								formTVs.get(i).setBackgroundResource(R.drawable.win_bg);
							} else if (formValues[i].equals("M")) {
								formTVs.get(i).setText("M");
								formTVs.get(i).setBackgroundResource(R.drawable.lose_bg);
							} else if (formValues[i].equals("B")) {
								formTVs.get(i).setText("B");
								formTVs.get(i).setBackgroundResource(R.drawable.draw_bg);
							}
						} catch(Exception e) {
							e.printStackTrace();
							break;
						}
					}
				}

				// The lambda captures this row's item, so the listener is replaced on every bind.
				convertView.setOnClickListener(view -> onRowClick(item, view));
			}
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Nothing happens without a listener or when the item has no team id.
	 */
	private void onRowClick(PointAndForm item, View view) {

		if (clickListener != null && item.getTeamId() != null)
			clickListener.onTeamClick(item.getTeamId());

	}

	/**
	 * Plain holder for one row's views, stored in the row's tag.
	 */
	public static class TeamFormHolder {

		public TextView rankingTV, teamNameTV, matchCountTV, formMatch1TV, formMatch2TV, formMatch3TV, formMatch4TV, formMatch5TV, pointTV;
		public View situationView;
		public LinearLayout rankingItemLL;

	}

}
