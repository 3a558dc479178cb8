package com.brararel.savemoney;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int layout_srlBackgroundColor = 2130903650;
        public static final int layout_srlSpinnerStyle = 2130903651;
        public static final int mhPrimaryColor = 2130903723;
        public static final int mhScrollableWhenRefreshing = 2130903724;
        public static final int mhShadowColor = 2130903725;
        public static final int mhShadowRadius = 2130903726;
        public static final int mhShowBezierWave = 2130903727;
        public static final int srlAccentColor = 2130903833;
        public static final int srlAnimatingColor = 2130903834;
        public static final int srlBottomPullUpToCloseRate = 2130903835;
        public static final int srlClassicsSpinnerStyle = 2130903836;
        public static final int srlDisableContentWhenLoading = 2130903837;
        public static final int srlDisableContentWhenRefresh = 2130903838;
        public static final int srlDragRate = 2130903839;
        public static final int srlDrawableArrow = 2130903840;
        public static final int srlDrawableArrowSize = 2130903841;
        public static final int srlDrawableMarginRight = 2130903842;
        public static final int srlDrawableProgress = 2130903843;
        public static final int srlDrawableProgressSize = 2130903844;
        public static final int srlDrawableSize = 2130903845;
        public static final int srlEnableAutoLoadMore = 2130903846;
        public static final int srlEnableClipFooterWhenFixedBehind = 2130903847;
        public static final int srlEnableClipHeaderWhenFixedBehind = 2130903848;
        public static final int srlEnableFooterFollowWhenLoadFinished = 2130903849;
        public static final int srlEnableFooterFollowWhenNoMoreData = 2130903850;
        public static final int srlEnableFooterTranslationContent = 2130903851;
        public static final int srlEnableHeaderTranslationContent = 2130903852;
        public static final int srlEnableHorizontalDrag = 2130903853;
        public static final int srlEnableLastTime = 2130903854;
        public static final int srlEnableLoadMore = 2130903855;
        public static final int srlEnableLoadMoreWhenContentNotFull = 2130903856;
        public static final int srlEnableNestedScrolling = 2130903857;
        public static final int srlEnableOverScrollBounce = 2130903858;
        public static final int srlEnableOverScrollDrag = 2130903859;
        public static final int srlEnablePreviewInEditMode = 2130903860;
        public static final int srlEnablePullToCloseTwoLevel = 2130903861;
        public static final int srlEnablePureScrollMode = 2130903862;
        public static final int srlEnableRefresh = 2130903863;
        public static final int srlEnableScrollContentWhenLoaded = 2130903864;
        public static final int srlEnableScrollContentWhenRefreshed = 2130903865;
        public static final int srlEnableTwoLevel = 2130903866;
        public static final int srlFinishDuration = 2130903867;
        public static final int srlFixedFooterViewId = 2130903868;
        public static final int srlFixedHeaderViewId = 2130903869;
        public static final int srlFloorDuration = 2130903870;
        public static final int srlFloorRate = 2130903871;
        public static final int srlFooterHeight = 2130903872;
        public static final int srlFooterInsetStart = 2130903873;
        public static final int srlFooterMaxDragRate = 2130903874;
        public static final int srlFooterTranslationViewId = 2130903875;
        public static final int srlFooterTriggerRate = 2130903876;
        public static final int srlHeaderHeight = 2130903877;
        public static final int srlHeaderInsetStart = 2130903878;
        public static final int srlHeaderMaxDragRate = 2130903879;
        public static final int srlHeaderTranslationViewId = 2130903880;
        public static final int srlHeaderTriggerRate = 2130903881;
        public static final int srlMaxRate = 2130903882;
        public static final int srlNormalColor = 2130903883;
        public static final int srlPrimaryColor = 2130903884;
        public static final int srlReboundDuration = 2130903885;
        public static final int srlRefreshRate = 2130903886;
        public static final int srlScrollableWhenRefreshing = 2130903887;
        public static final int srlShadowColor = 2130903888;
        public static final int srlShadowRadius = 2130903889;
        public static final int srlShowBezierWave = 2130903890;
        public static final int srlStyle = 2130903891;
        public static final int srlTextFailed = 2130903892;
        public static final int srlTextFinish = 2130903893;
        public static final int srlTextLoading = 2130903894;
        public static final int srlTextNothing = 2130903895;
        public static final int srlTextPulling = 2130903896;
        public static final int srlTextRefreshing = 2130903897;
        public static final int srlTextRelease = 2130903898;
        public static final int srlTextSecondary = 2130903899;
        public static final int srlTextSizeTime = 2130903900;
        public static final int srlTextSizeTitle = 2130903901;
        public static final int srlTextTimeMarginTop = 2130903902;
        public static final int srlTextUpdate = 2130903903;
        public static final int url = 2130904041;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131034191;
        public static final int purple_200 = 2131034466;
        public static final int purple_500 = 2131034467;
        public static final int purple_700 = 2131034468;
        public static final int teal_200 = 2131034575;
        public static final int teal_700 = 2131034576;
        public static final int white = 2131034607;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131165568;
        public static final int progress_style = 2131166335;
        public static final int shape_charge_coupon = 2131166366;
        public static final int shape_dialog_coupon = 2131166369;
        public static final int shape_dialog_coupon_small = 2131166370;
        public static final int shape_dialog_red = 2131166371;
        public static final int shape_dialog_yellow_button = 2131166372;
        public static final int shape_edit_text = 2131166373;
        public static final int shape_edit_text_unfocus = 2131166374;
        public static final int shape_get_charge_dialog = 2131166377;
        public static final int shape_get_charge_dialog2 = 2131166378;
        public static final int shape_mine_phone = 2131166386;
        public static final int shape_my_background = 2131166387;
        public static final int shape_radio_selected = 2131166390;
        public static final int shape_radio_unselected = 2131166391;
        public static final int shape_sm_buy_now = 2131166398;
        public static final int shape_withdraw_item_select = 2131166414;
        public static final int shape_withdraw_item_title = 2131166415;
        public static final int shape_withdraw_item_unselect = 2131166416;
        public static final int sm_charge_pay_type_selector = 2131166418;

        private drawable() {
        }
    }

    public static final class id {
        public static final int FixedBehind = 2131230729;
        public static final int FixedFront = 2131230730;
        public static final int MatchLayout = 2131230732;
        public static final int Scale = 2131230736;
        public static final int Translate = 2131230739;
        public static final int cd_button = 2131231090;
        public static final int cd_button_cancel = 2131231091;
        public static final int cd_button_ok = 2131231092;
        public static final int cd_charge_type_1 = 2131231093;
        public static final int cd_charge_type_2 = 2131231094;
        public static final int cd_content = 2131231097;
        public static final int cd_coupon = 2131231098;
        public static final int cd_coupon2 = 2131231099;
        public static final int cd_coupon_count = 2131231100;
        public static final int cd_goods_list_coupon = 2131231102;
        public static final int cd_item_content = 2131231104;
        public static final int cd_key_content = 2131231105;
        public static final int cd_normal_back = 2131231108;
        public static final int cd_normal_coupon = 2131231109;
        public static final int cd_record = 2131231112;
        public static final int cd_search = 2131231114;
        public static final int cd_search_content = 2131231115;
        public static final int cd_zero_back = 2131231120;
        public static final int chargeItemView = 2131231126;
        public static final int cvAvatar = 2131231216;
        public static final int cvOption = 2131231218;
        public static final int cvPayType = 2131231219;
        public static final int et_search = 2131231285;
        public static final int fl_button = 2131231309;
        public static final int home_icons_view = 2131231350;
        public static final int ivAvatar = 2131231400;
        public static final int ivCharges = 2131231401;
        public static final int ivClose = 2131231402;
        public static final int ivCopy = 2131231403;
        public static final int ivCount = 2131231404;
        public static final int ivCustomerService = 2131231405;
        public static final int ivMyOrder = 2131231410;
        public static final int ivPay = 2131231412;
        public static final int ivPaySelected = 2131231413;
        public static final int ivRecord = 2131231414;
        public static final int ivRule = 2131231416;
        public static final int ivSetting = 2131231417;
        public static final int iv_banner = 2131231426;
        public static final int iv_btn = 2131231436;
        public static final int iv_charge_type_1 = 2131231444;
        public static final int iv_charge_type_2 = 2131231445;
        public static final int iv_close = 2131231451;
        public static final int iv_dialog = 2131231463;
        public static final int iv_float = 2131231476;
        public static final int iv_goods_image = 2131231478;
        public static final int iv_home_big_icon = 2131231480;
        public static final int iv_home_icon = 2131231481;
        public static final int iv_home_top = 2131231482;
        public static final int iv_item_content = 2131231488;
        public static final int iv_normal_image = 2131231506;
        public static final int iv_pay_btn = 2131231513;
        public static final int iv_shop_type = 2131231535;
        public static final int llAvatar = 2131232581;
        public static final int llCharges = 2131232582;
        public static final int llCount = 2131232583;
        public static final int llCustomerService = 2131232584;
        public static final int llDetail = 2131232585;
        public static final int llMyOrder = 2131232588;
        public static final int llPhoneLogin = 2131232589;
        public static final int llRecord = 2131232590;
        public static final int llRule = 2131232591;
        public static final int llSetting = 2131232592;
        public static final int llWithdrawDetail = 2131232593;
        public static final int llWithdrawViews = 2131232595;
        public static final int ll_content = 2131232601;
        public static final int ll_coupon = 2131232603;
        public static final int ll_coupon_1 = 2131232604;
        public static final int ll_coupon_2 = 2131232605;
        public static final int ll_discount = 2131232607;
        public static final int ll_money_back = 2131232620;
        public static final int myChange = 2131232726;
        public static final int pbWithdrawProgress = 2131232829;
        public static final int rbPay = 2131232888;
        public static final int rbWithdrawItem = 2131232889;
        public static final int rcvCountItem = 2131232890;
        public static final int rcvPayChannel = 2131232894;
        public static final int rcv_item = 2131232897;
        public static final int rcv_list = 2131232898;
        public static final int rcv_normal_center = 2131232900;
        public static final int refresh_layout = 2131232932;
        public static final int rlInfo = 2131232954;
        public static final int rlLogin = 2131232955;
        public static final int rlWithdraw = 2131232963;
        public static final int rlWithdrawProgress = 2131232964;
        public static final int rl_btn = 2131232968;
        public static final int rl_content = 2131232972;
        public static final int srl_classics_arrow = 2131233113;
        public static final int srl_classics_center = 2131233114;
        public static final int srl_classics_progress = 2131233115;
        public static final int srl_classics_title = 2131233116;
        public static final int srl_classics_update = 2131233117;
        public static final int srl_tag = 2131233119;
        public static final int tab_layout = 2131233133;
        public static final int top_view = 2131233201;
        public static final int tvAccount = 2131233235;
        public static final int tvAccountLevel = 2131233236;
        public static final int tvChangeCount = 2131233237;
        public static final int tvCharge = 2131233238;
        public static final int tvCharges = 2131233239;
        public static final int tvContinue = 2131233242;
        public static final int tvCount = 2131233244;
        public static final int tvCustomerService = 2131233246;
        public static final int tvGotoCheck = 2131233256;
        public static final int tvMyOrder = 2131233260;
        public static final int tvObtainedChangeCount = 2131233261;
        public static final int tvPayName = 2131233263;
        public static final int tvPhoneNumber = 2131233264;
        public static final int tvRecord = 2131233265;
        public static final int tvRule = 2131233272;
        public static final int tvSetting = 2131233273;
        public static final int tvTitle = 2131233279;
        public static final int tvWaitChangeCount = 2131233285;
        public static final int tvWithdraw = 2131233287;
        public static final int tvWithdrawDetail = 2131233288;
        public static final int tvWithdrawItem = 2131233289;
        public static final int tvWithdrawProgress = 2131233290;
        public static final int tv_charge_type_1 = 2131233317;
        public static final int tv_charge_type_2 = 2131233318;
        public static final int tv_content = 2131233332;
        public static final int tv_coupon = 2131233340;
        public static final int tv_coupon_1_value = 2131233341;
        public static final int tv_coupon_2_buy = 2131233342;
        public static final int tv_coupon_2_value = 2131233343;
        public static final int tv_coupon_count = 2131233344;
        public static final int tv_discount = 2131233356;
        public static final int tv_goods_name = 2131233380;
        public static final int tv_home_icon = 2131233382;
        public static final int tv_home_icon_sub = 2131233383;
        public static final int tv_hours = 2131233384;
        public static final int tv_item_content = 2131233390;
        public static final int tv_login_mobile = 2131233396;
        public static final int tv_mins = 2131233418;
        public static final int tv_money_back = 2131233420;
        public static final int tv_normal_back = 2131233429;
        public static final int tv_normal_coupon = 2131233430;
        public static final int tv_normal_goods_name = 2131233431;
        public static final int tv_normal_goods_price = 2131233432;
        public static final int tv_normal_sales = 2131233433;
        public static final int tv_price = 2131233447;
        public static final int tv_price_buy = 2131233448;
        public static final int tv_price_new = 2131233449;
        public static final int tv_price_old = 2131233450;
        public static final int tv_rule = 2131233464;
        public static final int tv_sales = 2131233465;
        public static final int tv_seconds = 2131233466;
        public static final int tv_shop_name = 2131233474;
        public static final int wivDiamond = 2131233579;
        public static final int wivRed = 2131233580;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_get_charge = 2131427464;
        public static final int dialog_sm_cash_back = 2131427493;
        public static final int dialog_sm_cash_back_double = 2131427494;
        public static final int dialog_sm_config = 2131427495;
        public static final int dialog_sm_copy_handler = 2131427496;
        public static final int dialog_sm_mobile_charge_back = 2131427497;
        public static final int dialog_sm_tao_key = 2131427498;
        public static final int fragment_save_money = 2131427519;
        public static final int fragment_sm_mobile_charge = 2131427522;
        public static final int fragment_withdraw_sm = 2131427530;
        public static final int item_home_big_icons_sub = 2131427539;
        public static final int item_home_head = 2131427540;
        public static final int item_home_icons = 2131427541;
        public static final int item_home_icons_sub = 2131427542;
        public static final int item_home_normal_buy = 2131427543;
        public static final int item_home_normal_buy_goods = 2131427544;
        public static final int item_home_search = 2131427545;
        public static final int item_home_tab = 2131427546;
        public static final int item_home_zero_buy = 2131427547;
        public static final int item_home_zero_buy_goods = 2131427548;
        public static final int item_pay_channel = 2131427560;
        public static final int item_withdraw_sm = 2131427590;
        public static final int layout_edit_text = 2131427865;
        public static final int layout_withdraw_item = 2131427875;
        public static final int layout_withdraw_item2 = 2131427876;
        public static final int rcv_charge_type_item = 2131427957;
        public static final int srl_classics_footer = 2131427968;
        public static final int srl_classics_header = 2131427969;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int bg_get_charge = 2131755137;
        public static final int dialog_cash_back_bg = 2131755172;
        public static final int dialog_cash_back_double_btn = 2131755173;
        public static final int dialog_cash_back_double_top = 2131755174;
        public static final int dialog_cash_double_bg = 2131755175;
        public static final int dialog_copy_handler_top = 2131755179;
        public static final int dialog_limit_close = 2131755186;
        public static final int dialog_mobile_charge_back_btn = 2131755197;
        public static final int dialog_tao_key_btn = 2131755225;
        public static final int dialog_tao_key_top = 2131755226;
        public static final int icon_ali_pay = 2131755283;
        public static final int icon_avatar = 2131755285;
        public static final int icon_check_right = 2131755288;
        public static final int icon_copy = 2131755291;
        public static final int icon_coupons = 2131755292;
        public static final int icon_customer_service = 2131755293;
        public static final int icon_dy_coin = 2131755294;
        public static final int icon_mine_phone = 2131755296;
        public static final int icon_order = 2131755298;
        public static final int icon_record = 2131755299;
        public static final int icon_rule = 2131755301;
        public static final int icon_save_money_buy_now = 2131755302;
        public static final int icon_save_money_home_0 = 2131755303;
        public static final int icon_save_money_home_1 = 2131755304;
        public static final int icon_save_money_home_2 = 2131755305;
        public static final int icon_save_money_home_3 = 2131755306;
        public static final int icon_save_money_home_4 = 2131755307;
        public static final int icon_save_money_home_5 = 2131755308;
        public static final int icon_save_money_home_6 = 2131755309;
        public static final int icon_save_money_home_7 = 2131755310;
        public static final int icon_save_money_home_8 = 2131755311;
        public static final int icon_save_money_home_9 = 2131755312;
        public static final int icon_save_money_home_top = 2131755313;
        public static final int icon_save_money_reback = 2131755314;
        public static final int icon_save_money_search = 2131755315;
        public static final int icon_save_money_zero_limit = 2131755316;
        public static final int icon_set = 2131755317;
        public static final int icon_sm_activity_0 = 2131755319;
        public static final int icon_sm_activity_1 = 2131755320;
        public static final int icon_taobao = 2131755331;
        public static final int icon_taobao_type_0 = 2131755332;
        public static final int icon_tianmao = 2131755333;
        public static final int icon_title_left = 2131755334;
        public static final int icon_title_right = 2131755335;
        public static final int icon_wechat_pay = 2131755336;
        public static final int sm_charge_buy = 2131755600;
        public static final int sm_charge_buy_text = 2131755601;
        public static final int sm_charge_coupon = 2131755602;
        public static final int sm_charge_record = 2131755603;
        public static final int sm_charge_tag = 2131755604;
        public static final int sm_charge_top_bg = 2131755605;
        public static final int sm_charge_warn = 2131755606;
        public static final int srl_component_falsify = 2131755608;
        public static final int srl_content_empty = 2131755609;
        public static final int srl_footer_failed = 2131755610;
        public static final int srl_footer_finish = 2131755611;
        public static final int srl_footer_loading = 2131755612;
        public static final int srl_footer_nothing = 2131755613;
        public static final int srl_footer_pulling = 2131755614;
        public static final int srl_footer_refreshing = 2131755615;
        public static final int srl_footer_release = 2131755616;
        public static final int srl_header_failed = 2131755617;
        public static final int srl_header_finish = 2131755618;
        public static final int srl_header_loading = 2131755619;
        public static final int srl_header_pulling = 2131755620;
        public static final int srl_header_refreshing = 2131755621;
        public static final int srl_header_release = 2131755622;
        public static final int srl_header_secondary = 2131755623;
        public static final int srl_header_update = 2131755624;
        public static final int withdraw_button = 2131755721;
        public static final int withdraw_diamond_v2 = 2131755722;
        public static final int withdraw_red_v2 = 2131755729;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomDialog = 2131820779;
        public static final int SmartRefreshStyle = 2131820884;
        public static final int Theme_EarnMore = 2131821012;
        public static final int VerifyEditText = 2131821117;
        public static final int withdrawProgressBarStyle = 2131821363;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] BallPulseFooter = {2130903834, 2130903836, 2130903883};
        public static final int BallPulseFooter_srlAnimatingColor = 0;
        public static final int BallPulseFooter_srlClassicsSpinnerStyle = 1;
        public static final int BallPulseFooter_srlNormalColor = 2;
        public static final int[] BezierRadarHeader = {2130903833, 2130903853, 2130903884};
        public static final int BezierRadarHeader_srlAccentColor = 0;
        public static final int BezierRadarHeader_srlEnableHorizontalDrag = 1;
        public static final int BezierRadarHeader_srlPrimaryColor = 2;
        public static final int[] ClassicsFooter = {2130903833, 2130903836, 2130903840, 2130903841, 2130903842, 2130903843, 2130903844, 2130903845, 2130903867, 2130903884, 2130903892, 2130903893, 2130903894, 2130903895, 2130903896, 2130903897, 2130903898, 2130903901};
        public static final int ClassicsFooter_srlAccentColor = 0;
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsFooter_srlDrawableArrow = 2;
        public static final int ClassicsFooter_srlDrawableArrowSize = 3;
        public static final int ClassicsFooter_srlDrawableMarginRight = 4;
        public static final int ClassicsFooter_srlDrawableProgress = 5;
        public static final int ClassicsFooter_srlDrawableProgressSize = 6;
        public static final int ClassicsFooter_srlDrawableSize = 7;
        public static final int ClassicsFooter_srlFinishDuration = 8;
        public static final int ClassicsFooter_srlPrimaryColor = 9;
        public static final int ClassicsFooter_srlTextFailed = 10;
        public static final int ClassicsFooter_srlTextFinish = 11;
        public static final int ClassicsFooter_srlTextLoading = 12;
        public static final int ClassicsFooter_srlTextNothing = 13;
        public static final int ClassicsFooter_srlTextPulling = 14;
        public static final int ClassicsFooter_srlTextRefreshing = 15;
        public static final int ClassicsFooter_srlTextRelease = 16;
        public static final int ClassicsFooter_srlTextSizeTitle = 17;
        public static final int[] ClassicsHeader = {2130903833, 2130903836, 2130903840, 2130903841, 2130903842, 2130903843, 2130903844, 2130903845, 2130903854, 2130903867, 2130903884, 2130903892, 2130903893, 2130903894, 2130903896, 2130903897, 2130903898, 2130903899, 2130903900, 2130903901, 2130903902, 2130903903};
        public static final int ClassicsHeader_srlAccentColor = 0;
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsHeader_srlDrawableArrow = 2;
        public static final int ClassicsHeader_srlDrawableArrowSize = 3;
        public static final int ClassicsHeader_srlDrawableMarginRight = 4;
        public static final int ClassicsHeader_srlDrawableProgress = 5;
        public static final int ClassicsHeader_srlDrawableProgressSize = 6;
        public static final int ClassicsHeader_srlDrawableSize = 7;
        public static final int ClassicsHeader_srlEnableLastTime = 8;
        public static final int ClassicsHeader_srlFinishDuration = 9;
        public static final int ClassicsHeader_srlPrimaryColor = 10;
        public static final int ClassicsHeader_srlTextFailed = 11;
        public static final int ClassicsHeader_srlTextFinish = 12;
        public static final int ClassicsHeader_srlTextLoading = 13;
        public static final int ClassicsHeader_srlTextPulling = 14;
        public static final int ClassicsHeader_srlTextRefreshing = 15;
        public static final int ClassicsHeader_srlTextRelease = 16;
        public static final int ClassicsHeader_srlTextSecondary = 17;
        public static final int ClassicsHeader_srlTextSizeTime = 18;
        public static final int ClassicsHeader_srlTextSizeTitle = 19;
        public static final int ClassicsHeader_srlTextTimeMarginTop = 20;
        public static final int ClassicsHeader_srlTextUpdate = 21;
        public static final int[] MaterialHeader = {2130903723, 2130903724, 2130903725, 2130903726, 2130903727, 2130903884, 2130903887, 2130903888, 2130903889, 2130903890};
        public static final int MaterialHeader_mhPrimaryColor = 0;
        public static final int MaterialHeader_mhScrollableWhenRefreshing = 1;
        public static final int MaterialHeader_mhShadowColor = 2;
        public static final int MaterialHeader_mhShadowRadius = 3;
        public static final int MaterialHeader_mhShowBezierWave = 4;
        public static final int MaterialHeader_srlPrimaryColor = 5;
        public static final int MaterialHeader_srlScrollableWhenRefreshing = 6;
        public static final int MaterialHeader_srlShadowColor = 7;
        public static final int MaterialHeader_srlShadowRadius = 8;
        public static final int MaterialHeader_srlShowBezierWave = 9;
        public static final int[] SMImageView = {2130904041};
        public static final int SMImageView_url = 0;
        public static final int[] SmartRefreshLayout = {16842986, 16842987, 2130903833, 2130903837, 2130903838, 2130903839, 2130903846, 2130903847, 2130903848, 2130903849, 2130903850, 2130903851, 2130903852, 2130903855, 2130903856, 2130903857, 2130903858, 2130903859, 2130903860, 2130903862, 2130903863, 2130903864, 2130903865, 2130903868, 2130903869, 2130903872, 2130903873, 2130903874, 2130903875, 2130903876, 2130903877, 2130903878, 2130903879, 2130903880, 2130903881, 2130903884, 2130903885};
        public static final int[] SmartRefreshLayout_Layout = {2130903650, 2130903651};
        public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;
        public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;
        public static final int SmartRefreshLayout_android_clipChildren = 0;
        public static final int SmartRefreshLayout_android_clipToPadding = 1;
        public static final int SmartRefreshLayout_srlAccentColor = 2;
        public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 3;
        public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 4;
        public static final int SmartRefreshLayout_srlDragRate = 5;
        public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 6;
        public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 7;
        public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 8;
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 9;
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 10;
        public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 11;
        public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 12;
        public static final int SmartRefreshLayout_srlEnableLoadMore = 13;
        public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 14;
        public static final int SmartRefreshLayout_srlEnableNestedScrolling = 15;
        public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 16;
        public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 17;
        public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 18;
        public static final int SmartRefreshLayout_srlEnablePureScrollMode = 19;
        public static final int SmartRefreshLayout_srlEnableRefresh = 20;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 21;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 22;
        public static final int SmartRefreshLayout_srlFixedFooterViewId = 23;
        public static final int SmartRefreshLayout_srlFixedHeaderViewId = 24;
        public static final int SmartRefreshLayout_srlFooterHeight = 25;
        public static final int SmartRefreshLayout_srlFooterInsetStart = 26;
        public static final int SmartRefreshLayout_srlFooterMaxDragRate = 27;
        public static final int SmartRefreshLayout_srlFooterTranslationViewId = 28;
        public static final int SmartRefreshLayout_srlFooterTriggerRate = 29;
        public static final int SmartRefreshLayout_srlHeaderHeight = 30;
        public static final int SmartRefreshLayout_srlHeaderInsetStart = 31;
        public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 32;
        public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 33;
        public static final int SmartRefreshLayout_srlHeaderTriggerRate = 34;
        public static final int SmartRefreshLayout_srlPrimaryColor = 35;
        public static final int SmartRefreshLayout_srlReboundDuration = 36;
        public static final int[] TwoLevelHeader = {2130903835, 2130903861, 2130903863, 2130903866, 2130903870, 2130903871, 2130903882, 2130903886};
        public static final int TwoLevelHeader_srlBottomPullUpToCloseRate = 0;
        public static final int TwoLevelHeader_srlEnablePullToCloseTwoLevel = 1;
        public static final int TwoLevelHeader_srlEnableRefresh = 2;
        public static final int TwoLevelHeader_srlEnableTwoLevel = 3;
        public static final int TwoLevelHeader_srlFloorDuration = 4;
        public static final int TwoLevelHeader_srlFloorRate = 5;
        public static final int TwoLevelHeader_srlMaxRate = 6;
        public static final int TwoLevelHeader_srlRefreshRate = 7;

        private styleable() {
        }
    }
}
