package com.brinedor.adcommon.entity.config;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable config for one ad position: cache_time is in seconds, platform lists the ad
 * sources and template the layouts, of which only the first is used.
 */
public class PostionAdBean implements Serializable {
    /**
     * When null AdManager uses a cache time of 0; otherwise it multiplies by 1000 for
     * milliseconds.
     */
    Integer cache_time;
    /**
     * Handed to AdNativeFactory as is, null included.
     */
    List<PlatformBean> platform;
    List<TemplateBean> template;

    public Integer getCache_time() {
        return cache_time;
    }

    public void setCache_time(Integer cache_time) {
        this.cache_time = cache_time;
    }

    public List<PlatformBean> getPlatform() {
        return platform;
    }

    public void setPlatform(List<PlatformBean> platform) {
        this.platform = platform;
    }

    public List<TemplateBean> getTemplate() {
        return template;
    }

    public void setTemplate(List<TemplateBean> template) {
        this.template = template;
    }
}
