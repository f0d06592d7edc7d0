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
 * switch for a followed user, a user's wall and cover picture; a user's notifications and the
 * search of users and teams.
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
		methods.put("getusernotifications", this::notifications);
		methods.put("getsearchresult", this::search);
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
			list.add(Views.object("id", u.id, "name", u.userName, "status", following ? "1" : "",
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

	/**
	 * The caller's notifications, newest first (the last 50): coupon won (2), like (4), share (5),
	 * comment (6), follow (7), comment after yours (16), coins added (12). The app words types 2, 4,
	 * 5, 6, 7 and 12 itself from expr1 and expr2; the others carry their description.
	 */
	JsonObject notifications(Req req) {
		Store.User user = store.optionalUser(req);
		List<JsonObject> list = new ArrayList<>();
		for (int i = store.notices.size() - 1; user != null && i >= 0 && list.size() < 50; i--) {
			Store.Notice n = store.notices.get(i);
			if (!n.userId.equals(user.id)) {
				continue;
			}
			String text = describe(n);
			boolean worded = "2 4 5 6 7 12".contains(n.pushType);
			list.add(Views.object("pushId", String.valueOf(n.id), "userId", n.userId, "objectId", n.objectId,
					"pushType", n.pushType, "type", n.pushType, "objectType", "7".equals(n.pushType) || "12".equals(n.pushType) ? "user" : "coupon",
					"relatedUserId", n.relatedUserId == null ? "" : n.relatedUserId,
					"description", worded ? "" : text, "message", text, "sendDate", store.date(n.createdAt),
					"expr1", n.expr1, "expr2", n.expr2, "expr3", "", "expr4", "", "expr5", "", "expr6", "", "expr7", "",
					"language", user.language, "isRead", n.read));
		}
		return Views.list("notifications", list);
	}

	private static String describe(Store.Notice n) {
		switch (n.pushType) {
			case "2":
				return "Your coupon won " + n.expr2 + " coins.";
			case "4":
				return n.expr1 + " liked your coupon.";
			case "5":
				return n.expr2 + " shared your coupon.";
			case "6":
				return n.expr1 + " commented on your coupon.";
			case "7":
				return n.expr1 + " started following you.";
			case "12":
				return n.expr1 + " coins were added to your account.";
			case "16":
				return n.expr1 + " also commented on a coupon you commented on.";
			default:
				return n.expr1;
		}
	}

	/**
	 * Users (type 1, by followers) then teams (type 2, by fans) whose name holds the query; with no
	 * query, the most followed users and the teams with most fans. 20 a page after the id lastId.
	 */
	JsonObject search(Req req) {
		store.optionalUser(req);
		String query = req.str("query", "searchText", "text", "keyword", "q");
		String needle = query == null ? null : query.toLowerCase();
		List<JsonObject> results = new ArrayList<>();
		List<Store.User> users = new ArrayList<>();
		for (Store.User u : store.users.values()) {
			if (!u.deleted && !u.system && !u.guest && (needle == null || u.userName.toLowerCase().contains(needle))) {
				users.add(u);
			}
		}
		users.sort(Comparator.comparingInt((Store.User u) -> -store.followers(u.id).size()).thenComparing(u -> u.userName.toLowerCase()));
		for (Store.User u : users) {
			results.add(Views.object("id", u.id, "type", "1", "name", u.userName, "image", u.id + ".png",
					"countryImage", views.countryImage(u.countryId), "teamImage", views.teamImage(u.teamId),
					"followersCount", String.valueOf(store.followers(u.id).size())));
		}
		List<Store.Team> teams = new ArrayList<>();
		for (Store.Team t : store.teams.values()) {
			if (needle == null || t.name.toLowerCase().contains(needle)) {
				teams.add(t);
			}
		}
		teams.sort(Comparator.comparingInt((Store.Team t) -> -fans(t)).thenComparing(t -> t.name));
		for (Store.Team t : teams) {
			results.add(Views.object("id", t.id, "type", "2", "name", t.name, "image", t.image,
					"countryImage", views.countryImage(t.countryId), "teamImage", t.image,
					"followersCount", String.valueOf(fans(t))));
		}
		String lastId = req.str("lastId", "cursor");
		int from = 0;
		for (int i = 0; lastId != null && i < results.size(); i++) {
			if (lastId.equals(results.get(i).get("id").getAsString())) {
				from = i + 1;
			}
		}
		return Views.list("searchResults", results.subList(Math.min(from, results.size()), Math.min(from + PAGE, results.size())));
	}

	private int fans(Store.Team t) {
		int n = 0;
		for (Store.User u : store.users.values()) {
			n += !u.deleted && !u.system && t.id.equals(u.teamId) ? 1 : 0;
		}
		return n;
	}
}
