/*
 * Tests the ValidationUtils checks as plain JUnit, without Robolectric. Each check method maps
 * input to a ValidationResult, and the is methods answer with a boolean. toPinyin turns a channel
 * name into the lowercase letters used to name the channel.
 */
package com.oa.eastfirst.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.oa.eastfirst.util.ValidationUtils.ValidationResult;

/**
 * The input rules of the account screens (login, register, reset and change password, nickname,
 * feedback contact) and the pinyin that names a subscribed channel.
 */
public class ValidationUtilsTest {

	@Test
	public void phone() {
		assertEquals(ValidationResult.RIGHT, ValidationUtils.checkPhone("13812345678"));
		assertEquals(ValidationResult.RIGHT, ValidationUtils.checkPhone("19912345678"));
		assertEquals(ValidationResult.NULL, ValidationUtils.checkPhone(null));
		// Input that is only a space gives NULL, not ERROR, so blank input counts as missing.
		assertEquals(ValidationResult.NULL, ValidationUtils.checkPhone(" "));
		// The rejected numbers have 10 digits, 12 digits, 2 as the second digit, and a letter.
		assertEquals(ValidationResult.ERROR, ValidationUtils.checkPhone("1381234567"));
		assertEquals(ValidationResult.ERROR, ValidationUtils.checkPhone("138123456789"));
		assertEquals(ValidationResult.ERROR, ValidationUtils.checkPhone("12812345678"));
		assertEquals(ValidationResult.ERROR, ValidationUtils.checkPhone("1381234567a"));
		assertEquals(true, ValidationUtils.isPhoneNumber("15012345678"));
		assertEquals(false, ValidationUtils.isPhoneNumber("010-1234567"));
	}

	@Test
	public void password() {
		assertEquals(ValidationResult.RIGHT, ValidationUtils.checkPassword("abc123"));
		// This password has 16 characters with symbols and passes. The 17-character one below is
		// LONG, and the 5-character one is SHORT, so the allowed length here runs from 6 to 16.
		assertEquals(ValidationResult.RIGHT, ValidationUtils.checkPassword("Abc!@#456_xyz.78"));
		assertEquals(ValidationResult.NULL, ValidationUtils.checkPassword(""));
		assertEquals(ValidationResult.SHORT, ValidationUtils.checkPassword("abc12"));
		assertEquals(ValidationResult.LONG, ValidationUtils.checkPassword("abcdefgh123456789"));
		// A space or Chinese characters make a password an ERROR, whatever its length.
		assertEquals(ValidationResult.ERROR, ValidationUtils.checkPassword("abc 123"));
		assertEquals(ValidationResult.ERROR, ValidationUtils.checkPassword("密码123456"));
		assertEquals(true, ValidationUtils.isValidPassword("123456"));
		assertEquals(false, ValidationUtils.isValidPassword("12345"));
	}

	@Test
	public void nickname() {
		assertEquals(ValidationResult.RIGHT, ValidationUtils.checkNickname("小明_2016"));
		// A single letter passes. A 17-letter nickname is LONG, and a space or a "!" makes it an
		// ERROR.
		assertEquals(ValidationResult.RIGHT, ValidationUtils.checkNickname("a"));
		assertEquals(ValidationResult.NULL, ValidationUtils.checkNickname(""));
		assertEquals(ValidationResult.ERROR, ValidationUtils.checkNickname("小 明"));
		assertEquals(ValidationResult.ERROR, ValidationUtils.checkNickname("nick!"));
		assertEquals(ValidationResult.LONG, ValidationUtils.checkNickname("abcdefghijklmnopq"));
	}

	@Test
	public void channelPinyin() {
		assertEquals("shehui", ValidationUtils.toPinyin("社会"));
		// The space is dropped and the Latin letters are lowercased. A null name gives an empty
		// string instead of throwing.
		assertEquals("nbazhibo", ValidationUtils.toPinyin("NBA 直播"));
		assertEquals("", ValidationUtils.toPinyin(null));
	}
}
