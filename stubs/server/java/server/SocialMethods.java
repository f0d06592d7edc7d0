/*
 * Part of the stand-in for the app's web service (see ApiServer): profiles and follows.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Followers and followings, following and unfollowing a user (who is told), the notification
 * switch for a followed user, a user's wall and cover picture.
 */
final class SocialMethods {
	static final int PAGE = 20;

	private final Store store;
	private final Views views;

	SocialMethods(Store store) {
		this.store = store;
		this.views = new Views(store);
	}

	void register(Map<String, ApiServer.Method> methods) {
		methods.put("getuserfollowers", req -> users(req, true));
		methods.put("getuserfollowings", req -> users(req, false));
		methods.put("updatefollowings", this::updateFollowings);
		methods.put("updatefollowingnotify", this::updateFollowingNotify);
		methods.put("getuserwalldetail", this::wall);
		methods.put("uploadusercoverimage", this::uploadCover);
	}

	/**
	 * A user's followers (status "1" where the user follows them back) or followings (status "1"),
	 * 20 a page after the user id cursor ("0" first).
	 */
	JsonObject users(Req req, boolean followers) {
		String ownerId = req.str("profileUserId", "userId", "user");
		Store.User owner = store.user(ownerId);
		if (owner == null) {
			throw ApiException.refuse("USER_NOT_FOUND", "This user does not exist.");
		}
		List<String> ids = followers ? store.followers(owner.id) : new ArrayList<>(store.following(owner.id));
		ids.removeIf(id -> store.user(id) == null);
		String cursor = req.str("cursor", "lastId", "lastUserId", "startIndex");
		int from = 0;
		if (cursor != null && !"0".equals(cursor)) {
			from = ids.indexOf(cursor) + 1;
			if (from == 0) {
				from = ids.size();
			}
		}
		List<JsonObject> list = new ArrayList<>();
		for (int i = from; i < ids.size() && list.size() < PAGE; i++) {
			Store.User u = store.user(ids.get(i));
			boolean following = store.following(owner.id).contains(u.id);
			list.add(Views.o("id", u.id, "name", u.userName, "status", following ? "1" : "",
					"country", views.countryImage(u.countryId), "team", views.teamImage(u.teamId)));
		}
		JsonObject reply = Views.list("followings", list);
		reply.addProperty("TotalNumberOfUsers", String.valueOf(ids.size()));
		return reply;
	}

	/** Follows (status "1") or unfollows another user; a new follower is told. */
	JsonObject updateFollowings(Req req) {
		Store.User user = store.requireUser(req);
		String targetId = req.str("followedUserId", "followingUserId", "targetUserId", "followUserId", "otherUserId", "profileUserId");
		Store.User target = store.user(targetId);
		if (target == null || target.system) {
			throw ApiException.refuse("USER_NOT_FOUND", "This user does not exist.");
		}
		if (target == user) {
			throw ApiException.refuse("FOLLOW_SELF", "You can't follow yourself.");
		}
		if ("0".equals(req.str("status", "followStatus"))) {
			store.following(user.id).remove(target.id);
			store.notifyFollows.remove(user.id + ">" + target.id);
		} else if (store.following(user.id).add(target.id)) {
			store.notice(target.id, user.id, "7", user.id, user.userName, null);
		}
		JsonObject reply = Views.ok();
		reply.addProperty("userId", user.id);
		return reply;
	}

	/** Switches notifications about a followed user's coupons on ("1") or off. */
	JsonObject updateFollowingNotify(Req req) {
		Store.User user = store.requireUser(req);
		String targetId = req.str("followedUserId", "followingUserId", "targetUserId", "otherUserId", "profileUserId");
		if (targetId == null || !store.following(user.id).contains(targetId)) {
			throw ApiException.refuse("NOT_FOLLOWING", "Follow this user first.");
		}
		if ("1".equals(req.str("status", "notifyStatus"))) {
			store.notifyFollows.add(user.id + ">" + targetId);
		} else {
			store.notifyFollows.remove(user.id + ">" + targetId);
		}
		return Views.ok();
	}

	/** A user's wall: their coupons and shares, newest first, 10 a page after lastCouponId. */
	JsonObject wall(Req req) {
		String ownerId = req.str("profileUserId", "userId", "user");
		Store.User owner = store.user(ownerId);
		if (owner == null) {
			throw ApiException.refuse("USER_NOT_FOUND", "This user does not exist.");
		}
		Store.User viewer = store.hasSession(owner.id) ? owner : null;
		List<Store.Post> posts = new ArrayList<>();
		for (Store.Post p : store.posts.values()) {
			if (p.userId.equals(owner.id) && store.coupon(p) != null) {
				posts.add(p);
			}
		}
		posts.sort(Comparator.comparingLong((Store.Post p) -> p.createdAt).reversed().thenComparing(p -> -p.id));
		long last = req.id("lastCouponId", "lastId");
		int from = 0;
		for (int i = 0; last > 0 && i < posts.size(); i++) {
			if (posts.get(i).id == last) {
				from = i + 1;
			}
		}
		List<JsonObject> list = new ArrayList<>();
		for (int i = from; i < posts.size() && list.size() < 10; i++) {
			list.add(views.coupon(posts.get(i), viewer));
		}
		return Views.list("coupons", list);
	}

	/** Stores the caller's cover picture, sent as a base64 PNG or JPEG. */
	JsonObject uploadCover(Req req) {
		Store.User user = store.requireUser(req);
		user.cover = AccountMethods.image(req);
		return Views.ok();
	}
}
