/*
 * Bottom-anchored tip dialog that shows a widget's image and a download button, with a native ad
 * slot. The WidgetsBean comes from the arguments under INTENT_KEY_DOWN, which TipDialogManager
 * sets before showing. The download button reports onConfirm to the listener, opens the widget's
 * download link and dismisses; cancelling the dialog reports onCancel instead. Window styling and
 * the ad request happen in onViewCreated, and the ad containers are shown once an ad loads.
 */
package com.brinedor.weather.widget.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.view.AdView;
import com.brinedor.weather.api.model.WidgetsBean;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.AppStatus;
import com.brinedor.weather.widget.util.EventLogger;
import com.squareup.picasso.Picasso;

public class DownLoadFragment extends BaseTipDialogFragment {

    ImageView iconView;
    LinearLayout container;
    AdView adView;

    LinearLayout containerParent;

    TextView downloadButton;

    /**
     * Read in onCreate and used by onViewCreated and the download click, so the arguments must
     * carry it.
     */
    private WidgetsBean widget;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            widget = bundle.getParcelable("INTENT_KEY_DOWN");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog title. A window feature has to be requested before the dialog's
        // content is set, which is why this happens here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.fragment_item_popup, container, false);
        iconView = view.findViewById(R.id.fragment_popup_icon);
        adView = view.findViewById(R.id.fragment_popup_ad);
        this.container = view.findViewById(R.id.fragment_popup_container);
        this.containerParent = view.findViewById(R.id.fragment_popup_container_parent);
        downloadButton = view.findViewById(R.id.fragment_popup_down);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("Widget 点击下载");
                if (listener != null) {
                    listener.onConfirm();
                }
                if (widget.getDownload_url() != null && widget.getDownload_url().startsWith("market://")) {
                    AppStatus.openLink(getActivity(), widget.getDownload_url());
                } else {
                    AppStatus.openLink(getActivity(), widget.getDownload_url());
                }
                // Allows dismissal even after state is saved. This is a dismiss, not a cancel, so
                // onCancel is not called on this path.
                dismissAllowingStateLoss();
            }
        });
        setCancelable(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadButton.setText(widget.getDialogString());
        Picasso.with(getContext()).load(widget.getImage()).placeholder(R.mipmap.tanchuang_default).error(R.mipmap.tanchuang_default).into(iconView);
        // 设置dialog的样式
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        // The icon height is three quarters of the screen width plus one; a 1080-pixel-wide screen
        // gives 810 + 1 = 811.
        params.height = (int) (AppStatus.getScreenWidth(getActivity()) * 0.75) + 1;
        iconView.setLayoutParams(params);
        WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
        final Window win = getDialog().getWindow();
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        View decorView = win.getDecorView();
        // Zero decor padding together with MATCH_PARENT width lets the dialog span the full screen
        // width at the bottom.
        decorView.setPadding(0, 0, 0, 0);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(wl);
        getDialog().setCancelable(true);
        // view 透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.down_fragment_alpha)));
        getDialog().getWindow().setWindowAnimations(R.style.download_popup_animation);
        // try load ad
        adView.requestAd(false, getString(R.string.ad_position_a_chajian_widget_download), false, container);
        adView.setOnAdListener(new AdListener() {
            @Override
            public void onError(AbsNativeAd ad, Object error) {

            }

            @Override
            public void onAdLoaded(AbsNativeAd ad) {
                // Each view is null-checked, and any exception is printed rather than thrown.
                try {
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                    }
                    if (containerParent != null) {
                        containerParent.setVisibility(View.VISIBLE);
                    }
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClickAd(AbsNativeAd ad) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            // Pauses the ad view when the dialog is destroyed.
            adView.pause();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press cancels the dialog because it is cancelable; the listener is null when none
        // was set.
        if (listener != null) {
            listener.onCancel();
        }
    }
}
