// Stand-in for the Huawei update SDK: the upgrade info of a new app version.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String version;
    private final int isCompulsoryUpdate;

    public ApkUpgradeInfo(String version, int isCompulsoryUpdate) {
        this.version = version;
        this.isCompulsoryUpdate = isCompulsoryUpdate;
    }

    public String getVersion_() {
        return version;
    }

    /** 1 when the update is compulsory. */
    public int getIsCompulsoryUpdate_() {
        return isCompulsoryUpdate;
    }
}
