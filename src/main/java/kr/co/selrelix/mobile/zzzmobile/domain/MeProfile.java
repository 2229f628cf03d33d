package kr.co.selrelix.mobile.zzzmobile.domain;

/**
 * 웹페이지가 넘겨주는 가입자 정보("me" JSON). 필드 이름이 JSON 키다.
 */
public class MeProfile extends ZZZCommonDomain {
    private String id;

    public String getId() {
        return id;
    }
}
