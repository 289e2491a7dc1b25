/*
 * Serializable template config that AdView reads to style a native ad: attribute groups for
 * background, description, download button and title, plus an icon flag, a name and a template id.
 */
package com.brinedor.adcommon.entity.config;

import java.io.Serializable;

public class TemplateBean implements Serializable {
    AttributeBean background;
    AttributeBean description;
    AttributeBean download_button;
    AttributeBean title;
    /**
     * AdView shows its ad badge image only when this equals 1; null or any other value hides the
     * badge.
     */
    Integer ad_icon;
    String name;
    /**
     * AdView maps this id to a layout resource, and applies the styling only when the id is among
     * the manager's template ids.
     */
    Integer tid;
    public AttributeBean getBackground() {
        return background;
    }

    public void setBackground(AttributeBean background) {
        this.background = background;
    }

    public AttributeBean getDescription() {
        return description;
    }

    public void setDescription(AttributeBean description) {
        this.description = description;
    }

    public AttributeBean getDownload_button() {
        return download_button;
    }

    public void setDownload_button(AttributeBean download_button) {
        this.download_button = download_button;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AttributeBean getTitle() {
        return title;
    }

    public void setTitle(AttributeBean title) {
        this.title = title;
    }

    public Integer getAd_icon() {
        return ad_icon;
    }

    public void setAd_icon(Integer ad_icon) {
        this.ad_icon = ad_icon;
    }

    public Integer getTid() {
        return tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }
}
