package com.brinedor.adcommon.entity.config;

import java.io.Serializable;

/**
 * Serializable config for one ad id of a platform; ad_priority is null when absent.
 */
public class PlatformDataBean implements Serializable {
    String adid;
    /**
     * Integer rather than int, so a missing priority is told apart from 0.
     */
    Integer ad_priority;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public Integer getAd_priority() {
        return ad_priority;
    }

    public void setAd_priority(Integer ad_priority) {
        this.ad_priority = ad_priority;
    }
}
