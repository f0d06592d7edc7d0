/*
 * Binds comments to a RecyclerView, with an optional coupon row ahead of them at position 0. Every
 * row inflates the same comment_row layout, which holds a shared-coupon section, a plain coupon
 * section and a comment section. bindRow hides all three and then shows the one that suits the
 * position. When a coupon is set, adapter positions run one ahead of list indexes, so getItemCount
 * adds one and bindRow subtracts one. Comment rows show a circular profile picture and a date,
 * report avatar taps as a user id, and copy their text on long press.
 */
package adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.customcomponent.CouponView;
import com.company.betswall.customcomponent.RobotoRegularTextView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.company.betswall.R;

import model.Comment;
import models.Coupon;

import listeners.CommentClickListener;
import listeners.CouponActionListener;

import app.ads.CircleTransformation;
import app.network.MediaHost;

import formatting.DateFormatter;

import z1.DialogUtils;

public class CommentsAdapter extends RecyclerView.Adapter {
	public final Context context;
	public final Coupon coupon;
	/**
	 * Raw list whose elements are cast to Comment in bindRow, so it must hold only Comment
	 * objects.
	 */
	public final List comments;
	public final CommentClickListener listener;
	/**
	 * Set only by the five-argument constructor; with the four-argument one it stays null and is
	 * passed on to CouponView as null.
	 */
	public CouponActionListener couponCallback;

	public CommentsAdapter(Context context, Coupon coupon, List comments, CommentClickListener listener) {
		this.context = context;
		this.coupon = coupon;
		this.comments = comments;
		this.listener = listener;
	}

	public CommentsAdapter(Context context, Coupon coupon, List comments, CommentClickListener listener, CouponActionListener couponCallback) {
		this.context = context;
		this.coupon = coupon;
		this.comments = comments;
		this.listener = listener;
		this.couponCallback = couponCallback;
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows even when a coupon is set, so the coupon row is not shown
		// either.
		if (comments == null)
			return 0;

		// The coupon takes one extra row: a coupon with 3 comments gives 4 rows, and 3 comments
		// without one give 3.
		return (coupon != null) ? comments.size() + 1 : comments.size();
	}

	/**
	 * Only the comment's user id reaches the listener; the tapped view is not used.
	 */
	private void onCommentClick(Comment comment, View view) {

		if (listener != null)
			listener.onUserClick(comment.getUserId());

	}

	@SuppressWarnings("unchecked")
	public void bindRow(CommentHolder ch, int position) {
		// Holders are recycled between coupon and comment rows, so all three sections are hidden
		// first. Otherwise a section shown for an earlier position would stay visible.
		ch.sharedCouponLayout.setVisibility(View.GONE);
		ch.couponView.setVisibility(View.GONE);
		ch.commentLayout.setVisibility(View.GONE);
		if (coupon != null) {
			if (position == 0) {
				// A coupon without a shared coupon is drawn in the plain CouponView; otherwise the
				// row shows the poster's header plus the shared coupon.
				if(coupon.getSharedCoupon() == null) {
					ch.couponView.setVisibility(View.VISIBLE);
					ch.couponView.populateCoupon(coupon.getMatches().size(), false, false);
					ch.couponView.setData(coupon, couponCallback, (status, fromPublic) -> onStatusChange(status, fromPublic), listener);
				}
				else {
					ch.sharedUserName.setText(coupon.getUserName());
					ch.sharedMessage.setText(coupon.getMessage());
					try {
						// Team and country images are looked up as drawable resources by name.
						// Both loads sit in one try, so an exception from the team lookup also
						// skips the country image.
						Picasso.get().load(context.getResources().getIdentifier(SearchAdapter.getImageResourceName(coupon.getTeam(), context), "drawable",
								context.getPackageName())).into(ch.sharedUserTeam);
						Picasso.get().load(context.getResources().getIdentifier(SearchAdapter2.toResourceName(coupon.getCountry()), "drawable",
								context.getPackageName())).into(ch.sharedUserCountry);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					try {
						float density = BetsWallApplication.displayMetrics.density;
						// 100dp in pixels, e.g. density 2.0 gives 200.
						int dp = (int) (100 * density);

						// The picture URL is built from the coupon owner's id; user_male shows
						// while loading and on error.
						Picasso.get().load(MediaHost.of("https://media.tipsters.example") + "/images/profile/" + coupon.getUserId() + ".png")
								.resize(dp, dp)
								.error(R.drawable.user_male).transform(new CircleTransformation()).placeholder(R.drawable.user_male).into(ch.sharedUserImage);
					}
					catch (Exception e) {
						e.printStackTrace();
						Picasso.get().cancelRequest(ch.sharedUserCountry);
						ch.sharedUserCountry.setImageDrawable(null);
					}
					ch.sharedCouponLayout.setVisibility(View.VISIBLE);
					// The shared coupon's view is sized by that coupon's own match count before
					// its data is set.
					ch.sharedCoupon.populateCoupon(coupon.getSharedCoupon().getMatches().size(), false, true);
					ch.sharedCoupon.setData(coupon.getSharedCoupon(), (selectedCoupon, position1) -> onCouponSelected(selectedCoupon, position1),
							(status, fromPublic) -> onCommentToggle(status, fromPublic));
				}
				// Position 0 is the coupon row, so none of the comment binding below applies to
				// it.
				return;
			}

			position--; // draw other comments since first position is coupon
		}

		// With a coupon, adapter position 3 reads comments.get(2).
		final Comment comment = (Comment) comments.get(position);

		ch.commentLayout.setVisibility(View.VISIBLE);
		ch.message.setText(comment.getMessage());

		ch.userName.setText(comment.getUserName());
		// Holds whichever of message or text ends up displayed, for the long-press copy; a null or
		// empty message falls back to getText.
		final String message;
		if (comment.getMessage() != null && comment.getMessage().length() != 0) {
			message = comment.getMessage();
		}
		else {
			ch.message.setText(comment.getText());
			message = comment.getText();
		}
		// Only the avatar is tappable. The lambda captures this row's comment, so the listener is
		// set again on every bind.
		ch.userImage.setOnClickListener(view -> onCommentClick(comment, view));
		// A null date shows the current time as dd-MM-yyyy HH:mm in the default locale, so the
		// shown time is when the row was bound and changes on each rebind.
		if(comment.getDate() != null) {
			ch.date.setText(DateFormatter.format(comment.getDate()));
		}
		else {
			SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
			String currentDateandTime = dateFormatter.format(new Date());
			ch.date.setText(currentDateandTime);
		}

		try {
			// Both NO_CACHE policies make Picasso skip its memory cache and HTTP cache, so each
			// bind fetches the picture from the network again.
			Picasso.get().load(MediaHost.of("https://media.tipsters.example") + "/images/profile/" + comment.getUserId() + ".png")
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.networkPolicy(NetworkPolicy.NO_CACHE).transform(new CircleTransformation())
					.error(R.drawable.user_male)
					.placeholder(R.drawable.user_male).into(ch.userImage);
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Long press copies only when there is text; the else branch clears the listener so a
		// recycled row does not copy an earlier comment.
		if (message != null && !"".equals(message)) {
			ch.commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					// The message serves as both the clip label and its text.
					ClipData clip = ClipData.newPlainText(message, message);
					clipboard.setPrimaryClip(clip);

					DialogUtils.showToast(context, context.getString(R.string.comment_copied));

					// Returning true consumes the long press, so no further long-click handling
					// runs.
					return true;
				}
			});
		}
		else {
			ch.commentLayout.setOnLongClickListener(null);
		}

	}

	@Override
	public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.comment_row, parent, false);
		return new CommentHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindRow((CommentHolder) holder, position);
	}

	/**
	 * Inner holder that looks up the views of all three sections once, so bindRow can switch
	 * sections on any recycled row.
	 */
	public class CommentHolder extends RecyclerView.ViewHolder {
		public RelativeLayout sharedCouponLayout, commentLayout;
		public CouponView sharedCoupon, couponView;
		public TextView message;
		public TextView userName;
		public TextView date;
		public ImageView userImage;
		public RobotoRegularTextView sharedMessage, sharedUserName;
		public ImageView sharedUserImage, sharedUserTeam, sharedUserCountry;

		public CommentHolder(View itemView) {
			super(itemView);

			// shared coupon layout
			sharedCouponLayout = (RelativeLayout) itemView
					.findViewById(R.id.comment_row_shared_coupon_layout);
			sharedCoupon = (CouponView) itemView.findViewById(R.id.comment_row_shared_coupon_coupon);
			sharedUserImage = (ImageView) itemView.findViewById(R.id.comment_row_shared_coupon_user_img);
			sharedUserName = (RobotoRegularTextView) itemView.findViewById(R.id.comment_row_shared_coupon_user_name);
			sharedUserCountry = (ImageView) itemView.findViewById(R.id.comment_row_shared_coupon_user_country_image);
			sharedUserTeam = (ImageView) itemView.findViewById(R.id.comment_row_shared_coupon_user_team_image);
			sharedMessage = (RobotoRegularTextView) itemView.findViewById(R.id.comment_row_shared_coupon_user_message);

			// simple coupon layout
			couponView = (CouponView) itemView.findViewById(R.id.comment_row_coupon_layout);

			// simple comment layout
			commentLayout = (RelativeLayout) itemView.findViewById(R.id.comment_row_comment_layout);

			// comment layout
			message = (TextView) itemView.findViewById(R.id.comment_row_message);
			userName = (TextView) itemView.findViewById(R.id.comment_row_user_name);
			date = (TextView) itemView.findViewById(R.id.comment_row_date);
			userImage = (ImageView) itemView.findViewById(R.id.comment_row_user_image);
		}
	}

	public static void onStatusChange(String status, boolean fromPublic) {
	}

	public static void onCouponSelected(Coupon selectedCoupon, int position) {
	}

	public static void onCommentToggle(String message, boolean fromPublic) {
	}

}
