package com.brinedor.adcommon.entity.config;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable ad config: the app version it belongs to and the ad positions keyed by position
 * id.
 */
public class ConfigBean implements Serializable {
    String version;
    /**
     * May be null; AdManager checks it first, and an unknown position key yields null.
     */
    Map<String, PostionAdBean> list;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, PostionAdBean> getList() {
        return list;
    }

    public void setList(Map<String, PostionAdBean> list) {
        this.list = list;
    }
}
