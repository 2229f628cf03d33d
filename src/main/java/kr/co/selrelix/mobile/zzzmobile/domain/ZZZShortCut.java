/*
 * Holds one shortcut entry from the shortcuts response. Gson fills each field from the JSON key
 * spelled exactly like it, which is why names such as provider_name and img_logo keep underscores.
 * Every field is read-only except url_android, which has a setter. toString prints every field for
 * the debug log written by ZZZShortCutsDao.
 */
package kr.co.selrelix.mobile.zzzmobile.domain;

public class ZZZShortCut extends ZZZCommonDomain {
    private String id;
    private String name;
    private String type;
    /**
     * The three benefit fields are independent keys, and any of them is null when the server omits
     * it.
     */
    private String benefit1;
    private String benefit2;
    private String benefit3;
    /**
     * A missing recommend key leaves this primitive false rather than null.
     */
    private boolean recommend;
    private String provider_name;
    private String svccode;
    private String svcname;
    private String img_logo;
    private String img_banner;
    private String linktype;
    private String link;
    /**
     * android_url and url_android are separate keys and both are kept; each getter returns only
     * its own field.
     */
    private String android_url;
    private String url_android;
    /**
     * Has no getter, so it is visible only through toString.
     */
    private String url_ios;
    private String android_app_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getBenefit1() {
        return benefit1;
    }

    public String getBenefit2() {
        return benefit2;
    }

    public String getBenefit3() {
        return benefit3;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public String getSvccode() {
        return svccode;
    }

    public String getSvcname() {
        return svcname;
    }

    public String getImg_logo() {
        return img_logo;
    }

    public String getImg_banner() {
        return img_banner;
    }

    public String getLinktype() {
        return linktype;
    }

    public String getLink() {
        return link;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public String getUrl_android() {
        return url_android;
    }

    public void setUrl_android(String url_android) {
        this.url_android = url_android;
    }

    public String getAndroid_app_id() {
        return android_app_id;
    }

    /**
     * String fields are wrapped in single quotes, so a missing value prints as 'null', while
     * recommend prints bare as true or false.
     */
    @Override
    public String toString() {
        return "ZZZShortCut{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", benefit1='" + benefit1 + '\'' +
                ", benefit2='" + benefit2 + '\'' +
                ", benefit3='" + benefit3 + '\'' +
                ", recommend=" + recommend +
                ", provider_name='" + provider_name + '\'' +
                ", svccode='" + svccode + '\'' +
                ", svcname='" + svcname + '\'' +
                ", img_logo='" + img_logo + '\'' +
                ", img_banner='" + img_banner + '\'' +
                ", linktype='" + linktype + '\'' +
                ", link='" + link + '\'' +
                ", android_url='" + android_url + '\'' +
                ", url_android='" + url_android + '\'' +
                ", url_ios='" + url_ios + '\'' +
                ", android_app_id='" + android_app_id + '\'' +
                '}';
    }
}
