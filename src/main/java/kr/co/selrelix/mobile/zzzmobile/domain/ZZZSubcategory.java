/*
 * Holds one subcategory nested inside a category, with Gson filling its four fields from keys of
 * the same names.
 */
package kr.co.selrelix.mobile.zzzmobile.domain;

public class ZZZSubcategory extends ZZZCommonDomain {
    private String id;
    private String name;
    private String linktype;
    private String link;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLinktype() {
        return linktype;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "ZZZSubcategory{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", linktype='" + linktype + '\'' +
                ", link='" + link + '\'' +
                '}';
    }

    /**
     * Sets only the name. id, linktype and link stay null in dummy data.
     */
    public void generateDummy() {
        this.name = "자동차관리/세차용품";
    }
}
