package kr.co.selrelix.mobile.fw.util;

public class StringUtil {

	/**
	 * null 이거나 공백뿐인 문자열이면 true.
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}
}
