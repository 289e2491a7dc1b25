package com.brinedor.adcommon.entity.config;

import java.io.Serializable;

/**
 * Serializable styling of one template part: colors as Color.parseColor strings, font as a size in sp,
 * and dynamic equal to 1 to pulse the button.
 */
public class AttributeBean implements Serializable {
    /**
     * Kept as raw strings; a malformed color fails only where Color.parseColor reads it.
     */
    String color;
    String font;
    String background_color;
    /**
     * Integer, so an absent value reads as null; only 1 pulses.
     */
    Integer dynamic;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public Integer getDynamic() {
        return dynamic;
    }

    public void setDynamic(Integer dynamic) {
        this.dynamic = dynamic;
    }
}
