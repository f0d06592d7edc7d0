/*
 * Part of the stand-in for the app's web service (see ApiServer): contact, language and push
 * topics.
 */
package server;

import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Messages to the developers, the user's language, and the coupon push topics a user subscribes
 * to (banko, golden double and risk coupons, by language).
 */
final class MiscMethods {
	static final String[] LANGUAGES = {"en", "tr", "de", "it", "fr", "es", "pt", "sw", "ru", "ar", "zh", "nl", "fa", "ko", "in"};

	private final Store store;

	MiscMethods(Store store) {
		this.store = store;
	}

	void register(Map<String, ApiServer.Method> methods) {
		methods.put("insertmessagestodevelopers", this::messageToDevelopers);
		methods.put("updateuserlanguage", this::updateLanguage);
		methods.put("subscribetopic", req -> topic(req, true));
		methods.put("unsubscribetopic", req -> topic(req, false));
		methods.put("issubscribedtotopic", this::isSubscribedToTopic);
	}

	JsonObject messageToDevelopers(Req req) {
		Store.User user = store.optionalUser(req);
		String text = req.str("message", "text", "messageText", "body");
		if (text == null) {
			throw ApiException.refuse("EMPTY_MESSAGE", "Please write your message.");
		}
		if (text.length() > 2000) {
			throw ApiException.refuse("MESSAGE_TOO_LONG", "A message has at most 2000 characters.");
		}
		String name = user != null ? user.userName : req.str("userName", "name");
		String email = req.str("email", "mail", "subject");
		if (email == null && user != null) {
			email = user.email;
		}
		store.messages.add(new Store.DevMessage(user == null ? "" : user.id, name == null ? "" : name,
				email == null ? "" : email, text, store.now()));
		return Views.ok();
	}

	JsonObject updateLanguage(Req req) {
		Store.User user = store.requireUser(req);
		String language = req.str("languageCode", "language", "lang", "locale");
		if (language == null) {
			throw ApiException.refuse("UNKNOWN_LANGUAGE", "This language is not offered.");
		}
		language = language.toLowerCase();
		for (String offered : LANGUAGES) {
			if (offered.equals(language)) {
				user.language = language;
				return Views.ok();
			}
		}
		throw ApiException.refuse("UNKNOWN_LANGUAGE", "This language is not offered.");
	}

	private Set<String> topicsOf(Store.User user) {
		return store.topics.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
	}

	/** A coupon topic is a kind and a language, like banko_coupons_en. */
	private static String checkTopic(String topic) {
		if (topic == null || !topic.matches("(banko_coupons|golden_double_coupons|risk_coupons)_[A-Za-z_]{2,8}")) {
			throw ApiException.refuse("UNKNOWN_TOPIC", "There are no notifications on this topic.");
		}
		return topic;
	}

	JsonObject topic(Req req, boolean subscribe) {
		Store.User user = store.requireUser(req);
		String topic = checkTopic(req.str("topic", "topicName"));
		if (subscribe) {
			topicsOf(user).add(topic);
		} else {
			topicsOf(user).remove(topic);
		}
		return Views.ok();
	}

	JsonObject isSubscribedToTopic(Req req) {
		Store.User user = store.optionalUser(req);
		String topic = req.str("topic", "topicName");
		JsonObject reply = Views.ok();
		reply.addProperty("IsSubscribed", user != null && topic != null && topicsOf(user).contains(topic));
		return reply;
	}
}
