/*
 * Posts the device object given through setDevice to the device endpoint and only logs the
 * server's string reply; nothing is kept for callers to read. processDummy leaves everything
 * untouched, and isPending reports false.
 */
package kr.co.selrelix.mobile.zzzmobile.dao;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZDevice;

public class ZZZDeviceDao extends ZZZCommonDao {
    private ZZZDevice mDevice;

    public void setDevice(ZZZDevice device) {
        mDevice = device;
    }

    @Override
    protected void processDummy() {
    }

    @Override
    protected void executeDao() {
        String response = getRestAdapterBuilder().build().create(ZZZContentsService.class)
                .device(mDevice);
        AGLog.d(this, "device response = " + response);
    }

    @Override
    public int getId() {
        return R.id.dao_device;
    }

    @Override
    public boolean isPending() {
        return false;
    }
}
