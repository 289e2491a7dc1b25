/*
 * Shows the currently saved widget background and lets the user reapply it or leave. onCreateView
 * reads the stored path from preferences and shows that image in the add view and the preview
 * background view, or bundled defaults when no path is stored, with the add icon and text hidden.
 * Apply sends the skin broadcast and closes the screen through the host activity; cancel only
 * closes it.
 */
package com.brinedor.weather.widget.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.weather.widget.WidgetActions;
import com.brinedor.weather.widget.WidgetUtils;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.ActivityFinisher;
import com.brinedor.weather.widget.util.BitmapUtils;
import com.brinedor.weather.widget.util.PrefsHelper;
import com.brinedor.weather.widget.activity.HomeScreenActivity;

public class DefaultFragment extends Fragment {


    private ImageView previewView;
    private ImageView previewBgView;
    private ImageView addView;
    private Button cancelButton;
    private Button applyButton;
    private ImageView addIcon;
    private TextView addTextView;

    private ActivityFinisher callback = null;

    /**
     * Read once in loadBackground; a null or empty value means the defaults are shown.
     */
    private String backgroundPath = null;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment, container, false);


        previewView = view.findViewById(R.id.preView);
        previewBgView = view.findViewById(R.id.preview_bg);
        addView = view.findViewById(R.id.addView);
        cancelButton = view.findViewById(R.id.cancle);
        applyButton = view.findViewById(R.id.apply);
        addIcon = view.findViewById(R.id.iv_add);
        addTextView = view.findViewById(R.id.tv_add);
        addTextView.setVisibility(View.GONE);
        addIcon.setVisibility(View.GONE);

        // This runs inside onCreateView after the views are found, and it calls getActivity, so
        // the fragment must already be attached.
        loadBackground();

        return view;
    }

    private void loadBackground() {

        backgroundPath = PrefsHelper.getString(getActivity().getApplicationContext(), WidgetUtils.PREF_KEY_LATEST_WIDGET_BACKGROUND, null);

        // An empty string is treated like null, so an empty stored value falls back to the
        // defaults.
        if (backgroundPath != null && !backgroundPath.equals("")) {


            Bitmap bitmap = BitmapUtils.transformBitmap(BitmapUtils.loadBitmap(backgroundPath), 2);
            addView.setImageBitmap(bitmap);
            previewBgView.setImageBitmap(bitmap);
            previewView.setImageResource(R.mipmap.mode1);

        } else {
            addView.setImageResource(R.mipmap.widget_bg);
            previewView.setImageResource(R.mipmap.widget_preview);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Because the listeners are set in onStart, each restart replaces them with fresh ones.
        cancelButton.setOnClickListener(DefaultCancelClickListener.create(this));
        applyButton.setOnClickListener(DefaultApplyClickListener.create(this));

    }

    final void onCancelClick(View v) {
            callback.finishScreen();
    }

    final void onApplyClick(View v) {
        applyBackground();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeScreenActivity; both click handlers close the screen through it.
        callback = (HomeScreenActivity) activity;
    }

    /**
     * Nothing is written to preferences here; the broadcast goes out with whatever path was stored
     * earlier.
     */
    private void applyBackground() {
        getActivity().sendBroadcast(new Intent(WidgetActions.ACTION_CLICK_SKIN));
        callback.finishScreen();
    }

}
