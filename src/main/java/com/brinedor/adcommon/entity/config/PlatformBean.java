/*
 * Serializable config record for one ad source: its list of data entries, the source name in from,
 * its priority and a cache size. The Integer fields stay null when unset rather than defaulting to
 * 0, so readers must check them before unboxing.
 */
package com.brinedor.adcommon.entity.config;

import java.io.Serializable;
import java.util.List;

public class PlatformBean implements Serializable{
    List<PlatformDataBean> data;
    String from;
    Integer from_priority;
    Integer cacheSize;

    public List<PlatformDataBean> getData() {
        return data;
    }

    public void setData(List<PlatformDataBean> data) {
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Integer getFrom_priority() {
        return from_priority;
    }

    public void setFrom_priority(Integer from_priority) {
        this.from_priority = from_priority;
    }

    public Integer getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(Integer cacheSize) {
        this.cacheSize = cacheSize;
    }
}
