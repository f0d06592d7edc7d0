/*
 * Part of the stand-in for the app's web service (see ApiServer): start-up and accounts.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Version check, registration (full and guest), login, logout, profile, password change and reset
 * by mailed token, account deletion, push tokens, the ad-free subscription check, and the country
 * and team lists.
 */
final class AccountMethods {
	static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
	/**
	 * 3 to 20 Unicode letters, digits, underscores, dots or dashes, so names in any script pass
	 * but spaces do not.
	 */
	static final Pattern USER_NAME = Pattern.compile("^[\\p{L}\\p{N}_.\\-]{3,20}$");
	static final int MIN_PASSWORD = 6;

	private final Store store;
	private final Views views;

	AccountMethods(Store store) {
		this.store = store;
		this.views = new Views(store);
	}

	/**
	 * Adds these handlers to the shared table under their wire names; Map.put replaces an existing
	 * entry, so a name also registered elsewhere keeps whichever came last.
	 */
	void register(Map<String, ApiServer.Method> methods) {
		methods.put("checkversion", this::checkVersion);
		methods.put("doregister", this::doRegister);
		methods.put("updateguestuserinfo", this::updateGuestUserInfo);
		methods.put("dologin", this::doLogin);
		methods.put("getuserhomedetail", this::getUserHomeDetail);
		methods.put("dologout", this::doLogOut);
		methods.put("forgotpassword", this::forgotPassword);
		methods.put("resetpasswordwithtoken", this::resetPasswordWithToken);
		methods.put("updatepassword", this::updatePassword);
		methods.put("deleteuser", this::deleteUser);
		methods.put("updatefcmtoken", this::updateFcmToken);
		methods.put("updateuserdevicetoken", this::updateDeviceToken);
		methods.put("checkadsubscription", this::checkAdSubscription);
		methods.put("issubscribed", this::isSubscribed);
		methods.put("getusercountrylist", this::countryList);
		methods.put("getteamlist", this::teamList);
		methods.put("douserinfoupdatev2", this::updateUserInfo);
		methods.put("uploaduserprofileimage", this::uploadProfileImage);
	}

	/** The newest version of the app; an update is forced while the caller's version is below the oldest supported one. */
	JsonObject checkVersion(Req req) {
		// deepCopy keeps the remove below from deleting MinVersion from the shared config, which
		// later calls still read.
		JsonObject info = store.config.getAsJsonObject("appInfo").deepCopy();
		int latest = Integer.parseInt(info.get("Version").getAsString());
		int oldest = Integer.parseInt(info.remove("MinVersion").getAsString());
		// latest is the fallback, so a request that names no version is never forced to update.
		int caller = req.num(latest, "versionCode", "version", "appVersion", "currentVersion");
		// E.g. oldest 40: caller 38 gets "1", caller 40 gets "0".
		info.addProperty("ForceUpdate", caller < oldest ? "1" : "0");
		info.addProperty("Version", String.valueOf(latest));
		JsonObject reply = Views.ok();
		reply.add("appInfo", info);
		return reply;
	}

	/**
	 * A full account (mail, user name, password) or, with none of those, a guest account for the
	 * device (the same device gets its guest account back). Either way the user is logged in.
	 */
	JsonObject doRegister(Req req) {
		String email = req.str("mail", "email", "eMail");
		String userName = req.str("userName", "username", "name", "nickName");
		String password = req.str("password", "pass");
		String deviceId = req.str("deviceId", "androidId", "device");
		// Country and team are checked before either branch, so an unknown id refuses even a
		// guest; null means not sent.
		String countryId = checkCountry(req.str("countryId", "country"));
		String teamId = checkTeam(req.str("teamId", "team"));
		Store.User user;
		// Guest mode only when mail, name and password are all absent; sending any one of them
		// demands all three in checkNewAccount.
		if (email == null && userName == null && password == null) {
			// Without a device id no earlier guest can be found, so each such call makes a new
			// guest account.
			user = deviceId == null ? null : guestOf(deviceId);
			if (user == null) {
				user = newUser(countryId, teamId, deviceId);
				user.guest = true;
				// The new id keeps guest names apart; checkUserName is not run on them.
				user.userName = "Guest" + user.id;
			} else {
				// A returning guest keeps its account; only a country or team sent now replaces
				// the stored one.
				if (countryId != null) {
					user.countryId = countryId;
				}
				if (teamId != null) {
					user.teamId = teamId;
				}
			}
		} else {
			// With a null self, every undeleted account counts as a clash.
			checkNewAccount(null, email, userName, password);
			// A full account needs both country and team; this runs after the account checks, so
			// their refusals come first.
			if (countryId == null || teamId == null) {
				throw ApiException.refuse("MISSING_FIELDS", "Please choose your country and your team.");
			}
			user = newUser(countryId, teamId, deviceId);
			fillAccount(user, email, userName, password);
		}
		return loggedIn(user);
	}

	/** Turns the calling guest account into a full one, keeping its coins and coupons. */
	JsonObject updateGuestUserInfo(Req req) {
		Store.User user = store.requireUser(req);
		if (!user.guest) {
			throw ApiException.refuse("ALREADY_REGISTERED", "This account is already registered.");
		}
		String email = req.str("mail", "email", "eMail");
		String userName = req.str("userName", "username", "name", "nickName");
		String password = req.str("password", "pass");
		// Passing the guest as self keeps its own stored values from counting as a clash.
		checkNewAccount(user, email, userName, password);
		// Unlike doRegister, codes, flag images and team names are first turned into ids, then
		// checked.
		String countryId = checkCountry(countryOf(req.str("countryId", "country")));
		String teamId = checkTeam(teamOf(req.str("teamId", "team")));
		// The same User object is kept, so id, coins and coupons stay; fillAccount clears the
		// guest flag.
		fillAccount(user, email, userName, password);
		if (countryId != null) {
			user.countryId = countryId;
		}
		if (teamId != null) {
			user.teamId = teamId;
		}
		return loggedIn(user);
	}

	JsonObject doLogin(Req req) {
		String name = req.str("userName", "username", "name", "email", "mail", "nickName");
		String password = req.str("password", "pass");
		if (name == null || password == null) {
			throw ApiException.refuse("MISSING_FIELDS", "Please enter your user name and password.");
		}
		Store.User user = store.userByName(name);
		// Unknown user, system account and wrong password give one refusal, so the reply does not
		// tell which failed.
		if (user == null || user.system || !store.checkPassword(user, password)) {
			throw ApiException.refuse("WRONG_CREDENTIALS", "The user name or password is wrong.");
		}
		return loggedIn(user);
	}

	/** A user's profile: the caller's own, or (profileUserId) another user's as the caller sees it. */
	JsonObject getUserHomeDetail(Req req) {
		Store.User viewer = store.requireUser(req);
		// Any of these names selects another user; with none, the caller views their own profile.
		String targetId = req.str("profileUserId", "profileId", "otherUserId", "targetUserId", "visitedUserId");
		Store.User target = targetId == null ? viewer : store.user(targetId);
		if (target == null || target.system) {
			throw ApiException.refuse("USER_NOT_FOUND", "This user does not exist.");
		}
		return profile(viewer, target);
	}

	JsonObject profile(Store.User viewer, Store.User target) {
		// Compares ids, not objects; only the owner gets email and coinAmount.
		boolean self = viewer.id.equals(target.id);
		int total = 0;
		int won = 0;
		int open = 0;
		int lost = 0;
		for (Store.Post p : store.posts.values()) {
			// Shares are skipped; status "2" counts as won, "1" open, "3" lost, others only in
			// total. E.g. statuses 2, 2, 1, 4 give total 4, won 2, open 1, lost 0.
			if (!p.share && p.userId.equals(target.id)) {
				total++;
				won += "2".equals(p.status) ? 1 : 0;
				open += "1".equals(p.status) ? 1 : 0;
				lost += "3".equals(p.status) ? 1 : 0;
			}
		}
		// A missing country or team gives empty name and image instead of failing.
		Store.Country country = store.countries.get(target.countryId);
		Store.Team team = store.teams.get(target.teamId);
		JsonObject reply = Views.object("userId", target.id, "username", target.userName,
				"email", self ? target.email : null,
				"countryId", target.countryId, "countryName", country == null ? "" : country.name,
				"countryFlagImageUrl", country == null ? "" : country.image,
				"teamId", target.teamId, "teamName", team == null ? "" : team.name,
				"teamFlagImageUrl", team == null ? "" : team.image,
				"totalCouponCount", String.valueOf(total), "wonCouponCount", String.valueOf(won),
				"openCouponCount", String.valueOf(open), "lostCouponCount", String.valueOf(lost),
				"followerCount", String.valueOf(store.followers(target.id).size()),
				"followingCount", String.valueOf(countFollowing(target.id)),
				"followStatus", store.following(viewer.id).contains(target.id) ? "1" : "0",
				"notifyStatus", store.notifyFollows.contains(viewer.id + ">" + target.id) ? "1" : "0",
				"rankInWorld", rank(target, store.ranking(0, u -> true)),
				"bwCoin", String.valueOf(target.coins), "success", true);
		// Each row adds e.g. dailyRank and dailyRoi from a ranking starting at periodStart of DAY,
		// WEEK or MONTH; the all-time rank above starts at 0.
		String[][] periods = {{"daily", "DAY"}, {"weekly", "WEEK"}, {"monthly", "MONTH"}};
		for (String[] period : periods) {
			List<Store.Rank> ranking = store.ranking(store.periodStart(period[1]), u -> true);
			reply.addProperty(period[0] + "Rank", rank(target, ranking));
			reply.addProperty(period[0] + "Roi", roi(target, ranking));
		}
		if (self) {
			reply.addProperty("coinAmount", String.valueOf(target.coins));
		}
		return reply;
	}

	/**
	 * Counts only followed ids that store.user still resolves, while followerCount takes the set
	 * size as it is.
	 */
	private int countFollowing(String userId) {
		int n = 0;
		for (String id : store.following(userId)) {
			n += store.user(id) == null ? 0 : 1;
		}
		return n;
	}

	/**
	 * Matches by identity (==), so the ranking must hold the store's own User objects; an unranked
	 * user gets "-".
	 */
	private static String rank(Store.User user, List<Store.Rank> ranking) {
		for (Store.Rank r : ranking) {
			if (r.user == user) {
				return String.valueOf(r.position);
			}
		}
		return "-";
	}

	/**
	 * Same lookup as rank, giving r.point(), or "0.00" when the user is not ranked.
	 */
	private static String roi(Store.User user, List<Store.Rank> ranking) {
		for (Store.Rank r : ranking) {
			if (r.user == user) {
				return r.point();
			}
		}
		return "0.00";
	}

	JsonObject doLogOut(Req req) {
		Store.User user = store.requireUser(req);
		// With a session token only that session ends; without one, every session of the user is
		// closed.
		String token = req.token();
		if (token != null) {
			store.sessions.remove(token);
		} else {
			store.closeSessions(user.id);
		}
		// The push token is cleared either way.
		user.fcmToken = null;
		return Views.ok();
	}

	/** Mails a one-hour reset link to the account with this address. */
	JsonObject forgotPassword(Req req) {
		String email = req.str("email", "mail", "eMail");
		if (email == null) {
			throw ApiException.refuse("MISSING_FIELDS", "Please enter your e-mail address.");
		}
		Store.User user = null;
		for (Store.User u : store.users.values()) {
			// Matching ignores case; guests, system and deleted accounts are skipped, and if
			// several match, the last one iterated wins.
			if (!u.deleted && !u.guest && !u.system && email.equalsIgnoreCase(u.email)) {
				user = u;
			}
		}
		if (user == null) {
			throw ApiException.refuse("EMAIL_NOT_FOUND", "No account uses this e-mail address.");
		}
		String token = store.newToken("R");
		Store.ResetToken reset = new Store.ResetToken();
		reset.userId = user.id;
		// E.g. resetTokenMinutes 60 gives now + 60 * Store.MINUTE; a non-numeric setting throws
		// NumberFormatException.
		reset.expiresAt = store.now() + Long.parseLong(store.cfg("resetTokenMinutes")) * Store.MINUTE;
		store.resetTokens.put(token, reset);
		// The token is appended straight to the configured link base.
		String link = store.cfg("resetLink") + token;
		// The mail is queued in store.mails, not sent from here.
		store.mails.add(new Store.Mail(user.email, "Reset your password",
				"Hello " + user.userName + ",\n\nTo choose a new password, open this link within the next "
						+ store.cfg("resetTokenMinutes") + " minutes:\n" + link
						+ "\n\nIf you did not ask for this, ignore this mail; your password stays as it is.\n",
				link, store.now()));
		return Views.ok();
	}

	JsonObject resetPasswordWithToken(Req req) {
		String token = req.str("token", "resetToken", "key");
		String password = req.str("password", "newPassword", "pass");
		// No token, an unknown token or a vanished user all end in the same INVALID_TOKEN refusal
		// below.
		Store.ResetToken reset = token == null ? null : store.resetTokens.get(token);
		Store.User user = reset == null ? null : store.user(reset.userId);
		// A token works once and only until expiresAt; used is set only after the new password
		// passes, so a too-short one leaves the token usable.
		if (user == null || reset.used || reset.expiresAt < store.now()) {
			throw ApiException.refuse("INVALID_TOKEN", "This password reset link is not valid any more. Please ask for a new one.");
		}
		checkPassword(password);
		store.setPassword(user, password);
		reset.used = true;
		// Closing every session logs the account out everywhere after a reset.
		store.closeSessions(user.id);
		return Views.ok();
	}

	JsonObject updatePassword(Req req) {
		Store.User user = store.requireUser(req);
		// "password" is also read as the old password, so a client sending password and password1
		// still works.
		String oldPassword = req.str("oldPassword", "currentPassword", "password");
		String newPassword = req.str("newPassword", "password1");
		// The old password is checked before the new one's length, so a wrong old password is
		// reported first.
		if (!store.checkPassword(user, oldPassword)) {
			throw ApiException.refuse("WRONG_PASSWORD", "Your current password is wrong.");
		}
		checkPassword(newPassword);
		store.setPassword(user, newPassword);
		return Views.ok();
	}

	/** Deletes the account: its sessions, follows, favourites, coupons, likes and comments go with it. */
	JsonObject deleteUser(Req req) {
		Store.User user = store.requireUser(req);
		// The record stays in store.users, flagged deleted, while its related data is removed
		// below.
		user.deleted = true;
		store.closeSessions(user.id);
		// Removes both directions: the user's own follow set and the user from everyone else's.
		store.follows.remove(user.id);
		for (Set<String> set : store.follows.values()) {
			set.remove(user.id);
		}
		// Keys have the form follower>followed, as profile builds them, so both prefix and suffix
		// are matched.
		store.notifyFollows.removeIf(k -> k.startsWith(user.id + ">") || k.endsWith(">" + user.id));
		store.favourites.remove(user.id);
		store.topics.remove(user.id);
		// Own posts go first so the next pass can drop shares whose original was just removed;
		// swapping the two would keep those shares.
		store.posts.values().removeIf(p -> p.userId.equals(user.id));
		store.posts.values().removeIf(p -> p.share && !store.posts.containsKey(p.sharedId));
		for (Store.Post p : store.posts.values()) {
			p.likes.remove(user.id);
			p.comments.removeIf(c -> c.userId.equals(user.id));
		}
		store.notices.removeIf(n -> n.userId.equals(user.id) || user.id.equals(n.relatedUserId));
		store.forum.removeIf(m -> m.userId.equals(user.id));
		return Views.ok();
	}

	JsonObject updateFcmToken(Req req) {
		Store.User user = store.requireUser(req);
		// Both token methods accept token, fcmToken and pushToken, but this one sets fcmToken and
		// updateDeviceToken sets deviceToken.
		String token = req.str("fcmToken", "token", "registrationToken", "pushToken");
		if (token == null) {
			throw ApiException.refuse("MISSING_FIELDS", "No push token was sent.");
		}
		user.fcmToken = token;
		return Views.ok();
	}

	JsonObject updateDeviceToken(Req req) {
		Store.User user = store.requireUser(req);
		String token = req.str("deviceToken", "token", "fcmToken", "pushToken");
		if (token == null) {
			throw ApiException.refuse("MISSING_FIELDS", "No device token was sent.");
		}
		user.deviceToken = token;
		// Optional; when sent it replaces the stored device id, which guestOf uses to find a
		// guest.
		String deviceId = req.str("deviceId", "androidId");
		if (deviceId != null) {
			user.deviceId = deviceId;
		}
		return Views.ok();
	}

	/**
	 * The expiry of a remove-ads subscription token as the store confirmed it; an unknown token
	 * has none (0), so the ad-free time ends.
	 */
	JsonObject checkAdSubscription(Req req) {
		String token = req.str("subscriptionToken", "purchaseToken", "token");
		Store.Purchase purchase = token == null ? null : store.purchases.get(token);
		List<String> subscriptions = new ArrayList<>();
		// Rebuilt each call from config; a purchase of any product not listed is refused like an
		// unknown token.
		store.config.getAsJsonArray("subscriptionProducts").forEach(e -> subscriptions.add(e.getAsString()));
		if (purchase == null || !subscriptions.contains(purchase.productId)) {
			// Returned rather than thrown, so the reply can still carry expiryTimeMillis 0.
			JsonObject reply = ApiException.refuse("UNKNOWN_PURCHASE", "This subscription is not known.").toJson();
			reply.addProperty("expiryTimeMillis", 0L);
			return reply;
		}
		// the subscription counts for the user the request names, or whose session it carries
		Store.User user = store.user(req.userId());
		// The session is used only when userId names no user; with neither, the expiry is reported
		// but stored nowhere.
		Store.Session session = req.token() == null ? null : store.sessions.get(req.token());
		if (user == null && session != null) {
			user = store.user(session.userId);
		}
		if (user != null) {
			// max keeps a later expiry already stored, e.g. stored 2000 and purchase 1500 leaves
			// 2000.
			user.premiumUntil = Math.max(user.premiumUntil, purchase.expiryMillis);
		}
		JsonObject reply = Views.ok();
		reply.addProperty("expiryTimeMillis", purchase.expiryMillis);
		return reply;
	}

	/** Whether the user has a running remove-ads subscription. */
	JsonObject isSubscribed(Req req) {
		Store.User user = store.optionalUser(req);
		JsonObject reply = Views.ok();
		// Strictly after now, so a subscription ending exactly now counts as over; no user gives
		// false, not a refusal.
		reply.addProperty("IsSubscribed", user != null && user.premiumUntil > store.now());
		return reply;
	}

	JsonObject countryList(Req req) {
		List<JsonObject> list = new ArrayList<>();
		for (Store.Country c : store.countries.values()) {
			list.add(views.country(c));
		}
		return Views.list("countries", list);
	}

	/** The teams, or those of one country. */
	JsonObject teamList(Req req) {
		String countryId = req.str("countryId", "country");
		List<JsonObject> list = new ArrayList<>();
		for (Store.Team t : store.teams.values()) {
			// countryId is not checked here, so an unknown id gives an empty list.
			if (countryId == null || countryId.equals(t.countryId)) {
				list.add(views.team(t));
			}
		}
		return Views.list("teams", list);
	}

	/** Changes the caller's mail, user name, country or team (each only when sent). */
	JsonObject updateUserInfo(Req req) {
		Store.User user = store.requireUser(req);
		String email = req.str("mail", "email", "eMail");
		String userName = req.str("userName", "username", "name", "nickName");
		// The comparison ignores case, so a change only in letter case is not applied.
		if (email != null && !email.equalsIgnoreCase(user.email)) {
			checkEmail(email, user);
			user.email = email;
		}
		if (userName != null && !userName.equalsIgnoreCase(user.userName)) {
			checkUserName(userName, user);
			user.userName = userName;
		}
		// Checked after mail and name are already set, so an unknown country or team refuses the
		// call yet keeps those changes.
		String countryId = checkCountry(req.str("countryId", "country"));
		String teamId = checkTeam(req.str("teamId", "team"));
		if (countryId != null) {
			user.countryId = countryId;
		}
		if (teamId != null) {
			user.teamId = teamId;
		}
		JsonObject reply = Views.ok();
		reply.addProperty("userId", user.id);
		return reply;
	}

	/** Stores the caller's picture, sent as a base64 PNG or JPEG. */
	JsonObject uploadProfileImage(Req req) {
		Store.User user = store.requireUser(req);
		// image() throws on anything but PNG or JPEG, so the old picture stays when it fails.
		user.image = image(req);
		return Views.ok();
	}

	/** The PNG or JPEG picture a request sends in base64. */
	static byte[] image(Req req) {
		String data = req.str("image", "imageData", "photo", "base64", "data", "file");
		byte[] bytes;
		try {
			// Drops an optional data-URL prefix such as data:image/png;base64, then decodes with
			// the MIME decoder, which skips line breaks; bad base64 becomes null and so a refusal.
			bytes = data == null ? null : Base64.getMimeDecoder().decode(data.replaceFirst("^data:[^,]*,", ""));
		} catch (IllegalArgumentException e) {
			bytes = null;
		}
		// Only the leading signature bytes are checked: PNG starts 0x89 'P' 'N' 'G', JPEG 0xFF
		// 0xD8.
		boolean png = bytes != null && bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
		boolean jpeg = bytes != null && bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
		if (!png && !jpeg) {
			throw ApiException.refuse("INVALID_IMAGE", "The picture could not be read.");
		}
		return bytes;
	}

	// ---- helpers

	private Store.User guestOf(String deviceId) {
		for (Store.User u : store.users.values()) {
			// Only undeleted guests match; a full account on the same device is never returned.
			if (u.guest && !u.deleted && deviceId.equals(u.deviceId)) {
				return u;
			}
		}
		return null;
	}

	private Store.User newUser(String countryId, String teamId, String deviceId) {
		Store.User u = new Store.User();
		u.id = store.newUserId();
		u.countryId = countryId;
		u.teamId = teamId;
		u.deviceId = deviceId;
		u.createdAt = store.now();
		// Stored at once, so every check that can refuse must run before this call.
		store.users.put(u.id, u);
		return u;
	}

	private void fillAccount(Store.User user, String email, String userName, String password) {
		user.email = email;
		user.userName = userName;
		user.guest = false;
		store.setPassword(user, password);
	}

	private void checkNewAccount(Store.User self, String email, String userName, String password) {
		// All three are needed together; a missing one refuses before any format check.
		if (email == null || userName == null || password == null) {
			throw ApiException.refuse("MISSING_FIELDS", "Please fill in your e-mail, user name and password.");
		}
		checkEmail(email, self);
		checkUserName(userName, self);
		checkPassword(password);
	}

	private void checkEmail(String email, Store.User self) {
		if (!EMAIL.matcher(email).matches()) {
			throw ApiException.refuse("INVALID_EMAIL", "Please enter a valid e-mail address.");
		}
		for (Store.User u : store.users.values()) {
			// Deleted accounts are skipped, so their address can be taken again; case is ignored.
			if (u != self && !u.deleted && email.equalsIgnoreCase(u.email)) {
				throw ApiException.refuse("EMAIL_EXISTS", "An account with this e-mail address already exists.");
			}
		}
	}

	private void checkUserName(String userName, Store.User self) {
		if (!USER_NAME.matcher(userName).matches()) {
			throw ApiException.refuse("INVALID_USER_NAME", "A user name has 3 to 20 letters, digits, dots, dashes or underscores.");
		}
		for (Store.User u : store.users.values()) {
			// Same rule as checkEmail: case-insensitive, deleted accounts skipped, self excluded.
			if (u != self && !u.deleted && userName.equalsIgnoreCase(u.userName)) {
				throw ApiException.refuse("USER_EXISTS", "This user name is already taken.");
			}
		}
	}

	private static void checkPassword(String password) {
		if (password == null || password.length() < MIN_PASSWORD) {
			throw ApiException.refuse("INVALID_PASSWORD", "A password has at least " + MIN_PASSWORD + " characters.");
		}
	}

	/** The guest form names its country by code (or flag image) and its team by name; ids pass as they are. */
	private String countryOf(String value) {
		for (Store.Country c : store.countries.values()) {
			// String.valueOf turns null into "null", so a missing value normally matches nothing
			// and comes back null.
			if (c.code.equalsIgnoreCase(String.valueOf(value)) || c.image.equalsIgnoreCase(String.valueOf(value))) {
				return c.id;
			}
		}
		// A value matching no code or image is returned as is and then checked as an id.
		return value;
	}

	private String teamOf(String value) {
		for (Store.Team t : store.teams.values()) {
			if (t.name.equalsIgnoreCase(String.valueOf(value))) {
				return t.id;
			}
		}
		return value;
	}

	/**
	 * null passes, meaning not sent; any other value must be a key of store.countries.
	 */
	private String checkCountry(String countryId) {
		if (countryId != null && !store.countries.containsKey(countryId)) {
			throw ApiException.refuse("UNKNOWN_COUNTRY", "Please choose your country from the list.");
		}
		return countryId;
	}

	private String checkTeam(String teamId) {
		if (teamId != null && !store.teams.containsKey(teamId)) {
			throw ApiException.refuse("UNKNOWN_TEAM", "Please choose your team from the list.");
		}
		return teamId;
	}

	private JsonObject loggedIn(Store.User user) {
		Store.Session session = store.openSession(user);
		// The picture URL always ends in .png, built from mediaBase, PICTURES and the user id,
		// even for a stored JPEG.
		return Views.object("success", true, "sessionId", session.id, "userId", user.id, "username", user.userName,
				"imageUrl", user.image == null ? null : store.mediaBase + ApiServer.PICTURES + user.id + ".png", "coinAmount", String.valueOf(user.coins));
	}
}
