/*
 * Binds one native ad to a configured layout. getDefaultLayout looks up the placement's config by
 * pid, picks its first template and returns that template's layout, falling back to a default.
 * initAttrs colours and sizes the title, description, button and background from that template and
 * shows or hides the ad badge. loadAdViews fills the texts and images from the ad. Template state
 * passes between these methods through fields, so styling takes effect only once getDefaultLayout
 * has set templateBean.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.ads.NativeAd;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.SharedPreferencesUitl;
import com.brinedor.adcommon.Utils;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;
import com.brinedor.adcommon.entity.config.TemplateBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdView extends BaseAdView {
    /**
     * 该类放置每个广告对应的控件, 展示具体的广告
     */
    private String pid_ = null;
    /**
     * Set in getDefaultLayout from the manager's config; postionAdBean and templateBean stay null
     * when pid has no entry.
     */
    ConfigBean configBean = null;
    int lastTimes;
    PostionAdBean postionAdBean = null;
    /**
     * The ad most recently bound by loadAdViews.
     */
    AbsNativeAd ad_;
    TemplateBean templateBean;
    List<TemplateBean> templateBeanList;
    public AdView(Context context) {
        this(context,null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // Recycled in the finally block, also when a step below throws.
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AdView);

            // Styling applies only when the template id is among the manager's known template ids;
            // each colour and size is then applied only if it is present and the view exists in
            // the inflated layout.
            if (templateBean != null && templateBean.getTid() != null && isTemplateId(templateBean.getTid())) {
                String titleColor = templateBean.getTitle().getColor();
                String titleSize = templateBean.getTitle().getFont();
                String backgroundColor = templateBean.getBackground().getColor();
                String descColor = templateBean.getDescription().getColor();
                String descSize = templateBean.getDescription().getFont();
                templateBean.getDescription().getBackground_color();
                String buttonColor = templateBean.getDownload_button().getColor();
                String buttonSize = templateBean.getDownload_button().getFont();
                Integer btnStyle = templateBean.getDownload_button().getDynamic();

                if (titleColor != null && tvTitle != null) {
                    // Color.parseColor accepts forms such as #RRGGBB; a malformed string throws
                    // IllegalArgumentException, which lands in the generic catch and skips the
                    // remaining styling.
                    tvTitle.setTextColor(Color.parseColor(titleColor));
                }
                if (titleSize != null && tvTitle != null) {
                    // Font values are taken as sp sizes, so "14" gives 14sp; a non-numeric value
                    // throws NumberFormatException and stops the remaining steps.
                    tvTitle.setTextSize(Float.parseFloat(titleSize));
                }
                if (descColor != null && tvDesc != null) {
                    tvDesc.setTextColor(Color.parseColor(descColor));
                }
                if (descSize != null && tvDesc != null) {
                    tvDesc.setTextSize(Float.parseFloat(descSize));
                }
                if (tvDesc != null) {
                    tvDesc.getPaint().setFakeBoldText(true);
                }
                if (buttonColor != null && btnAction != null) {
                    btnAction.setTextColor(Color.parseColor(buttonColor));
                }
                if (buttonSize != null && btnAction != null) {
                    btnAction.setTextSize(Float.parseFloat(buttonSize));
                }
                if (btnAction != null) {

                    // The dynamic flag is parked on the button tag; loadAdViews reads it back and
                    // starts the button animation when it is 1.
                    btnAction.setTag(btnStyle);
                }
                if (backgroundColor != null && adContainer != null) {
                    adContainer.setBackgroundColor(Color.parseColor(backgroundColor));
                }
            }
            // ad_icon == 1 compares by value because the Integer is unboxed against an int
            // literal.
            if (templateBean != null && templateBean.getAd_icon() != null && templateBean.getAd_icon() == 1) {
                // Placements whose pid contains insert fall back to the ad image and the others to
                // ad_left, unless the adIcon attribute supplies a resource.
                if(pid_.contains("insert")) {
                    imgAd.setImageResource(typedArray.getResourceId(R.styleable.AdView_adIcon, R.mipmap.ad));
                }else {
                    imgAd.setImageResource(typedArray.getResourceId(R.styleable.AdView_adIcon, R.mipmap.ad_left));
                }
                imgAd.setVisibility(VISIBLE);
            }else{
                imgAd.setVisibility(GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }
    /**
     * 这里设置广告对应的UI集合
     * @param ad 要展示的广告
     */
    @Override
    protected void loadAdViews(AbsNativeAd ad) {
        try {
            // The tag is null when initAttrs never set it, in which case no animation starts.
            Integer btnActionTag = (Integer) btnAction.getTag();
            LogUtils.e("BDuNativeAd","adview loadAdViews:"+ad.getId() + " btnActionTag:"+btnActionTag);
            if (btnActionTag != null && btnActionTag == 1) {
                startAnim();
            }
            ad_=ad;
            if (imgBig != null) {
                // Clearing the old bitmap first keeps a previous ad's cover from showing while the
                // new one downloads.
                imgBig.setImageBitmap(null);
            }
            if (btnAction != null) {
                btnAction.setText(ad.getAdCallToAction());
            }
            if (tvTitle != null) {
                tvTitle.setText(ad.getAdTitle());
            }
            if (tvDesc != null) {
                tvDesc.setText(ad.getAdBody());
            }
            String url = ad.getAdCoverImageUrl();
            if (!TextUtils.isEmpty(url) && imgBig != null) {
                // The SDK image handle is preferred and loaded by the SDK; Picasso loads from the
                // URL only when no handle is available.
                NativeAd.Image image = ad.getFacebookNativeAdImageAdCover();
                if (image != null) {

                    NativeAd.downloadAndDisplayImage(image, imgBig);
                } else {
                    Picasso.with(getContext()).load(ad.getAdCoverImageUrl()).into(imgBig);
                }
            }
            // Splash and insert placements always load the icon through Picasso with
            // CircleTransform, whether or not an SDK handle exists; other placements use the SDK
            // loader when a handle exists and plain Picasso otherwise.
            if (!TextUtils.isEmpty(ad.getAdIconUrl()) && imgIcon != null) {
                NativeAd.Image image = ad.getFacebookNativeAdImageAdIcon();
                if (image != null) {
                    if (position_.contains("splash") || position_.contains("insert")) {
                        Picasso.with(getContext()).load(ad.getAdIconUrl()).transform(new CircleTransform()).into(imgIcon);
                    } else {
                        NativeAd.downloadAndDisplayImage(image, imgIcon);
                    }
                } else {
                    if (position_.contains("splash") || position_.contains("insert")) {
                        Picasso.with(getContext()).load(ad.getAdIconUrl()).transform(new CircleTransform()).into(imgIcon);
                    } else {
                        Picasso.with(getContext()).load(ad.getAdIconUrl()).into(imgIcon);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while binding is logged and leaves the views partly filled.
            e.printStackTrace();
        }

    }

    /**
     * 这里设置对应的默认布局文件
     */
    @Override
    protected int getDefaultLayout(String pid) {
        int layoutRes = R.layout.adcommon_app_lock;
        try {
            pid_ = pid;
            // The stored value is a string; Utils.isNumeric guards the parse, and a missing or
            // non-numeric value gives 0.
            String last_times = SharedPreferencesUitl.getSharedPreferencesString(getContext(), "open_application_times", null);
            if (last_times != null && Utils.isNumeric(last_times)) {
                lastTimes = Integer.parseInt(last_times);
            } else {
                lastTimes = 0;
            }
            configBean = AdManager.instance(getContext()).getConfigBean();
            if (configBean != null && configBean.getList().size() > 0 && configBean.getList().containsKey(pid)) {
                postionAdBean = configBean.getList().get(pid);
            }
            if (postionAdBean != null) {
                templateBeanList = postionAdBean.getTemplate();
                // Only the first template is used; an empty template list throws, which the catch
                // logs, leaving the default layout.
                templateBean = templateBeanList.get(0);
                // Maps the template id to a layout resource through the manager's layout table.
                layoutRes = AdManager.instance(getContext()).getLayouts().get(templateBean.getTid().intValue());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // layoutRes stays adcommon_app_lock unless every lookup succeeded, while pid_ and
        // lastTimes are set before any failure.
        return layoutRes;
    }

    private boolean isTemplateId(int tid) {
        // Checked against the manager's template id collection, with the int boxed for contains.
        return AdManager.instance(getContext()).getTemplateIds().contains(tid);
    }
}
