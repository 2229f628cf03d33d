/*
 * Empty base type extended by the response objects and taken by processDomain.
 */
package kr.co.selrelix.mobile.zzzmobile.domain;

public class ZZZCommonDomain {
}
