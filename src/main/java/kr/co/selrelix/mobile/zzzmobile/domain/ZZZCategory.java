/*
 * Holds one category from the categories response. Gson fills each field from the JSON key of the
 * same name, except subcategoryList, which reads the subcategory key. generateDummy builds sample
 * data with three subcategories and leaves id null.
 */
package kr.co.selrelix.mobile.zzzmobile.domain;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ZZZCategory extends ZZZCommonDomain {
    private String id;
    private String name;
    private String linktype;
    private String link;
    @SerializedName("subcategory")
    private List<ZZZSubcategory> subcategoryList;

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

    public List<ZZZSubcategory> getSubcategoryList() {
        return subcategoryList;
    }

    @Override
    public String toString() {
        // The subcategory list is appended after a line break and prints as null when the key was
        // absent.
        return getName() + "(" + getId() + ") : " + getLink() + ", " + getLinktype() + "\n" + getSubcategoryList();
    }

    /**
     * Replaces any existing subcategory list rather than adding to it.
     */
    public void generateDummy() {
        subcategoryList = new ArrayList<>();
        name = "자동차용품";
        linktype = "inmall";
        link = "http://www.sample-shop.example/store";
        for (int i = 0 ; i < 3; i++) {
            ZZZSubcategory category = new ZZZSubcategory();
            category.generateDummy();
            subcategoryList.add(category);
        }
    }
}
