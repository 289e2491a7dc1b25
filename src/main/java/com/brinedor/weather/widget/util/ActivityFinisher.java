package com.brinedor.weather.widget.util;

/**
 * Implemented by the screen hosting the skin pages, so a page can close it.
 */
public interface ActivityFinisher {

    /**
     * Called from a page; the hosting screen does the finishing itself.
     */
    void finishScreen();
}
