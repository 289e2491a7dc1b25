/*
 * A FrameLayout that inflates a native-ad layout picked from the ad config of a position, styles
 * its title, description, action button and container from that position's first template, and
 * later fills them from an ad object. Every constructor runs initAttrs, which first calls
 * getDefaultLayout to choose a layout by template tid, inflates it, looks up the child views by
 * id, then applies template values or falls back to styleable attributes. Both methods write the
 * shared fields configBean, postionAdBean, templateBeanList and lastTimes. loadViewWithAd depends
 * on the views and the button tag set during construction, and startAnim and stopAnim drive the
 * button's pulsing scale animation.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.SharedPreferencesUitl;
import com.brinedor.adcommon.Utils;
import com.brinedor.adcommon.entity.NativeAdInterf;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;
import com.brinedor.adcommon.entity.config.TemplateBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdViewForViewpager extends FrameLayout {

    /**
     * The view fields are found by id after inflation; any may be null when the chosen layout
     * lacks that id, and only some later uses check for null.
     */
    protected ViewGroup bottomLayout;
    protected ImageView imgIcon;
    protected ImageView imgBig;
    protected ImageView imgAd;
    protected TextView tvTitle;
    protected TextView tvDesc;
    protected TextView btnAction;

    protected View adContainer;

    /**
     * Set from the styleable custom layout when given, otherwise from getDefaultLayout.
     */
    @LayoutRes
    int layoutId;
    private String pid_ = null;
    ConfigBean configBean = null;
    PostionAdBean postionAdBean = null;
    List<TemplateBean> templateBeanList;

    /**
     * Read from the "open_application_times" preference: 0 when it is missing or not numeric,
     * otherwise the parsed value, so a stored "12" gives 12.
     */
    int lastTimes;

    /**
     * Created lazily by startAnim and reused by later calls and by stopAnim.
     */
    public ScaleAnimation actionBtnAnimator;


    public AdViewForViewpager(Context context) {
        super(context);
        initAttrs(null,"");
    }

    public AdViewForViewpager(Context context, String pid) {
        super(context);
        initAttrs(null,pid);
    }

    /**
     * The XML constructors pass an empty position id but can still take a custom layout from the
     * attributes.
     */
    public AdViewForViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs,"");
    }

    public AdViewForViewpager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs,"");
    }


    private void initAttrs(AttributeSet attrs,String pid) {
        TypedArray array = null;
        try {
            // Values set in XML on this view come first, then the theme value or the given
            // default.
            array = getContext().obtainStyledAttributes(attrs, R.styleable.AdViewPager);

            // Java evaluates getDefaultLayout(pid) before getResourceId runs, so its side effects
            // on the config fields happen even when XML supplies a custom layout.
            layoutId = array.getResourceId(R.styleable.AdViewPager_customLayoutAdViewPager, getDefaultLayout(pid));

            // The layout must be attached to this view before the findViewById calls below, or
            // they would all return null.
            inflate(getContext(), layoutId, this);

            String lastTimesString = SharedPreferencesUitl.getSharedPreferencesString(getContext(), "open_application_times", null);

            if(lastTimesString == null || !Utils.isNumeric(lastTimesString)){
                lastTimes = 0;
            }else {
                lastTimes = Integer.parseInt(lastTimesString);
            }

            configBean = AdManager.instance(getContext()).getConfigBean();
            // This repeats the lookup in getDefaultLayout; when the id is absent, postionAdBean
            // keeps whatever that method already stored.
            if (configBean != null && configBean.getList().size()>0 && configBean.getList().containsKey(pid)) {
                postionAdBean = configBean.getList().get(pid);
            }

            TemplateBean templateBean = null;

            adContainer =findViewById(R.id.ad_container);
            btnAction = findViewById(R.id.ad_btn);
            tvTitle = findViewById(R.id.ad_tv_title);
            tvDesc = findViewById(R.id.ad_tv_desc);
            imgBig = findViewById(R.id.ad_image_big);
            imgAd = findViewById(R.id.ad_tag);
            bottomLayout = findViewById(R.id.ad_layout_botoom);
            imgIcon = findViewById(R.id.ad_img_icon);

            if (postionAdBean != null) {
                templateBeanList = postionAdBean.getTemplate();

                // Only the first template is used; an empty template list throws here, skipping
                // all styling.
                templateBean = templateBeanList.get(0);
                // The template parts are dereferenced without null checks; a missing part throws,
                // and the catch below stops all remaining styling.
                String titleColor = templateBean.getTitle().getColor();
                String titleSize = templateBean.getTitle().getFont();
                String backColor = templateBean.getBackground().getColor();
                String descColor = templateBean.getDescription().getColor();
                String descSize = templateBean.getDescription().getFont();
                templateBean.getDescription().getBackground_color();
                String btnColor = templateBean.getDownload_button().getColor();
                String btnFont = templateBean.getDownload_button().getFont();
                Integer btnActionTag = templateBean.getDownload_button().getDynamic();


                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an unparseable
                // string throws IllegalArgumentException, which reaches the generic catch.
                if (titleColor != null ) {
                    tvTitle.setTextColor(Color.parseColor(titleColor));
                }
                if (titleSize != null) {
                    // setTextSize(float) treats the value as sp, so "14" gives 14sp; a non-numeric
                    // string throws NumberFormatException, which is caught below.
                    tvTitle.setTextSize(Float.parseFloat(titleSize));
                }
                if (descColor != null ) {
                    tvDesc.setTextColor(Color.parseColor(descColor));
                }
                if (descSize != null) {
                    tvDesc.setTextSize(Float.parseFloat(descSize));
                }

                // Fake bold is applied only on the configured-position path and not in the
                // styleable fallback.
                tvDesc.getPaint().setFakeBoldText(true);

                if (btnColor != null ) {
                    btnAction.setTextColor(Color.parseColor(btnColor));
                }
                if (btnFont != null) {
                    btnAction.setTextSize(Float.parseFloat(btnFont));
                }
                // A tag of 1 makes loadViewWithAd animate the button
                btnAction.setTag(btnActionTag);


                if(backColor != null){
                    adContainer.setBackgroundColor(Color.parseColor(backColor));
                }

            } else {
                // Without a position config, the text colors come from styleable attributes, with
                // black and a grey as defaults.
                tvTitle.setTextColor(array.getColor(R.styleable.AdViewPager_titleColorAdViewPager, Color.BLACK));
                tvDesc.setTextColor(array.getColor(R.styleable.AdViewPager_dsecColorAdViewPager, Color.parseColor("#767676")));

            }

            // The ad tag image shows only when the template's ad_icon is exactly 1; every other
            // case, including no template, hides it.
            if (templateBean != null && templateBean.getAd_icon() != null &&
                    templateBean.getAd_icon() == 1) {
                imgAd.setVisibility(VISIBLE);
            } else {
                imgAd.setVisibility(GONE);
            }



            // The styleable background or transparent, unless the template gave a color above.
            if (templateBean == null || templateBean.getBackground().getColor() == null) {
                // This branch is skipped whenever the template supplied a background color, so
                // that color is not overwritten.
                adContainer.setBackgroundResource(array.getResourceId(R.styleable.AdViewPager_containerBackgroundAdViewPager, android.R.color.transparent));
            }
            if (bottomLayout != null) {
                // The same offset pads left, right and bottom while the top stays 0; without the
                // attribute all padding is 0.
                int slidePadding = array.getDimensionPixelOffset(R.styleable.AdViewPager_bottomLayoutSlidePaddingAdViewPager, 0);
                bottomLayout.setPadding(slidePadding, 0, slidePadding, slidePadding);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    // Picks the layout from the tid of the position's first template
    private int getDefaultLayout(String pos) {
        // This layout is the fallback when no position config exists or when anything below
        // throws.
        int defaultLayout = R.layout.adcommon_view_ad_pager_item;
        try {
            this.pid_ = pos;

            String lastTimesString = SharedPreferencesUitl.getSharedPreferencesString(getContext(), "open_application_times", null);

            if(lastTimesString == null || !Utils.isNumeric(lastTimesString)){
                lastTimes = 0;
            }else {
                lastTimes = Integer.parseInt(lastTimesString);
            }

            configBean = AdManager.instance(getContext()).getConfigBean();
            if (configBean != null && configBean.getList().size()>0 && configBean.getList().containsKey(pos) ) {
                postionAdBean = configBean.getList().get(pos);
            }


            if (postionAdBean != null) {
                templateBeanList = postionAdBean.getTemplate();

                TemplateBean templateBean = templateBeanList.get(0);

                // The tid of the first template chooses the layout: 3 gives banner one, 5 the
                // pager item, 7 the layout that AdManager registers as "locker_battery_one", 9, 13
                // and 11 give the three game layouts, and any other tid gives banner one.
                if (templateBean.getTid() == 3) {
                    defaultLayout = R.layout.adcommon_main_banner_one;
                } else if (templateBean.getTid() == 5) {
                    defaultLayout = R.layout.adcommon_view_ad_pager_item;
                } else if (templateBean.getTid() == 7) {
                    defaultLayout = AdManager.instance(getContext()).getLayouts().get("locker_battery_one");
                } else if (templateBean.getTid() == 9) {
                    defaultLayout = R.layout.adcommon_locker_game_one;
                }else if (templateBean.getTid() == 13) {
                    defaultLayout = R.layout.adcommon_locker_game_panel;
                }else if (templateBean.getTid() == 11) {
                    defaultLayout = R.layout.adcommon_locker_game_page_one;
                }
                 else {
                    defaultLayout = R.layout.adcommon_main_banner_one;
                }
            } else {
                defaultLayout = R.layout.adcommon_view_ad_pager_item;
            }


        } catch (NumberFormatException e) {
            e.printStackTrace();
            defaultLayout = R.layout.adcommon_view_ad_pager_item;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            defaultLayout = R.layout.adcommon_view_ad_pager_item;
        } catch (Exception e) {
            e.printStackTrace();
            defaultLayout = R.layout.adcommon_view_ad_pager_item;
        }
        return defaultLayout;
    }



    /**
     * A null ad leaves the view unchanged, and any exception thrown while binding is caught and
     * printed.
     */
    public void loadViewWithAd(NativeAdInterf ad) {
        try {
            if (ad != null) {

                if(btnAction != null) {
                    Integer btnActionTag = (Integer) btnAction.getTag();
                    LogUtils.e("BDuNativeAd", "adview loadAdViews:" + ad.getId()+" btnActionTag:"+btnActionTag);

                    // The animation restarts on every load whose template set the dynamic flag to
                    // 1.
                    if(btnActionTag != null && btnActionTag == 1){
                        startAnim();
                    }

                }

                if (imgBig != null) {
                    // Clearing the old bitmap first means a view reused for a new ad does not keep
                    // the previous cover while loading or when the new ad has none.
                    imgBig.setImageBitmap(null);
                }

                if (btnAction != null) {
                    btnAction.setText(ad.getAdCallToAction());
                }
                // tvTitle and tvDesc are not null-checked, so a layout without them throws here
                // and skips the image loading below.
                tvTitle.setText(ad.getAdTitle());
                tvDesc.setText(ad.getAdBody());

                if (!TextUtils.isEmpty(ad.getAdCoverImageUrl()) && imgBig != null) {
                    LogUtils.e("ad.getAdCoverImageUrl()",ad.getAdCoverImageUrl());
                    // Picasso loads the image asynchronously and sets it on imgBig when the load
                    // completes.
                    Picasso.with(getContext()).load(ad.getAdCoverImageUrl()).into(imgBig);
                } else if (TextUtils.isEmpty(ad.getAdCoverImageUrl())) {
                    LogUtils.e("ad.getAdCoverImageUrl()","getAdCoverImageUrl.....null...");
                }

                if (!TextUtils.isEmpty(ad.getAdIconUrl()) && imgIcon != null) {
                    Picasso.with(getContext()).load(ad.getAdIconUrl()).into(imgIcon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startAnim() {
        if (actionBtnAnimator == null) {
            // Scales from full size to 75% around the centre, 500 ms per pass; 13 reversing
            // repeats give 14 passes, about 7 seconds, ending back at full size, and
            // setFillAfter(false) keeps it there.
            actionBtnAnimator = new ScaleAnimation(1, 0.75f, 1, 0.75f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            actionBtnAnimator.setRepeatCount(13);
            actionBtnAnimator.setRepeatMode(Animation.REVERSE);
            actionBtnAnimator.setFillAfter(false);
            actionBtnAnimator.setDuration(500);
            actionBtnAnimator.setStartTime(2000);
        }

        // btnAction is used without a null check; loadViewWithAd calls this method only after
        // confirming the button exists.
        btnAction.startAnimation(actionBtnAnimator);

    }

    public void stopAnim() {

        // Cancelling happens only for an animation that has started and not yet ended, so calling
        // this before startAnim or after the pulse finishes does nothing.
        if (actionBtnAnimator != null && actionBtnAnimator.isInitialized() && !actionBtnAnimator.hasEnded()) {
            try {
                actionBtnAnimator.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
