/*
 * Loads the shortcut list for the customer id set beforehand and holds it for getShortcuts.
 * processDummy does nothing, so in dummy mode the list stays null. isPending is inherited rather
 * than overridden here.
 */
package kr.co.selrelix.mobile.zzzmobile.dao;

import java.util.List;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZShortCut;

public class ZZZShortCutsDao extends ZZZCommonDao {
    private String mCustomerId;
    private List<ZZZShortCut> mResponse = null;

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    /**
     * Null before a successful executeDao.
     */
    public List<ZZZShortCut> getShortcuts() {
        return mResponse;
    }

    @Override
    protected void processDummy() {
    }

    @Override
    protected void executeDao() {
        mResponse = getRestAdapterBuilder().build().create(ZZZContentsService.class)
                .shortcuts(mCustomerId);
        AGLog.d(this, "executeDao.domain : " + mResponse);
    }

    @Override
    public int getId() {
        return R.id.dao_contents_shortcuts;
    }
}
