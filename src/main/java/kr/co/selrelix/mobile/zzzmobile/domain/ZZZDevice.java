/*
 * Holds the app id, device id and OS name of a device registration, each set through its own
 * setter.
 */
package kr.co.selrelix.mobile.zzzmobile.domain;

/**
 * 기기 등록 요청 본문. 필드 이름이 JSON 키다.
 */
public class ZZZDevice extends ZZZCommonDomain {
    private String appId;
    private String deviceId;
    private String os;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
