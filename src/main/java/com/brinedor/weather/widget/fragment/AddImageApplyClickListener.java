/*
 * Forwards clicks on AddImageFragment's apply button to onConfirmClick. Instances come only from
 * create, because the constructor is private.
 */
package com.brinedor.weather.widget.fragment;

import android.view.View;

final class AddImageApplyClickListener implements View.OnClickListener {
    private final AddImageFragment fragment;

    private AddImageApplyClickListener(AddImageFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(AddImageFragment fragment) {
        return new AddImageApplyClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onConfirmClick(view);
    }
}
