/*
 * Forwards clicks on AddImageFragment's cancel button to onCancelClick, which closes the screen
 * and logs the event. Instances come only from create.
 */
package com.brinedor.weather.widget.fragment;

import android.view.View;

final class AddImageCancelClickListener implements View.OnClickListener {
    private final AddImageFragment fragment;

    private AddImageCancelClickListener(AddImageFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(AddImageFragment fragment) {
        return new AddImageCancelClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onCancelClick(view);
    }
}
