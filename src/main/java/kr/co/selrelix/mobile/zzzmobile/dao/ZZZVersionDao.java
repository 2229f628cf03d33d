/*
 * Requests the published app versions and exposes the Android one through getVer. The reply is
 * parsed into the nested ZZZVersionResponse, whose android and iphone fields take the JSON keys of
 * the same names.
 */
package kr.co.selrelix.mobile.zzzmobile.dao;

import com.google.gson.annotations.SerializedName;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZCommonDomain;

public class ZZZVersionDao extends ZZZCommonDao {
    private ZZZVersionResponse mResponse = null;

    /**
     * Throws NullPointerException if called before executeDao has stored a response, e.g. in dummy
     * mode, where processDummy leaves it null.
     */
    public String getVer() {
        return mResponse.getAndroid();
    }

    @Override
    protected void processDummy() {

    }

    @Override
    protected void executeDao() {
        mResponse = getRestAdapterBuilder().build().create(ZZZContentsService.class)
                .appver();
        AGLog.d(this, "appver response = " + mResponse);
    }

    @Override
    public int getId() {
        return R.id.dao_version;
    }

    @Override
    public boolean isPending() {
        return false;
    }

    private class ZZZVersion {
        @SerializedName("android")
        private String android;
        @SerializedName("iphone")
        private String iphone;

        public String getAndroid() {
            return android;
        }
    }

    /**
     * Only the android value has a getter; iphone is parsed but not exposed.
     */
    public class ZZZVersionResponse extends ZZZCommonDomain{
        @SerializedName("android")
        private String android;
        @SerializedName("iphone")
        private String iphone;

        public String getAndroid() {
            return android;
        }
    }
}
