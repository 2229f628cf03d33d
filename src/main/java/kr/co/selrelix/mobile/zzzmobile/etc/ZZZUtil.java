/*
 * Declares a class with no fields or methods, holding no state.
 */
package kr.co.selrelix.mobile.zzzmobile.etc;

public class ZZZUtil {
}
