/*
 * Forwards clicks on DefaultFragment's apply button to onApplyClick, which sends the skin
 * broadcast and closes the screen. Instances come only from create.
 */
package com.brinedor.weather.widget.fragment;

import android.view.View;

final class DefaultApplyClickListener implements View.OnClickListener {
    private final DefaultFragment fragment;

    private DefaultApplyClickListener(DefaultFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DefaultFragment fragment) {
        return new DefaultApplyClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onApplyClick(view);
    }
}
