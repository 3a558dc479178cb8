package com.brararel.lottery;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int lt_arrow_down = 2131755468;
        public static final int lt_arrow_right = 2131755469;
        public static final int bg_subsidy = 2131755140;
        public static final int icon_home_good_light = 2131755295;
        public static final int img_subsidy_button = 2131755338;
        public static final int img_subsidy_finger = 2131755339;
        public static final int img_subsidy_text = 2131755340;
        public static final int lt_lucky_alert_title = 2131755470;
        public static final int lt_lucky_alert_top = 2131755471;
        public static final int lt_main_content_bg = 2131755472;
        public static final int lt_main_continue = 2131755473;
        public static final int lt_main_join = 2131755474;
        public static final int lt_main_to_top = 2131755475;
        public static final int lt_reback_close = 2131755476;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomDialog = 2131820779;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] LTImageView = new int[]{R.attr.url};
        public static final int LTImageView_url = 0;

        private styleable() {
        }
    }

    public static final class layout {
        public static final int dialog_lt_config = 2131427477;
        public static final int dialog_lt_lucky = 2131427478;
        public static final int dialog_lt_subsidy = 2131427479;
        public static final int fragment_lt_main = 2131427515;
        public static final int item_lt_content = 2131427551;
        public static final int item_lt_menu = 2131427552;
        public static final int item_lt_options = 2131427553;
        public static final int item_lt_sub_menu = 2131427554;

        private layout() {
        }
    }

    public static final class id {
        public static final int appBarLayout = 2131231008;
        public static final int cdNormal = 2131231084;
        public static final int cdSelected = 2131231085;
        public static final int cd_line = 2131231106;
        public static final int coordinator = 2131231207;
        public static final int cvClickButton = 2131231217;
        public static final int ivArrow = 2131231399;
        public static final int ivClose = 2131231402;
        public static final int ivGoods = 2131231407;
        public static final int ivLight = 2131231409;
        public static final int ivOption = 2131231411;
        public static final int ivStatusContinue = 2131231418;
        public static final int ivToTop = 2131231419;
        public static final int ivTop = 2131231420;
        public static final int iv_close = 2131231451;
        public static final int iv_dialog = 2131231463;
        public static final int iv_float = 2131231476;
        public static final int rcvList = 2131232891;
        public static final int rcvMenu = 2131232892;
        public static final int rcvOptions = 2131232893;
        public static final int rcvSubMenu = 2131232895;
        public static final int refreshLayout = 2131232931;
        public static final int rlClickButton = 2131232949;
        public static final int rlSubsidyButton = 2131232959;
        public static final int topView = 2131233198;
        public static final int tvClickButton = 2131233240;
        public static final int tvGoodsJoinedNumber = 2131233252;
        public static final int tvGoodsName = 2131233253;
        public static final int tvGoodsPrice = 2131233254;
        public static final int tvGoodsTitle = 2131233255;
        public static final int tvSubTitle = 2131233274;
        public static final int tvTitle = 2131233279;
        public static final int tvTitleN = 2131233280;
        public static final int tvTitleNormal = 2131233281;
        public static final int tvTitleSelected = 2131233282;
        public static final int tvTitleY = 2131233283;

        private id() {
        }
    }

    public static final class drawable {
        public static final int shadow_arrow = 2131166352;
        public static final int shape_home_goods_0 = 2131166381;
        public static final int shape_home_goods_1 = 2131166382;
        public static final int shape_home_goods_2 = 2131166383;
        public static final int shape_lt_main_zero_buy = 2131166385;

        private drawable() {
        }
    }

    public static final class attr {
        public static final int url = 2130904041;

        private attr() {
        }
    }
}
