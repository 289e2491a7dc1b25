package com.brinedor.weather.widget.fragment;

import android.view.View;

/**
 * Routes a click on the add image view to AddImageFragment.onPickClick, which opens the image
 * picker.
 */
final class AddImagePickClickListener implements View.OnClickListener {
    private final AddImageFragment fragment;

    private AddImagePickClickListener(AddImageFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(AddImageFragment fragment) {
        return new AddImagePickClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onPickClick(view);
    }
}
