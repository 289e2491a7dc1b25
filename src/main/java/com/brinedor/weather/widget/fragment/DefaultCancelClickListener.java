/*
 * Forwards clicks on DefaultFragment's cancel button to onCancelClick, which closes the screen
 * through the host activity. Instances come only from create.
 */
package com.brinedor.weather.widget.fragment;

import android.view.View;

final class DefaultCancelClickListener implements View.OnClickListener {
    private final DefaultFragment fragment;
    private DefaultCancelClickListener(DefaultFragment fragment) {
        this.fragment = fragment;
    }
    public static View.OnClickListener create(DefaultFragment fragment) {
        return new DefaultCancelClickListener(fragment);
    }
    @Override
    public void onClick(View view) {
        fragment.onCancelClick(view);
    }
}
