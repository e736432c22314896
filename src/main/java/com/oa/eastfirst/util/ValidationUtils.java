package com.oa.eastfirst.util;

import java.util.regex.Pattern;

import android.icu.text.Transliterator;

/**
 * Checks of what the user types in the account screens (phone number, password, nickname), and
 * the pinyin spelling that names a channel or a search tag.
 */
public class ValidationUtils {

	/**
	 * Outcome of a check: nothing typed, a character or form not allowed, too short, too long, or
	 * right.
	 */
	public enum ValidationResult {
		NULL, ERROR, SHORT, LONG, RIGHT
	}

	/** A mainland mobile number: 11 digits, starting with 1 and then 3 to 9. */
	private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
	/** Password characters: printable ASCII without the space. */
	private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7e]*");
	/** Nickname characters: letters, digits, the underscore and Chinese characters. */
	private static final Pattern NICKNAME = Pattern.compile("[A-Za-z0-9_\\u4e00-\\u9fa5]*");

	public static final int PASSWORD_MIN = 6;
	public static final int PASSWORD_MAX = 16;
	public static final int NICKNAME_MAX = 16;

	private static Transliterator pinyin;

	public static ValidationResult checkPhone(String phone) {
		if (isBlankOrNull(phone)) {
			return ValidationResult.NULL;
		}
		return PHONE.matcher(phone).matches() ? ValidationResult.RIGHT : ValidationResult.ERROR;
	}

	public static ValidationResult checkPassword(String password) {
		if (password == null || password.length() == 0) {
			return ValidationResult.NULL;
		}
		if (!PASSWORD.matcher(password).matches()) {
			return ValidationResult.ERROR;
		}
		if (password.length() < PASSWORD_MIN) {
			return ValidationResult.SHORT;
		}
		if (password.length() > PASSWORD_MAX) {
			return ValidationResult.LONG;
		}
		return ValidationResult.RIGHT;
	}

	public static ValidationResult checkNickname(String nickname) {
		if (isBlankOrNull(nickname)) {
			return ValidationResult.NULL;
		}
		if (!NICKNAME.matcher(nickname).matches()) {
			return ValidationResult.ERROR;
		}
		if (nickname.length() > NICKNAME_MAX) {
			return ValidationResult.LONG;
		}
		return ValidationResult.RIGHT;
	}

	public static boolean isPhoneNumber(String phone) {
		return checkPhone(phone) == ValidationResult.RIGHT;
	}

	public static boolean isValidPassword(String password) {
		return checkPassword(password) == ValidationResult.RIGHT;
	}

	public static boolean isBlankOrNull(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * The pinyin of the Chinese characters, lower case, with everything but letters and digits
	 * left out: "社会" gives "shehui", "NBA 直播" gives "nbazhibo".
	 */
	public static synchronized String toPinyin(String text) {
		if (text == null) {
			return "";
		}
		if (pinyin == null) {
			pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower; [^a-z0-9] Remove");
		}
		return pinyin.transliterate(text);
	}
}
