/*
 * Shows a match's events as a list whose row layout depends on each event's type and side codes.
 * The constructor keeps only the events for which isDisplayable returns true, and that filtered
 * copy is not changed afterwards. getItemViewType turns the two codes into one of eleven row
 * types. getView uses that same number both to pick the layout to inflate and to decide which
 * holder fields to fill, so the two methods must stay in step. Each layout has its own subset of
 * text views, and the other holder fields stay null for that row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.company.betswall.R;
import models.MatchEvent;

public class MatchEventsAdapter extends BaseAdapter {

	public final Context context;
	public final LayoutInflater inflater;
	public final ArrayList events;

	public MatchEventsAdapter(Context context, ArrayList events) {
		// Copying into a new list means later changes to the caller's list do not reach the
		// adapter, and positions count only displayable events.
		ArrayList tmpEvents = new ArrayList();
		for (MatchEvent event : (ArrayList<MatchEvent>) events) {
			if (event.isDisplayable()) {
				tmpEvents.add(event);
			}
		}
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.events = tmpEvents;
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must be one more than the largest type getItemViewType returns, since the list view keeps a
	 * separate recycle pool for each type from 0 to count minus 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 11;
	}

	// Maps the event type and team side codes to a row layout type
	@Override
	public int getItemViewType(int position) {
		// Type "4" maps to 0 whatever the side, and only then is getSide read. For the other
		// types, side "1" and side "2" pick the left and right variants: "1" gives 1 or 2, "6"
		// gives 5 or 8, "2" gives 7 or 4, "3" gives 3 or 6, and "90" gives 9 or 10. Example: type
		// "2" with side "2" returns 4, which getView inflates as match_event_row_for_right_yellow.
		// Any other pair returns -1, the platform's ignore value, so such rows are not recycled.
		MatchEvent event = (MatchEvent) events.get(position);
		String eventType = event.getType();
		if (((MatchEvent) events.get(position)).getType().equals("4")) {
			return 0;
		} else if (((MatchEvent) events.get(position)).getType().equals("1")
				&& ((MatchEvent) events.get(position)).getSide().equals("1")) {
			return 1;
		} else if (((MatchEvent) events.get(position)).getType().equals("1")
				&& ((MatchEvent) events.get(position)).getSide().equals("2")) {
			return 2;
		} else if (((MatchEvent) events.get(position)).getType().equals("6")
				&& ((MatchEvent) events.get(position)).getSide().equals("1")) {
			return 5;
		} else if (((MatchEvent) events.get(position)).getType().equals("6")
				&& ((MatchEvent) events.get(position)).getSide().equals("2")) {
			return 8;
		} else if (((MatchEvent) events.get(position)).getType().equals("2")
				&& ((MatchEvent) events.get(position)).getSide().equals("1")) {
			return 7;
		} else if (((MatchEvent) events.get(position)).getType().equals("2")
				&& ((MatchEvent) events.get(position)).getSide().equals("2")) {
			return 4;
		} else if (((MatchEvent) events.get(position)).getType().equals("3")
				&& ((MatchEvent) events.get(position)).getSide().equals("1")) {
			return 3;
		} else if (((MatchEvent) events.get(position)).getType().equals("3")
				&& ((MatchEvent) events.get(position)).getSide().equals("2")) {
			return 6;
		} else if (((MatchEvent) events.get(position)).getType().equals("90")
				&& ((MatchEvent) events.get(position)).getSide().equals("1")) {
			return 9;
		} else if (((MatchEvent) events.get(position)).getType().equals("90")
				&& ((MatchEvent) events.get(position)).getSide().equals("2")) {
			return 10;
		} else {
			return -1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EventRowHolder holder;
		// Computed once here. Each branch below inflates its own layout only when convertView is
		// null, and relies on a recycled view of the same type carrying an EventRowHolder from
		// that layout.
		int type = getItemViewType(position);

		// Type 1 uses match_event_row_for_left_goal: the minute goes to the right text view and
		// the score to the left one.
		if (type == 1) {
			if (convertView == null) {
				convertView = (ViewGroup) inflater
						.inflate(R.layout.match_event_row_for_left_goal, null);

				holder = new EventRowHolder();
				holder.leftMinuteView = (TextView) convertView
						.findViewById(R.id.leftResultMatchMinTV);
				holder.rightMinuteView = (TextView) convertView
						.findViewById(R.id.rightResultAndMatchMinTV);
				holder.leftTopPlayerView = (TextView) convertView
						.findViewById(R.id.leftTopFooltballerTV);
				holder.leftBottomPlayerView = (TextView) convertView
						.findViewById(R.id.leftBottomFooltballerTV);

				convertView.setTag(holder);
			} else {
				holder = (EventRowHolder) convertView.getTag();
			}

			MatchEvent event = (MatchEvent) events.get(position);

			if (event != null) {
				// زمان وقوع - زمان گل
				if (event.getMinute() != null) {
					// Appending an empty string turns the minute into text before setText.
					holder.rightMinuteView.setText(event.getMinute() + "");
				}
				// گل زده
				if (event.getAwayScore() != null && event.getHomeScore() != null) {
					// The score appears only when both sides are present. Home 2 and away 1 shows
					// "2 - 1"; if either is missing, the view keeps its earlier text.
					holder.leftMinuteView.setText(event.getHomeScore()
							+ " - "
							+ event.getAwayScore());
				}
				// Up to two player names are shown, each written only when it is non-null.
				if (event.getPlayerName() != null) {
					holder.leftTopPlayerView.setText(event.getPlayerName());
				}
				if (event.getSecondPlayerName() != null) {
					holder.leftBottomPlayerView.setText(event.getSecondPlayerName());
				}
			}
		}
		else if (type == 2) {
			// Type 2 mirrors type 1 with match_event_row_for_right_goal: the minute goes on the
			// left, the score on the right, and the names in the right-hand player views.
			if (convertView == null) {
				convertView = (ViewGroup) inflater
						.inflate(R.layout.match_event_row_for_right_goal, null);

				holder = new EventRowHolder();
				holder.leftMinuteView = (TextView) convertView
						.findViewById(R.id.leftResultMatchMinTV);
				holder.rightMinuteView = (TextView) convertView
						.findViewById(R.id.rightResultAndMatchMinTV);
				holder.rightTopPlayerView = (TextView) convertView
						.findViewById(R.id.rightTopFooltballerTV);
				holder.rightBottomPlayerView = (TextView) convertView
						.findViewById(R.id.rightBottomFooltballerTV);

				convertView.setTag(holder);
			} else {
				holder = (EventRowHolder) convertView.getTag();
			}

			MatchEvent event = (MatchEvent) events.get(position);

			if (event != null) {
				// زمان وقوع - زمان گل
				if (event.getMinute() != null) {
					holder.leftMinuteView.setText(event.getMinute() + "");
				}
				// گل زده
				if (event.getAwayScore() != null && event.getHomeScore() != null) {
					// The home score is read from the list again rather than from event, but it is
					// the same element, so the text matches type 1's format.
					holder.rightMinuteView.setText(((MatchEvent) events.get(position))
							.getHomeScore()
							+ " - "
							+ event.getAwayScore());
				}
				if (event.getPlayerName() != null) {
					holder.rightTopPlayerView.setText(event.getPlayerName());
				}
				if (event.getSecondPlayerName() != null) {
					holder.rightBottomPlayerView.setText(event.getSecondPlayerName());
				}
			}
		}
		else if (type == 5) {
			// Types 5 and 8 use the sub layouts and have no score line. The left variant puts the
			// minute in rightMinuteView and the names in the left player views.
			if (convertView == null) {
				convertView = (ViewGroup) inflater
						.inflate(R.layout.match_event_row_for_left_sub, null);

				holder = new EventRowHolder();
				holder.rightMinuteView = (TextView) convertView
						.findViewById(R.id.rightResultAndMatchMinTV);
				holder.leftTopPlayerView = (TextView) convertView
						.findViewById(R.id.leftTopFooltballerTV);
				holder.leftBottomPlayerView = (TextView) convertView
						.findViewById(R.id.leftBottomFooltballerTV);

				convertView.setTag(holder);
			} else {
				holder = (EventRowHolder) convertView.getTag();
			}

			MatchEvent event = (MatchEvent) events.get(position);

			if (event != null) {
				// زمان وقوع
				if (event.getMinute() != null) {
					holder.rightMinuteView.setText(event.getMinute() + "");
				}
				if (event.getPlayerName() != null) {
					holder.leftTopPlayerView.setText(event.getPlayerName());
				}
				if (event.getSecondPlayerName() != null) {
					holder.leftBottomPlayerView.setText(event.getSecondPlayerName());
				}
			}
		}
		else if (type == 8) {
			// Right variant of type 5: only the three views found here are non-null in this
			// holder.
			if (convertView == null) {
				convertView = (ViewGroup) inflater
						.inflate(R.layout.match_event_row_for_right_sub, null);

				holder = new EventRowHolder();
				holder.leftMinuteView = (TextView) convertView
						.findViewById(R.id.leftResultMatchMinTV);
				holder.rightTopPlayerView = (TextView) convertView
						.findViewById(R.id.rightTopFooltballerTV);
				holder.rightBottomPlayerView = (TextView) convertView
						.findViewById(R.id.rightBottomFooltballerTV);

				convertView.setTag(holder);
			} else {
				holder = (EventRowHolder) convertView.getTag();
			}

			MatchEvent event = (MatchEvent) events.get(position);

			if (event != null) {
				// زمان وقوع
				if (event.getMinute() != null) {
					holder.leftMinuteView.setText(event.getMinute() + "");
				}
				if (event.getPlayerName() != null) {
					holder.rightTopPlayerView.setText(event.getPlayerName());
				}
				if (event.getSecondPlayerName() != null) {
					holder.rightBottomPlayerView.setText(event.getSecondPlayerName());
				}
			}
		}
		else if (type == 7) {
			// Types 7 and 4, and 3 and 6 further down, are single-player rows that use the yellow
			// and red layouts. Each has one minute view on the side opposite the player and one
			// name view.
			if (convertView == null) {
				convertView = (ViewGroup) inflater
						.inflate(R.layout.match_event_row_for_left_yellow, null);

				holder = new EventRowHolder();
				holder.rightMinuteView = (TextView) convertView
						.findViewById(R.id.rightResultAndMatchMinTV);
				holder.leftTopPlayerView = (TextView) convertView
						.findViewById(R.id.leftTopFooltballerTV);

				convertView.setTag(holder);
			} else {
				holder = (EventRowHolder) convertView.getTag();
			}

			MatchEvent event = (MatchEvent) events.get(position);

			if (event != null) {
				// زمان وقوع
				if (event.getMinute() != null) {
					holder.rightMinuteView.setText(event.getMinute() + "");
				}
				// نام بازیکنی که کارت زرد گرفته است
				if (event.getPlayerName() != null) {
					holder.leftTopPlayerView.setText(event.getPlayerName());
				}

			}

		}
		else if (type == 4) {
			// Right counterpart of type 7: only leftMinuteView and rightTopPlayerView are set.
			if (convertView == null) {
				convertView = (ViewGroup) inflater
						.inflate(R.layout.match_event_row_for_right_yellow, null);

				holder = new EventRowHolder();
				holder.leftMinuteView = (TextView) convertView
						.findViewById(R.id.leftResultMatchMinTV);
				holder.rightTopPlayerView = (TextView) convertView
						.findViewById(R.id.rightTopFooltballerTV);

				convertView.setTag(holder);
			} else {
				holder = (EventRowHolder) convertView.getTag();
			}

			MatchEvent event = (MatchEvent) events.get(position);

			if (event != null) {
				// زمان وقوع
				if (event.getMinute() != null) {
					holder.leftMinuteView.setText(event.getMinute() + "");
				}
				// نام بازیکنی که کارت زرد گرفته است
				if (event.getPlayerName() != null) {
					holder.rightTopPlayerView.setText(event.getPlayerName());
				}
			}

		}
		else if (type == 3) {
			// Left red row: the minute goes on the right and the player name in the left top view.
			if (convertView == null) {
				convertView = (ViewGroup) inflater
						.inflate(R.layout.match_event_row_for_left_red, null);

				holder = new EventRowHolder();
				holder.rightMinuteView = (TextView) convertView
						.findViewById(R.id.rightResultAndMatchMinTV);
				holder.leftTopPlayerView = (TextView) convertView
						.findViewById(R.id.leftTopFooltballerTV);

				convertView.setTag(holder);
			} else {
				holder = (EventRowHolder) convertView.getTag();
			}

			MatchEvent event = (MatchEvent) events.get(position);

			if (event != null) {
				// زمان وقوع
				if (event.getMinute() != null) {
					holder.rightMinuteView.setText(event.getMinute() + "");
				}
				// نام بازیکنی که کارت قرمز گرفته است
				if (event.getPlayerName() != null) {
					holder.leftTopPlayerView.setText(event.getPlayerName());
				}

			}
		}
		else if (type == 6) {
			// Right counterpart of type 3: the minute goes on the left and the name on the right.
			if (convertView == null) {
				convertView = (ViewGroup) inflater
						.inflate(R.layout.match_event_row_for_right_red, null);

				holder = new EventRowHolder();
				holder.leftMinuteView = (TextView) convertView
						.findViewById(R.id.leftResultMatchMinTV);
				holder.rightTopPlayerView = (TextView) convertView
						.findViewById(R.id.rightTopFooltballerTV);

				convertView.setTag(holder);
			} else {
				holder = (EventRowHolder) convertView.getTag();
			}

			MatchEvent event = (MatchEvent) events.get(position);

			if (event != null) {
				// زمان وقوع
				if (event.getMinute() != null) {
					holder.leftMinuteView.setText(event.getMinute() + "");
				}
				// نام بازیکنی که کارت قرمز گرفته است
				if (event.getPlayerName() != null) {
					holder.rightTopPlayerView.setText(event.getPlayerName());
				}

			}
		} else if (type == 9) {
			// Types 9 and 10 use the corner layouts, whose holder fields are separate from the
			// minute and player fields.
			if (convertView == null) {
				convertView = (ViewGroup) inflater
						.inflate(R.layout.match_event_row_for_left_corner, null);

				holder = new EventRowHolder();
				holder.leftCornerNumberView = (TextView) convertView
						.findViewById(R.id.cornerNumberLeft);
				holder.rightCornerMinuteView = (TextView) convertView
						.findViewById(R.id.cornerMinuteRight);

				convertView.setTag(holder);

			} else {
				holder = (EventRowHolder) convertView.getTag();
			}

			MatchEvent event = (MatchEvent) events.get(position);

			if (event != null) {
				if (event.getMinute() != null) {
					holder.rightCornerMinuteView.setText(event.getMinute());
				}

				// The label is the count, a period and the localized i_corner string, so count "3"
				// gives "3. " followed by that string.
				if (event.getCornerCount() != null) {
					holder.leftCornerNumberView
							.setText(event.getCornerCount()
									+ ". "
									+ context
									.getString(R.string.i_corner));
				}
			}

		} else if (type == 10) {
			// Mirror of type 9: the number goes in the right view and the minute in the left one.
			if (convertView == null) {
				convertView = (ViewGroup) inflater
						.inflate(R.layout.match_event_row_for_right_corner, null);

				holder = new EventRowHolder();
				holder.rightCornerNumberView = (TextView) convertView
						.findViewById(R.id.cornerNumberRight);
				holder.leftCornerMinuteView = (TextView) convertView
						.findViewById(R.id.cornerMinuteLeft);

				convertView.setTag(holder);

			} else {
				holder = (EventRowHolder) convertView.getTag();
			}

			MatchEvent event = (MatchEvent) events.get(position);

			if (event != null) {
				if (event.getMinute() != null) {
					holder.leftCornerMinuteView.setText(event.getMinute());
				}

				if (event.getCornerCount() != null) {
					holder.rightCornerNumberView
							.setText(event.getCornerCount()
									+ ". "
									+ context
									.getString(R.string.i_corner));
				}
			}
		} else if (type == 0) {
			// Type 0 uses match_event_row_for_ms_and_ht: a score line plus a label chosen from the
			// type code, where "4" gives the firstHalf string and any other code the fullTime
			// string.
			if (convertView == null) {
				convertView = (ViewGroup) inflater
						.inflate(R.layout.match_event_row_for_ms_and_ht, null);

				holder = new EventRowHolder();
				holder.halfTimeView = (TextView) convertView
						.findViewById(R.id.halfTimeOrMSTV);
				holder.resultView = (TextView) convertView
						.findViewById(R.id.resultTV);

				convertView.setTag(holder);
			} else {
				holder = (EventRowHolder) convertView.getTag();
			}

			MatchEvent event = (MatchEvent) events.get(position);

			if (event != null) {
				if ((event.getAwayScore() != null) && (event.getHomeScore() != null)) {
					holder.resultView.setText(event.getHomeScore()
							+ " - "
							+ event.getAwayScore());
				}
				if (event.getType() != null) {
					if (((MatchEvent) events.get(position)).getType().equals("4")) {
						holder.halfTimeView
								.setText(context.getString(R.string.firstHalf));
					} else {
						holder.halfTimeView.setText(
								context.getString(
										R.string.fullTime));
					}
				}
			}
		}

		// When the type is -1, no branch runs and convertView comes back exactly as passed in.
		return convertView;
	}

	/**
	 * One holder class serves every layout, and each branch fills only the fields its layout has,
	 * so a field read under the wrong type would be null.
	 */
	public static class EventRowHolder {
		public TextView leftMinuteView;
		public TextView rightMinuteView;
		public TextView leftTopPlayerView;
		public TextView leftBottomPlayerView;
		public TextView rightTopPlayerView;
		public TextView rightBottomPlayerView;
		public TextView halfTimeView;
		public TextView resultView;
		public TextView leftCornerNumberView;
		public TextView rightCornerNumberView;
		public TextView rightCornerMinuteView;
		public TextView leftCornerMinuteView;
	}
}
