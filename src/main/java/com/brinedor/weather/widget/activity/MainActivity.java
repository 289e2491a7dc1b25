/*
 * Shows the widget catalogue. It checks whether the main weather app is installed and shows either
 * an activated tip or a download button to match. It also fills a two-column grid with widgets
 * fetched through WeatherApi, leaving out this app's own entry. A broadcast receiver switches the
 * tip views when the main app is installed or removed while the screen is open. The receiver and
 * the Rx subscription are both set up in onCreate and released in onDestroy.
 */
package com.brinedor.weather.widget.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brinedor.adcommon.view.AdView;
import com.brinedor.weather.WeatherApi;
import com.brinedor.weather.api.model.WidgetsBean;
import com.brinedor.weather.com.brinedor.rxkit.RxSchedulers;
import com.brinedor.weather.widget.BuildInfo;
import com.brinedor.weather.widget.WidgetActions;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.AppStatus;
import com.brinedor.weather.widget.util.EventLogger;
import com.brinedor.weather.widget.views.WidgetAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends FragmentActivity {

    /**
     * Read once in onCreate and passed to the adapter; the receiver changes only the tip views, so
     * this flag and the grid span rule keep their startup value.
     */
    private boolean isMainAppInstalled;
    TextView downloadTipView;
    TextView activatedTipView;
    Button downloadButton;
    private BroadcastReceiver installReceiver;
    private WidgetAdapter widgetAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventLogger.logEvent("进入widget主app");
        super.onCreate(savedInstanceState);
        // Window flags and the no-title feature are set before setContentView, since requesting a
        // window feature after content is added throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        isMainAppInstalled = AppStatus.isMainAppInstalled(this.getApplication());
        NestedScrollView scrollView = findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0, 0);
        downloadTipView = findViewById(R.id.tv_down);
        activatedTipView = findViewById(R.id.tv_sucess);
        // The adapter must exist before loadWidgets, because the loaded list is delivered to
        // showWidgets, which writes into the adapter.
        widgetAdapter = new WidgetAdapter(this, isMainAppInstalled);
        loadWidgets();
        downloadButton = findViewById(R.id.bt);
        if (isMainAppInstalled) {
            showActivatedState();
        } else {
            showDownloadState();
        }
        // Registered here and unregistered in onDestroy.
        registerInstallReceiver();
        findViewById(R.id.tv_add).setOnClickListener(this::openWidgetDemo);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Without the main app the first item spans both columns
                if (!isMainAppInstalled && position == 0) {
                    // Returning 2 equals the span count, so that item fills its row; items 0, 1
                    // and 2 then lay out as one full row followed by a row of two.
                    return 2;
                }
                return 1;
            }

        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so the enclosing NestedScrollView drives the scrolling of
        // the grid.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(widgetAdapter);
        AdView adView = new AdView(this);
        adView.requestAd(false, getString(R.string.ad_position_a_chajian_widget_download), false, null);
    }

    private void openWidgetDemo(View view) {
        startActivity(new Intent(this, WidgetActivity.class));
        overridePendingTransition(R.anim.anim, R.anim.hold);
    }


    /**
     * Hides the download tip and button and shows the activated tip, with its string resource
     * rendered from HTML.
     */
    public void showActivatedState() {
        activatedTipView.setVisibility(View.VISIBLE);
        downloadTipView.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        activatedTipView.setText(Html.fromHtml(getString(R.string.tip_actived_widget)));
    }

    public void showDownloadState() {
        activatedTipView.setVisibility(View.GONE);
        downloadTipView.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
        // The listener is attached again on each call, and setting it again replaces the previous
        // one.
        downloadButton.setOnClickListener(this::openGooglePlay);
    }


    private void openGooglePlay(View view) {
        // Any exception from logging or opening the market link is caught and dropped, so a failed
        // tap leaves the screen as it was.
        try {
            EventLogger.logEvent("点击下载按钮下载天气app");
            EventLogger.logEvent("跳到googleplay");
            AppStatus.openLink(this, BuildInfo.MARKET_URL);
        } catch (Exception e) {

        }

    }

    private void registerInstallReceiver() {
        // The null check makes repeated calls register only one receiver.
        if (installReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WidgetActions.ACTION_INSTALLED_MAINAPP);
            filter.addAction(WidgetActions.ACTION_REMOVE_MAINAPP);
            installReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Null intents, empty actions and any other action fall through without
                    // changing the views.
                    if (intent != null) {
                        String action = intent.getAction();
                        if (!TextUtils.isEmpty(action)) {
                            switch (action) {
                                case WidgetActions.ACTION_INSTALLED_MAINAPP:
                                    showActivatedState();
                                    break;

                                case WidgetActions.ACTION_REMOVE_MAINAPP:
                                    showDownloadState();
                                    break;
                            }
                        }
                    }
                }
            };
            registerReceiver(installReceiver, filter);
        }

    }


    public void loadWidgets() {
        // Fetches the widget list, applies the shared schedulers and removes this app's entry,
        // then hands the result to showWidgets. Errors go to ignoreError, so a failed load leaves
        // the adapter's current list in place. The subscription is kept so that onDestroy can
        // cancel it.
        Subscription subscription = WeatherApi.getInstance(this)
                .getWidgets()
                .compose(RxSchedulers.applySchedulers())
                .map(MainActivity::filterOwnWidgets)
                .subscribe(this::showWidgets, MainActivity::ignoreError);
        addSubscription(subscription);
    }

    // Drops this app's own widget from the list
    static List<WidgetsBean> filterOwnWidgets(List<WidgetsBean> list) {
        // Keeps the input order in a new list, and the input must not be null. For example, [own
        // app, X, Y] becomes [X, Y], and a bean whose package is null is kept because equals is
        // called on the constant.
        List<WidgetsBean> filtered = new ArrayList<>();
        for (WidgetsBean bean : list) {
            if (BuildInfo.APPLICATION_ID.equals(bean.getPackageX())) {
                continue;
            }
            filtered.add(bean);
        }
        return filtered;
    }

    private void showWidgets(List<WidgetsBean> list) {
        widgetAdapter.setListData(list);
    }


    /**
     * Collects subscriptions from addSubscription. Unsubscribing it in onDestroy cancels them all,
     * and in RxJava 1 any subscription added afterwards is unsubscribed at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the exit animation applies to this close.
        overridePendingTransition(R.anim.hold, R.anim.anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver created in onCreate, then cancels every pending load.
        unregisterReceiver(installReceiver);
        subscriptions.unsubscribe();
    }


    private static void ignoreError(Throwable throwable) {

    }

}
