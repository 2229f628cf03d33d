package kr.co.selrelix.mobile.fw.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a throwable's full stack trace into a String, or returns "null" for a null throwable.
 */
public class AGUtil {

	/**
	 * 예외의 스택트레이스를 문자열로 반환한다.
	 */
	public static String toString(Throwable e) {
		if (e == null) {
			return "null";
		}
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
