/*
 * Fetches the category list for one customer and mall through the shared REST adapter and holds it
 * for callers to read after execution. Set both ids before running. executeDao replaces the held
 * list with the server's answer, while processDummy fills it with five generated categories
 * instead.
 */
package kr.co.selrelix.mobile.zzzmobile.dao;

import java.util.ArrayList;
import java.util.List;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZCategory;

public class ZZZCategoriesDao extends ZZZCommonDao {
    private String mCustomerId;
    private String mMallId;
    /**
     * Stays null until executeDao or processDummy has run.
     */
    private List<ZZZCategory> mResponse = null;

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    public void setMallId(String mallId) {
        mMallId = mallId;
    }

    public List<ZZZCategory> getCategoryList() {
        return mResponse;
    }

    @Override
    protected void executeDao() {
        mResponse = getRestAdapterBuilder().build().create(ZZZContentsService.class)
                .categories(mCustomerId, mMallId);
        AGLog.d(this, "executeDao.domain : " + mResponse);
    }

    @Override
    protected void processDummy() {
        mResponse = new ArrayList<>();
        for (int i = 0 ; i < 5 ; i++) {
            ZZZCategory category = new ZZZCategory();
            category.generateDummy();
            mResponse.add(category);
        }
    }

    @Override
    public int getId() {
        return R.id.dao_contents_categories;
    }

    @Override
    public boolean isPending() {
        return true;
    }
}
