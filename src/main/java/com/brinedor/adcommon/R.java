package com.brinedor.adcommon;

public final class R {

    public static final class attr {
        public static final int adIcon = 2130771970;
        public static final int adIconAdViewPager = 2130771979;
        public static final int bottomLayoutSlidePadding = 2130771976;
        public static final int bottomLayoutSlidePaddingAdViewPager = 2130771985;
        public static final int containerBackground = 2130771971;
        public static final int containerBackgroundAdViewPager = 2130771980;
        public static final int customLayout = 2130771975;
        public static final int customLayoutAdViewPager = 2130771984;
        public static final int dsecColor = 2130771969;
        public static final int dsecColorAdViewPager = 2130771978;
        public static final int isShowIcon = 2130771973;
        public static final int isShowIconAdViewPager = 2130771982;
        public static final int isShowIndicatorViewPager = 2130771988;
        public static final int picRadio = 2130771972;
        public static final int picRadioAdViewPager = 2130771981;
        public static final int pid = 2130771974;
        public static final int pidAdViewPager = 2130771983;
        public static final int pstsDividerColor = 2130771998;
        public static final int pstsDividerPadding = 2130772001;
        public static final int pstsIndicatorColor = 2130771996;
        public static final int pstsIndicatorHeight = 2130771999;
        public static final int pstsScrollOffset = 2130772003;
        public static final int pstsShouldExpand = 2130772005;
        public static final int pstsTabBackground = 2130772004;
        public static final int pstsTabPaddingLeftRight = 2130772002;
        public static final int pstsTextAllCaps = 2130772006;
        public static final int pstsUnderlineColor = 2130771997;
        public static final int pstsUnderlineHeight = 2130772000;
        public static final int selectedCircleColorViewPager = 2130771986;
        public static final int titleColor = 2130771968;
        public static final int titleColorAdViewPager = 2130771977;
        public static final int typeface = 2130771995;
        public static final int unSelectedCircleColorViewPager = 2130771987;
        public static final int viewRadioViewPager = 2130771989;
    }

    public static final class color {
        public static final int background_tab_pressed = 2131361793;
        public static final int transparent_30p = 2131361805;
    }

    public static final class drawable {
        public static final int ad_action_btn = 2130837504;
        public static final int ad_action_hollow_btn = 2130837505;
        public static final int ad_action_large_corner_btn = 2130837506;
        public static final int ad_action_large_corner_gray_btn = 2130837507;
        public static final int background_tab = 2130837508;
        public static final int bg_ad_frame = 2130837509;
        public static final int bg_banner_right_bt_corner = 2130837510;
        public static final int bg_banner_right_bt_corner_orange = 2130837511;
        public static final int bg_banner_right_bt_corner_red = 2130837512;
        public static final int bg_banner_right_bt_no_corner = 2130837513;
        public static final int corner_ad = 2130837521;
    }

    public static final class id {
        public static final int ad_btn = 2131427328;
        public static final int ad_container = 2131427329;
        public static final int ad_image_big = 2131427330;
        public static final int ad_img_icon = 2131427331;
        public static final int ad_layout_botoom = 2131427332;
        public static final int ad_tag = 2131427333;
        public static final int ad_tv_desc = 2131427334;
        public static final int ad_tv_title = 2131427335;
        public static final int adview_parent = 2131427373;
        public static final int appinstall_app_icon = 2131427362;
        public static final int appinstall_body = 2131427365;
        public static final int appinstall_call_to_action = 2131427369;
        public static final int appinstall_headline = 2131427363;
        public static final int appinstall_image = 2131427366;
        public static final int appinstall_price = 2131427367;
        public static final int appinstall_stars = 2131427364;
        public static final int appinstall_store = 2131427368;
        public static final int contentad_advertiser = 2131427361;
        public static final int indicator = 2131427375;
        public static final int ll_ad_img_icon = 2131427372;
        public static final int rel_img = 2131427370;
        public static final int rl_image_icon = 2131427371;
        public static final int roboto_bold = 2131427337;
        public static final int roboto_light = 2131427338;
        public static final int roboto_medium = 2131427339;
        public static final int roboto_regular = 2131427340;
        public static final int view_pager = 2131427374;
    }

    public static final class layout {
        public static final int adcommon_admob_content_style = 2130968580;
        public static final int adcommon_admob_install_style = 2130968581;
        public static final int adcommon_app_lock = 2130968582;
        public static final int adcommon_app_lock_one = 2130968583;
        public static final int adcommon_app_widget_download = 2130968584;
        public static final int adcommon_locker_battery_one = 2130968585;
        public static final int adcommon_locker_game_one = 2130968586;
        public static final int adcommon_locker_game_page_one = 2130968587;
        public static final int adcommon_locker_game_panel = 2130968588;
        public static final int adcommon_main_banner_one = 2130968589;
        public static final int adcommon_main_banner_two = 2130968590;
        public static final int adcommon_main_big_one = 2130968591;
        public static final int adcommon_splash_one = 2130968592;
        public static final int adcommon_splash_two = 2130968593;
        public static final int adcommon_view_ad_pager = 2130968594;
        public static final int adcommon_view_ad_pager_item = 2130968595;
        public static final int adcommon_view_ad_pager_locker_item = 2130968596;
        public static final int adcommon_view_auto_ad_pager = 2130968597;
    }

    public static final class mipmap {
        public static final int ad = 2130903040;
        public static final int ad_left = 2130903041;
        public static final int dot2 = 2130903050;
        public static final int gr_ad_1 = 2130903054;
        public static final int icon_splash_ad_bg = 2130903063;
        public static final int icon_splash_ad_heise = 2130903064;
    }

    public static final class string {
        public static final int ad_position_a_chajian_widget_download = 2131230738;
    }

    public static final class styleable {
        public static final int[] AdView = {R.attr.titleColor, R.attr.dsecColor, R.attr.adIcon, R.attr.containerBackground, R.attr.picRadio, R.attr.isShowIcon, R.attr.pid, R.attr.customLayout, R.attr.bottomLayoutSlidePadding};
        public static final int AdView_adIcon = 2;
        public static final int AdView_bottomLayoutSlidePadding = 8;
        public static final int AdView_containerBackground = 3;
        public static final int AdView_customLayout = 7;
        public static final int AdView_dsecColor = 1;
        public static final int AdView_isShowIcon = 5;
        public static final int AdView_picRadio = 4;
        public static final int AdView_pid = 6;
        public static final int AdView_titleColor = 0;
        public static final int[] AdViewPager = {R.attr.titleColorAdViewPager, R.attr.dsecColorAdViewPager, R.attr.adIconAdViewPager, R.attr.containerBackgroundAdViewPager, R.attr.picRadioAdViewPager, R.attr.isShowIconAdViewPager, R.attr.pidAdViewPager, R.attr.customLayoutAdViewPager, R.attr.bottomLayoutSlidePaddingAdViewPager, R.attr.selectedCircleColorViewPager, R.attr.unSelectedCircleColorViewPager, R.attr.isShowIndicatorViewPager, R.attr.viewRadioViewPager};
        public static final int AdViewPager_adIconAdViewPager = 2;
        public static final int AdViewPager_bottomLayoutSlidePaddingAdViewPager = 8;
        public static final int AdViewPager_containerBackgroundAdViewPager = 3;
        public static final int AdViewPager_customLayoutAdViewPager = 7;
        public static final int AdViewPager_dsecColorAdViewPager = 1;
        public static final int AdViewPager_isShowIconAdViewPager = 5;
        public static final int AdViewPager_isShowIndicatorViewPager = 11;
        public static final int AdViewPager_picRadioAdViewPager = 4;
        public static final int AdViewPager_pidAdViewPager = 6;
        public static final int AdViewPager_selectedCircleColorViewPager = 9;
        public static final int AdViewPager_titleColorAdViewPager = 0;
        public static final int AdViewPager_unSelectedCircleColorViewPager = 10;
        public static final int AdViewPager_viewRadioViewPager = 12;
        public static final int[] RobotoTextView = {R.attr.typeface};
        public static final int RobotoTextView_typeface = 0;
        public static final int[] TabPagerIndicator = {R.attr.pstsIndicatorColor, R.attr.pstsUnderlineColor, R.attr.pstsDividerColor, R.attr.pstsIndicatorHeight, R.attr.pstsUnderlineHeight, R.attr.pstsDividerPadding, R.attr.pstsTabPaddingLeftRight, R.attr.pstsScrollOffset, R.attr.pstsTabBackground, R.attr.pstsShouldExpand, R.attr.pstsTextAllCaps};
        public static final int TabPagerIndicator_pstsDividerColor = 2;
        public static final int TabPagerIndicator_pstsDividerPadding = 5;
        public static final int TabPagerIndicator_pstsIndicatorColor = 0;
        public static final int TabPagerIndicator_pstsIndicatorHeight = 3;
        public static final int TabPagerIndicator_pstsScrollOffset = 7;
        public static final int TabPagerIndicator_pstsShouldExpand = 9;
        public static final int TabPagerIndicator_pstsTabBackground = 8;
        public static final int TabPagerIndicator_pstsTabPaddingLeftRight = 6;
        public static final int TabPagerIndicator_pstsTextAllCaps = 10;
        public static final int TabPagerIndicator_pstsUnderlineColor = 1;
        public static final int TabPagerIndicator_pstsUnderlineHeight = 4;
    }
}
