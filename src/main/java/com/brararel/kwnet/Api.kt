/*
 * Gathers the app's address and storage constants in one place: relative endpoint paths under App,
 * image URLs under Image, web-page URLs under H5, and saved user data and feature switches under
 * SP. App and H5 choose their base addresses from isDebug at the moment each nested object is
 * first touched. H5.privacy also reads SP.storeSwitch at that same moment, so both flags must be
 * set before that first access to take effect. Image builds every URL from one fixed prefix
 * through getUrl. SP keeps nothing in memory: each property goes straight to the default SPUtils
 * store, so values survive restarts and every caller sees the same data.
 */
package com.brararel.kwnet

import com.blankj.utilcode.util.SPUtils

/**
 * Besides isDebug, this object holds no state of its own. Each nested object is a separate
 * singleton that Kotlin initialises on its own first access, not when Api itself is touched. That
 * is why the moment of first access decides which address App and H5 pick.
 */
object Api {
    //是否测试
    var isDebug = true

    /**
     * Every member except host and lotteryHasAdd is a compile-time constant. Kotlin copies const
     * vals into the calling code when it is compiled, so a changed path reaches another module
     * only after that module is rebuilt. The paths carry no scheme or domain, unlike host and
     * ossHost.
     */
    object App {

        /**
         * This is evaluated once, when App is first accessed: with isDebug true it holds the test
         * address, otherwise the production one. Changing isDebug afterwards leaves host
         * unchanged. Because host is a var, code can still reassign it directly, and anything that
         * reads it later sees the new value.
         */
        var host = if (isDebug) {
            "http://test-api.example"
        } else {
            "https://api.example"
        }

        /**
         * This is a plain in-memory flag that starts as true. Unlike the SP values it is never
         * saved, so every process restart brings it back to true.
         */
        var lotteryHasAdd = true
        /*app配置*/
        const val appVersion = "config/appVersion"
        /**
         * Most paths start with a slash. appVersion just above is the exception and has none, so
         * anything that joins it to a base address receives it exactly as written.
         */
        const val switch_ = "/config/getAppSwitch"

        /*用户*/
        const val login = "/user/user/login"
        /**
         * The user paths share the /user/user prefix. If a path changes on the server, only the
         * string here needs editing; the constant's name can stay as it is, because outside the
         * code only the string value matters.
         */
        const val getVerificationCode = "/user/user/sendCode"
        /**
         * The constant's name and its path differ: phoneLogin resolves to phoneBind. Search by the
         * path string when matching these constants to server routes.
         */
        const val phoneLogin = "/user/user/phoneBind"
        const val delete = "/user/user/delete"
        const val isNewDevice = "/user/user/isNewDevice"
        const val getAccountBalance = "/user/user/getAccountBalance"
        /**
         * setUserEcpm and setUserEcpmV2 differ only by the /V2 segment. Both remain defined, so
         * each caller picks one explicitly.
         */
        const val setUserEcpm = "/user/user/setUserEcpm"
        const val setUserEcpmV2 = "/user/user/V2/setUserEcpm"
        const val getDrawSpace = "/user/user/getDrawSpace"
        const val getAdvertisingConfig = "/user/user/getAdvertisingConfig"
        const val getIndexUser = "/user/user/getIndexUser"
        const val unbindPhone = "/user/user/unbindPhone"
        /**
         * The grouping comments only sort the constants; the first path segment is what counts.
         * This entry and the jackpot and sign entries near it resolve under /reward even though
         * they are listed with the user paths. adCount and signInWithdraw resolve under /pay.
         */
        const val getRewardToUser = "/reward/jackpot/getRewardToUser"
        const val sign_page = "/reward/sign/pageV1"
        const val sign_user = "/reward/sign/user"
        const val adCount = "/pay/withdraw/adCount"
        const val signInWithdraw = "/pay/withdraw/signInWithdraw"
        /**
         * The two push-binding paths share /user/jg/. factoryPushBind's name and its
         * addFactoryBindUser path differ.
         */
        const val addJGBindUser = "/user/jg/addJGBindUser"
        const val factoryPushBind = "/user/jg/addFactoryBindUser"
        const val getWinningAwardByUser = "/reward/jackpot/getWinningAwardByUser"

        /*首页*/
        const val decideCountEcpm = "/reward/home/decideCountEcpm"

        /**
         * The home paths all resolve under /reward/home. behaviour below has its own top-level
         * /behaviour segment.
         */
        const val newUserToReceive = "/reward/home/newUserToReceive"
        const val barrageAllReward = "/reward/home/barrageAllReward"
        const val barragePortionReward = "/reward/home/barragePortionReward"
        const val barrageReward = "/reward/home/barrageReward"
        const val aroundToReceive = "/reward/home/aroundToReceive"

        const val behaviour = "/behaviour/addUserBehavior"

        /*福利*/
        const val getTaskToReceive = "/reward/to/getTaskToReceive"
        /**
         * The welfare group mixes prefixes: this entry and aroundAllReward sit under /reward/home,
         * while the rest use /reward/to or /reward/video.
         */
        const val aroundRedReward = "/reward/home/aroundRedReward"
        const val subjectReward = "/reward/video/subjectReward"
        const val aroundAllReward = "/reward/home/aroundAllReward"
        /**
         * aroundConfig resolves to getAroundConfig; the constant's name drops the get that the
         * path keeps.
         */
        const val aroundConfig = "/reward/to/getAroundConfig"
        const val getContinueReward = "/reward/to/getContinueReward"
        const val extraCashBackReward = "/reward/to/extraCashBackReward"

        /**
         * The three task paths share /reward/task. getTaskList maps to getDayList, so the
         * constant's name does not reveal the last segment of its path.
         */
        const val getClockInList = "/reward/task/getClockInList"
        const val getStayCountList = "/reward/task/getStayCountList"
        const val getTaskList = "/reward/task/getDayList"


        /*福利页弹窗*/
        const val newUserAmount = "/reward/home/newUserAmount"
        /**
         * These popup paths share the /reward/home prefix with newUserAmount and guidThreshold
         * around them.
         */
        const val boxToReceive = "/reward/home/boxToReceive"
        const val aroundBox = "/reward/home/aroundBox"
        const val guidThreshold = "/reward/home/guidThreshold"

        /*签到统计*/
        const val getPushSwitchByUser = "/user/user/getPushSwitchByUser"
        const val addOrModifyUserPushSwitch = "/user/user/addOrModifyUserPushSwitch"


        /*刮刮乐*/
        const val getToDiamond = "/reward/to/getToDiamond"
        /**
         * Both entries in this group use the /reward/to prefix, the same one as the welfare paths
         * above.
         */
        const val getTotalReward = "/reward/to/getTotalReward"
        /*Top*/
        const val topTab = "/pay/withdraw/topTab"
        /*提现首页*/
        const val tomorrowWithdraw = "/pay/withdraw/tab"
        /**
         * This points to the V2 variant; no unversioned chanceWithdraw path is defined here. The
         * tomorrowWithdraw constant just above resolves to /pay/withdraw/tab, whose last segment
         * does not follow from its name.
         */
        const val chanceWithdraw = "/pay/withdraw/chanceWithdrawV2"
        const val withdraw = "/pay/withdraw/withdraw"
        const val activityWithdraw = "/pay/withdraw/activityWithdraw"
        const val withdrawInfo = "/pay/withdraw/withdrawInfo"
        /**
         * This path lives under /reward/activity, not /pay/withdraw, even though it is grouped
         * with the withdraw paths.
         */
        const val withdrawalActivityList = "/reward/activity/withdrawalActivityList"
        /*视频激励*/

        const val configToReward = "/reward/video/configToReward"
        /**
         * configToReward and rewardVideo share the /reward/video prefix with subjectReward in the
         * welfare group.
         */
        const val rewardVideo = "/reward/video/rewardVideo"
        /*话题广告*/
        const val addToponATAdInfo = "/video/topon/addToponATAdInfo"
        /**
         * This path is under /subject/daywithdraw, like goWithdraw, turntableLottery and the other
         * day-withdraw paths further down.
         */
        const val getTurntable = "/subject/daywithdraw/getTurntable"

        //刮刮乐
        const val getHomePageConfigList = "/cps/homepage/getHomePageConfigList"
        //问答
        const val getPrePrizeDrawInfo = "/subject/prizeDraw/getPrePrizeDrawInfo"
        /**
         * The three prize-draw paths share /subject/prizeDraw. The spacing before = in some
         * entries has no effect on the value.
         */
        const val doPrizeDraw= "/subject/prizeDraw/doPrizeDraw"
        const val getPrizeDrawProbabilityByUser = "/subject/prizeDraw/getPrizeDrawProbabilityByUser"
        /**
         * This is a complete URL, not a path, so prefixing it with host would not give a usable
         * address. It is fixed and does not follow isDebug.
         */
        const val ossHost = "https://files.example/zhuanduoduo/prod/domain-app"

        //手机充值
        const val getPhoneRechargeOrderByList = "/cps/phoneCoupon/getPhoneRechargeOrderByList"
        /**
         * The order paths live under /cps. dyOrder adds a cpsOrder/dy segment that the other order
         * paths do not have.
         */
        const val createOrder = "/cps/order/createOrder"
        const val dyOrder = "/cps/cpsOrder/dy/order"
        const val checkOrderPayByUser = "/cps/order/checkOrderPayByUser"
        /**
         * This is the only path with the /pay/pay prefix; the other payment-related paths use
         * /pay/withdraw or /pay/data.
         */
        const val getChannelList = "/pay/pay/getChannelList"

        /**
         * This sits under /video/topon beside addToponATAdInfo. It is separate from the persisted
         * SP.switchLottery, which nothing in this file writes.
         */
        const val getLotterySwitch = "/video/topon/getLotterySwitch"
        //章鱼联盟
        const val getPhoneCouponGrantByUser = "/cps/phoneCoupon/getPhoneCouponGrantByUser"
        /**
         * The phone-coupon paths share /cps/phoneCoupon, as do phoneCompensationAmount and
         * sendPhoneCompensationAmount lower down.
         */
        const val getPhoneCouponGrantNumByUser = "/cps/phoneCoupon/getPhoneCouponGrantNumByUser"
        const val getRechargePhoneBillConfig = "/cps/phoneCoupon/getRechargePhoneBillConfig"
        //小说下面提现掉这个接口
        const val getGoodsInfo = "/cps/goods/itemInfo"
        //活动页面
        const val getSubjectConfigById = "/subject/subjectConfig/getSubjectConfigById"
        /**
         * The topic, goods list and search paths all resolve under /cps/goods.
         */
        const val getTopicList = "/cps/goods/getTopicList"
        const val getGoodsListByTopicId = "/cps/goods/getGoodsListByTopicId"
        const val getGoodsBySearch = "/cps/goods/getGoodsBySearch"
        //话题
        const val removeTopic = "/cps/goods/removeTopic"
        /**
         * The topic-editing and search-record paths use the same /cps/goods prefix as the
         * activity-page paths above.
         */
        const val saveOrUpdateTopic = "/cps/goods/saveOrUpdateTopic"
        const val getGoodsSearchRecord = "/cps/goods/getGoodsSearchRecord"
        const val topicInfo= "/cps/goods/topicInfo"
        const val getGuessLikeByList= "/cps/goods/getGuessLikeByList"
        //是否零元购
        const val getIsZeroBuyOrderByUser = "/cps/order/getIsZeroBuyOrderByUser"
        /**
         * The reward-goods paths share /reward/rewardgood, a separate prefix from the /cps/goods
         * catalogue.
         */
        const val getGoodTypeList = "/reward/rewardgood/getGoodTypeList"
        const val getGoodList = "/reward/rewardgood/getGoodList"
        const val getGoodDetailsBySkuId = "/reward/rewardgood/getGoodDetailsBySkuId"
        const val getRandomGoodDetails = "/reward/rewardgood/getRandomGoodDetails"
        //金币小页面
        const val withdrawalActivityVideo = "/reward/activity/withdrawalActivityVideo"
        //全屏激励
        const val jackpotReward = "/reward/jackpot/jackpotReward"
        //首页标签
        const val getPageConfigList = "/cps/homepage/getPageConfigList"
        /**
         * This sits under /pay/withdraw, while withdrawalSucceedUser below uses /pay/data.
         */
        const val estimateWithdraw = "/pay/withdraw/estimateWithdraw"
        //提现金额
        const val withdrawalSucceedUser = "/pay/data/withdrawalSucceedUser"
        //提现的id
        const val recordSuccessList = "/pay/withdraw/recordSuccessList"
        //开始提现
        const val goWithdraw = "/subject/daywithdraw/goWithdraw"
        /**
         * Case matters in these paths. getDayWithdraw and getDayWithDrawList spell the word
         * differently and must be kept exactly as written.
         */
        const val getDayWithdraw  = "/subject/daywithdraw/getDayWithdraw"
        const val daywithdrawPreview  = "/subject/daywithdraw/preview"
        const val cashbackPopup  = "/cps/homepage/cashbackPopup"
        const val turntableLottery  = "/subject/daywithdraw/turntableLottery"
        const val getDayWithDrawList  = "/subject/daywithdraw/getDayWithDrawList"
        const val phoneCompensationAmount  = "/cps/phoneCoupon/phoneCompensationAmount"
        const val sendPhoneCompensationAmount  = "/cps/phoneCoupon/sendPhoneCompensationAmount"
        const val getPortionToReceive  = "/reward/to/getPortionToReceive"
        /**
         * changeWithdraw and recordList below both resolve under /pay/withdraw.
         */
        const val changeWithdraw  = "/pay/withdraw/changeWithdraw"
        /*收入页面*/
        const val recordList = "/pay/withdraw/recordList"
    }

    /**
     * Every URL property here is a val, built once when Image is first accessed. host and dir are
     * private, so the prefix can only be changed here; new names go through getUrl.
     */
    object Image {
        private val host = "https://images.example/app"
        private val dir = "earn_more"

        fun getUrl(path: String): String {
            return "$host/$dir/$path"
        }

        /*弹幕图片*/

        val barrageOff = getUrl("icon_barrage_off.png")
        /**
         * The off and on images come in pairs, with a 2 suffix marking the second pair. The file
         * names in the strings must match the files on the server exactly.
         */
        val barrageOn = getUrl("icon_barrage_on.png")
        val barrageOff2 = getUrl("icon_barrage_off2.png")
        val barrageOn2 = getUrl("icon_barrage_on2.png")

        /*首页图片*/
        val homeBox = getUrl("icon_home_box.png")
        val homeBox2 = getUrl("icon_home_box2.png")
        val homeDiamond = getUrl("icon_home_diamond.png")
        val homeRedBag = getUrl("icon_home_red_bag.png")
        val homeWechat = getUrl("icon_home_wechat.png")
        val homeWechatBg = getUrl("icon_home_wechat_bg.png")

        /*签到*/
        val signCouponBg = getUrl("icon_coupon_bg.png")
        val signDay = getUrl("icon_sign_day.png")
        val signRule = getUrl("icon_sign_rule.png")
        val signWechat = getUrl("icon_sign_wechat.png")
        val signTopBg = getUrl("sign_top_bg.png")
        val signTopBgV2 = getUrl("sign_top_bg_v2.png")

        /*提现*/
        val withdrawBtn = getUrl("icon_withdraw_btn.png")
        val withdrawFinger = getUrl("icon_withdraw_finger.png")
        val withdrawHeadPlace = getUrl("icon_withdraw_head_place.png")
        val withdrawLeftLine = getUrl("icon_withdraw_left_line.png")
        val withdrawRecord = getUrl("icon_withdraw_record.png")
        val withdrawRedBag = getUrl("icon_withdraw_red_bag.png")
        val withdrawRightLine = getUrl("icon_withdraw_right_line.png")
        val withdrawSelected = getUrl("icon_withdraw_selected.png")
        val withdrawSetting = getUrl("icon_withdraw_setting.png")
        val withdrawTime = getUrl("icon_withdraw_time.png")
        val withdrawTopBg = getUrl("icon_withdraw_top_bg.png")
        val withdrawWechat = getUrl("icon_withdraw_wechat.png")
        /**
         * The property name and the file name differ; the string passed to getUrl is what gets
         * fetched.
         */
        val withdrawDiamond = getUrl("icon_withdraw_zuanshi.png")

        /*任务*/
        val taskLeftLine = getUrl("icon_task_left_line.png")
        val taskRightLine = getUrl("icon_task_right_line.png")
        val taskWechat = getUrl("icon_task_wechat.png")

        /*弹窗 宝箱*/
        val dialog_btn_left_line = getUrl("dialog_btn_left_line.png")
        val dialog_btn_right_line = getUrl("dialog_btn_right_line.png")
        val dialog_close_white = getUrl("dialog_close_white.png")
        val dialog_diamond_big = getUrl("dialog_diamond_big.png")
        val dialog_diamond_left = getUrl("dialog_diamond_left.png")
        val dialog_diamond_right = getUrl("dialog_diamond_right.png")
        val dialog_finger = getUrl("dialog_finger.png")
        val dialog_red_bag = getUrl("dialog_red_bag.png")
        val dialog_top = getUrl("dialog_top.png")
        val dialog_wechat_green = getUrl("dialog_wechat_green.png")
        val dialog_wechat_circle = getUrl("dialog_wechat_circle.png")
        val dialog_check_yes = getUrl("dialog_check_yes.png")
        val dialog_close_circle = getUrl("dialog_close_circle.png")
        /*弹窗 提现*/
        val dialog_withdraw_bg = getUrl("dialog_withdraw_bg.png")
        val dialog_withdraw_tag = getUrl("dialog_withdraw_tag.png")

        //最新的任务弹窗
        val dialog_new_bg = getUrl("dialog_new_bg.png")
        val dialog_new_left_line = getUrl("dialog_new_left_line.png")
        val dialog_new_right_line = getUrl("dialog_new_right_line.png")
        val dialog_new_top_bg = getUrl("dialog_new_top_bg.png")
        //登录弹窗
        val dialog_login_top = getUrl("icon_login_top.png")
        val dialog_login_wechat_big = getUrl("icon_login_wechat_big.png")

        //home
        val home_coin_bg = getUrl("home_coin_bg.png")
        val home_coin_bg2 = getUrl("home_coin_bg2.png")
        val home_coin_arrow_down = getUrl("home_coin_arrow_down.png")
        val home_tab_center_img = getUrl("home_tab_center_img.png")
        val home_tab_center_img_new = getUrl("home_tab_center_img_new.png")
        //签到七天
        val btn_sign7_diamond = getUrl("btn_sign7_diamond.png")
        val sign7_received = getUrl("sign7_received.png")
        val icon_sign_rule_gray = getUrl("icon_sign_rule_gray.png")
        val iv_wechat_white = getUrl("iv_wechat_white.png")
        val hone_sign7 = getUrl("hone_sign7.png")
        val icon1_red_bag = getUrl("icon1_red_bag.png")
        val icon1_diamond_big = getUrl("icon1_diamond_big.png")
        val icon1_coin = getUrl("icon1_coin.png")
        val icon1_down_green = getUrl("icon1_down_green.png")
        val icon1_down_yellow = getUrl("icon1_down_yellow.png")
        //刮刮乐
        val lottery_back_bottom = getUrl("lottery_back_bottom.png")
        val lottery_back_close = getUrl("lottery_back_close.png")
        val lottery_back_top = getUrl("lottery_back_top.png")
        val lottery_code_center_bg = getUrl("lottery_code_center_bg.png")
        val lottery_code_coin = getUrl("lottery_code_coin.png")
        val bg_tip = getUrl("bg_tip.png")
        //刮刮卡B方案
        val lottery_back_bg_new = getUrl("lottery_back_bg_new.png")
        val lottery_back_btn_new = getUrl("lottery_back_btn_new.png")
        val iv_red_tag = getUrl("iv_red_tag.png")
        val iv_diamond_tag = getUrl("iv_diamond_tag.png")
        val iv_red_tag2 = getUrl("iv_red_tag2.png")
        val iv_diamond_tag2 = getUrl("iv_diamond_tag2.png")
        val icon1_tag_red = getUrl("icon1_tag_red.png")

        val icon1_novel_top = getUrl("icon1_novel_top.png")


        val other_withdraw_wechat = getUrl("other_withdraw_wechat.png")
        val other_withdraw_pick = getUrl("other_withdraw_pick.png")
        val dialog_other_withdraw_bg = getUrl("dialog_other_withdraw_bg.png")
        val dialog_other_withdraw_click = getUrl("dialog_other_withdraw_click.png")
        /**
         * The fetched file name is spelled as in the string, not as in the property name. Renaming
         * the property leaves the request unchanged, while editing the string changes which file
         * is loaded.
         */
        val dialog_other_withdraw_continue = getUrl("dialog_other_withdraw_countinue.png")

        val dialog_over_wechat = getUrl("dialog_over_wechat.png")
        val dialog_over_bg = getUrl("dialog_over_bg.png")

        val dialog_sign_yd = getUrl("dialog_sign_yd.png")
        val dialog_sign_dx = getUrl("dialog_sign_dx.png")
        val dialog_sign_lt = getUrl("dialog_sign_lt.png")
        val dialog_sign_new_btn_bg = getUrl("dialog_sign_new_btn_bg.png")
        val dialog_sign_new_top = getUrl("dialog_sign_new_top.png")
        val dialog_sign_tag = getUrl("dialog_sign_tag.png")
        val dialog_new_top_other = getUrl("dialog_new_top_other.png")

        val dialog_title_bg = getUrl("dialog_title_bg.png")
        val dialog_new_top = getUrl("dialog_new_top.png")
        val dialog_btn_bg = getUrl("icon_dialog_btn_bg.png")
        val dialog_sign_result_top_bg = getUrl("dialog_sign_result_top_bg.png")
        val dialog_withdraw_chance_bg = getUrl("dialog_withdraw_chance_bg.png")
        val dialog_withdraw_chance_btn = getUrl("dialog_withdraw_chance_btn.png")
        val dialog_high_reward_message = getUrl("dialog_high_reward_message.png")


        //答题
        val icon_mobile_charges = getUrl("icon_mobile_charges.png")
        val answer_btn_error_left_line = getUrl("answer_btn_error_left_line.png")
        val answer_btn_error_left = getUrl("answer_btn_error_left.png")
        val answer_btn_error_right_line = getUrl("answer_btn_error_right_line.png")
        val answer_btn_error_right = getUrl("answer_btn_error_right.png")
        val answer_btn_error = getUrl("answer_btn_error.png")
        val answer_btn_normal_left_line = getUrl("answer_btn_normal_left_line.png")
        val answer_btn_normal_left = getUrl("answer_btn_normal_left.png")
        val answer_btn_normal_right_line = getUrl("answer_btn_normal_right_line.png")
        val answer_btn_normal_right = getUrl("answer_btn_normal_right.png")
        val answer_btn_red_bag = getUrl("answer_btn_red_bag.png")
        val answer_btn_yes_left_line = getUrl("answer_btn_yes_left_line.png")
        val answer_btn_yes_left = getUrl("answer_btn_yes_left.png")
        val answer_btn_yes_right_line = getUrl("answer_btn_yes_right_line.png")
        val answer_btn_yes_right = getUrl("answer_btn_yes_right.png")
        val answer_btn_yes = getUrl("answer_btn_yes.png")
        val red_banner = getUrl("red_banner.png")
        val cloud_left = getUrl("title_right_icon.png")
        val cloud_right = getUrl("title_left_icon.png")
        val red_envelope = getUrl("red_envelope.png")

        //零元购标签
        val icon_home_tag = getUrl("icon_home_zero_buy.png")
    }

    /**
     * Both conditional URLs here are fixed when H5 is first accessed. Later changes to isDebug or
     * SP.storeSwitch do not reach them within the same process.
     */
    object H5 {
        val reward = if (isDebug) {
            "https://test-h5.example/caishenka/ddk/#/pages/prize/index"
        } else {
            "https://h5.example/caishenka/ddk/#/pages/prize/index"
        }
        /**
         * This reads the saved storeSwitch once, when H5 is initialised. true selects the store
         * address; false, which is also the value when nothing was ever saved, selects the regular
         * one.
         */
        val privacy = if (SP.storeSwitch)
            "https://store-h5.example/caishenka/agreement/hlg/privacy.html"
        else
            "https://h5.example/caishenka/agreement/hlg/privacy.html"
        /**
         * Unlike privacy, this URL does not depend on any switch and is the same in every build.
         */
        val user = "https://h5.example/caishenka/agreement/hlg/user.html"
    }

    /**
     * No property here has a backing field. Getters call SPUtils.getInstance() and read with the
     * default shown; setters pass true as the commit flag, so SPUtils commits synchronously and a
     * read right after a write sees the new value. Booleans default to false except firstInTube
     * and firstInLive, which default to true; roundRedTime defaults to 15 and dialogTime to 10.
     * launchEcpm is stored as a Float, so 0.1 reads back as 0.10000000149011612. The keys are the
     * stored identity: renaming one loses the values already saved under it.
     */
    object SP {
        /**
         * 移动app 中的 设备id
         */
        var deviceId: String
            get() = SPUtils.getInstance().getString("DEVICE_ID", "")
            set(value) = SPUtils.getInstance().put("DEVICE_ID", value, true)

        /**
         * token
         */
        var token: String
            get() = SPUtils.getInstance().getString("TOKEN", "")
            set(value) = SPUtils.getInstance().put("TOKEN", value, true)

        /**
         * 微信昵称
         */
        var nickname: String
            get() = SPUtils.getInstance().getString("NICKNAME", "")
            set(value) = SPUtils.getInstance().put("NICKNAME", value, true)

        /**
         * 微信头像
         */
        var headImg: String
            get() = SPUtils.getInstance().getString("HEAD_IMAGE", "")
            set(value) = SPUtils.getInstance().put("HEAD_IMAGE", value, true)

        /**
         * 电话号码
         */
        var phone: String
            get() = SPUtils.getInstance().getString("PHONE", "")
            set(value) = SPUtils.getInstance().put("PHONE", value, true)

        /**
         * 用户id
         */
        var userId: Long
            get() = SPUtils.getInstance().getLong("USER_ID", 0L)
            set(value) = SPUtils.getInstance().put("USER_ID", value, true)

        /**
         * 上次启动页时间
         */
        var lastSplashTime: Long
            get() = SPUtils.getInstance().getLong("LAST_SPLASH_TIME", 0L)
            set(value) = SPUtils.getInstance().put("LAST_SPLASH_TIME", value, true)

        /**
         * 隐私政策
         */
        var secAccept: Boolean
            get() = SPUtils.getInstance().getBoolean("SECRET_ACCEPT", false)
            set(value) = SPUtils.getInstance().put("SECRET_ACCEPT", value, true)

        /**
         * 用户协议
         */
        var userAccept: Boolean
            get() = SPUtils.getInstance().getBoolean("USER_ACCEPT", false)
            set(value) = SPUtils.getInstance().put("USER_ACCEPT", value, true)

        /**
         * 第一次进入创钻
         */
        var firstInTube: Boolean
            get() = SPUtils.getInstance().getBoolean("firstInTube", true)
            set(value) = SPUtils.getInstance().put("firstInTube", value, true)

        /**
         * 第一次进入直播
         */
        var firstInLive: Boolean
            get() = SPUtils.getInstance().getBoolean("firstInLive", true)
            set(value) = SPUtils.getInstance().put("firstInLive", value, true)

        /**
         * 新设备
         */
        var isNewDevice: Boolean
            get() = SPUtils.getInstance().getBoolean("NEW_DEVICE", false)
            set(value) = SPUtils.getInstance().put("NEW_DEVICE", value, true)

        /**
         * 是否领取新手红包
         */
        var isReciveNewRed: Boolean
            get() = SPUtils.getInstance().getBoolean("NEW_RED", false)
            set(value) = SPUtils.getInstance().put("NEW_RED", value, true)

        /**
         * 是否绑定极光
         */
        var isBind: Boolean
            get() = SPUtils.getInstance().getBoolean("IS_BIND", false)
            set(value) = SPUtils.getInstance().put("IS_BIND", value, true)

        /**
         * 用户是否登录
         */
        var login: Boolean
            get() = SPUtils.getInstance().getBoolean("LOGIN", false)
            set(value) = SPUtils.getInstance().put("LOGIN", value, true)

        /**
         * 权限
         */
        var permission: Boolean
            get() = SPUtils.getInstance().getBoolean("PERMISSION", false)
            set(value) = SPUtils.getInstance().put("PERMISSION", value, true)

        /*开屏广告ECPM*/
        var launchEcpm: Double
            get() = SPUtils.getInstance().getFloat("LAUNCH_ECPM", 0f).toDouble()
            set(value) = SPUtils.getInstance().put("LAUNCH_ECPM", value.toFloat(), true)

        /*开屏广告ECPM id*/
        var launchEcpmId: String
            get() = SPUtils.getInstance().getString("LAUNCH_ECPM_ID", "")
            set(value) = SPUtils.getInstance().put("LAUNCH_ECPM_ID", value, true)



        /*oaId的值*/
        var oaId: String
            get() = SPUtils.getInstance().getString("OAID", "")
            set(value) = SPUtils.getInstance().put("OAID", value, true)

        /*默认渠道*/
        var channel: String
            get() = SPUtils.getInstance().getString("CHANNEL", "")
            set(value) = SPUtils.getInstance().put("CHANNEL", value, true)
        /**
         * This switch reads false when its key was never written. Nothing in this file writes it.
         */
        var switchLottery: Boolean
            get() = SPUtils.getInstance().getBoolean("SWITCHLOTTERY", false)
            set(value) = SPUtils.getInstance().put("SWITCHLOTTERY", value, true)
        /**
         * Like the other switches, this holds whatever a caller last saved and reads false on a
         * fresh install.
         */
        var firstSplashSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("FIRST_SPLASH_SWITCH", false)
            set(value) = SPUtils.getInstance().put("FIRST_SPLASH_SWITCH", value, true)
        /**
         * Each switch has its own key. Two properties sharing one key would read and overwrite the
         * same stored value.
         */
        var moreAdSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("MORE_AD_SWITCH", false)
            set(value) = SPUtils.getInstance().put("MORE_AD_SWITCH", value, true)
        /*快手内容展示*/
        var ksContentSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("KS_CONTENT_SWITCH", false)
            set(value) = SPUtils.getInstance().put("KS_CONTENT_SWITCH", value, true)

        /*穿山甲提现广告*/
        var withdrawCashAdSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("WITHDRAW_CASH_SWITCH", false)
            set(value) = SPUtils.getInstance().put("WITHDRAW_CASH_SWITCH", value, true)
        /*快捷登陆*/
        var shortcutSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("SHORTCUT_SWITCH", false)
            set(value) = SPUtils.getInstance().put("SHORTCUT_SWITCH", value, true)
        /**
         * This is stored under SHORT_HALF_SWITCH. A new switch needs a key not already used
         * elsewhere in SP.
         */
        var shortHalfSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("SHORT_HALF_SWITCH", false)
            set(value) = SPUtils.getInstance().put("SHORT_HALF_SWITCH", value, true)


        /*提现领取红包广告*/
        var contentHalfScreeAdSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("CONTENT_HALF_SCREEN_AD_SWITCH", false)
            set(value) = SPUtils.getInstance().put("CONTENT_HALF_SCREEN_AD_SWITCH", value,true)

        /*提现广告*/
        var withdrawActivitySwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("WITHDRAW_ACTIVITY_SWITCH", false)
            set(value) = SPUtils.getInstance().put("WITHDRAW_ACTIVITY_SWITCH", value, true)
        /*提现广告*/
        var withdrawCompleteSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("withdrawCompleteSwitch", false)
            set(value) = SPUtils.getInstance().put("withdrawCompleteSwitch", value, true)
        /*提现广告*/
        var withdrawPopupSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("withdrawPopupSwitch", false)
            set(value) = SPUtils.getInstance().put("withdrawPopupSwitch", value, true)
        //开关
        var videoSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("VIDEO_SWITCH", false)
            set(value) = SPUtils.getInstance().put("VIDEO_SWITCH", value, true)
        /**
         * Here the key equals the property name. The property can be renamed freely as long as the
         * key string stays the same.
         */
        var subjectSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("subjectSwitch", false)
            set(value) = SPUtils.getInstance().put("subjectSwitch", value, true)
        var prizesSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("prizesSwitch", false)
            set(value) = SPUtils.getInstance().put("prizesSwitch", value, true)
        /**
         * This switch and the prize and subject switches above use camelCase keys, while most
         * switches use upper-case keys. Keys are case-sensitive.
         */
        var webCastSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("webCastSwitch", false)
            set(value) = SPUtils.getInstance().put("webCastSwitch", value, true)
        //过审
        var storeSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("STORE_SWITCH", false)
            set(value) = SPUtils.getInstance().put("STORE_SWITCH", value, true)
        /**
         * 红包滚动时间
         */
        var roundRedTime: Int
            get() = SPUtils.getInstance().getInt("ROUND_RED_TIME", 15)
            set(value) = SPUtils.getInstance().put("ROUND_RED_TIME", value, true)

        /**
         * 弹窗弹出间隔
         */
        var dialogTime: Int
            get() = SPUtils.getInstance().getInt("DIALOG_TIME", 10)
            set(value) = SPUtils.getInstance().put("DIALOG_TIME", value, true)



        /**
         *   代理用户
         */
        var proxy: String
            get() = SPUtils.getInstance().getString("PROXY", "")
            set(value) = SPUtils.getInstance().put("PROXY", value, true)

        /**
         * This defaults to false and persists across restarts, so it is cleared only when a caller
         * writes false.
         */
        var signState: Boolean
            get() = SPUtils.getInstance().getBoolean("SIGN_STATE", false)
            set(value) = SPUtils.getInstance().put("SIGN_STATE", value, true)

        /**
         * This is stored under SHOW_SIGN_DIALOG; search by that key, not by the property name,
         * when inspecting saved preferences.
         */
        var showedSignDialog: Boolean
            get() = SPUtils.getInstance().getBoolean("SHOW_SIGN_DIALOG", false)
            set(value) = SPUtils.getInstance().put("SHOW_SIGN_DIALOG", value, true)


        /**
         * This reads as an empty string until something is written. It is kept apart from
         * App.appVersion, which is only a path.
         */
        var showAppVersion: String
            get() = SPUtils.getInstance().getString("showAppVersion", "")
            set(value) = SPUtils.getInstance().put("showAppVersion",value, true)

        //新加接口的host
        var customHost: String
            get() = SPUtils.getInstance().getString("CUSTOM_HOST", "")
            set(value) = SPUtils.getInstance().put("CUSTOM_HOST",value, true)



        /**
         * 用户是否被决策
         */
        var isDecide: Int
            get() = SPUtils.getInstance().getInt("IS_DECIDE", 0)
            set(value) = SPUtils.getInstance().put("IS_DECIDE", value, true)


        /**
         * 提现次数
         */
        var adCount: Int
            get() = SPUtils.getInstance().getInt("AD_COUNT", 0)
            set(value) = SPUtils.getInstance().put("AD_COUNT", value, true)


        /*深撸的总时常*/
        var smTime: Int
            get() = SPUtils.getInstance().getInt("SM_TIME_COUNT", 0)
            set(value) = SPUtils.getInstance().put("SM_TIME_COUNT", value, true)

        /**
         * This defaults to false when never written. The key matches the property name.
         */
        var songAnswerGuide: Boolean
            get() = SPUtils.getInstance().getBoolean("songAnswerGuide", false)
            set(value) = SPUtils.getInstance().put("songAnswerGuide", value, true)

        /**
         * This flag and the phone string above use separate keys. SP does not keep them in step,
         * so code that clears one has to clear the other itself.
         */
        var isPhoneBind: Boolean
            get() = SPUtils.getInstance().getBoolean("PHONE_IS_BIND", false)
            set(value) = SPUtils.getInstance().put("PHONE_IS_BIND", value, true)
        /**
         * This binding flag is independent of isPhoneBind and isBind; each has its own key and
         * defaults to false.
         */
        var alibcIsBind: Boolean
            get() = SPUtils.getInstance().getBoolean("ALIBC_IS_BIND", false)
            set(value) = SPUtils.getInstance().put("ALIBC_IS_BIND", value, true)
        /*注册时间*/
        var registerTime: String
            get() = SPUtils.getInstance().getString("registerTime", "")
            set(value) = SPUtils.getInstance().put("registerTime", value, true)

        /**
         * The location strings province, city and mobileSp read as empty until written, and are
         * stored under keys equal to their names.
         */
        var province: String
            get() = SPUtils.getInstance().getString("province", "")
            set(value) = SPUtils.getInstance().put("province", value, true)

        var city: String
            get() = SPUtils.getInstance().getString("city", "")
            set(value) = SPUtils.getInstance().put("city", value, true)

        /**
         * Like province and city, this string persists until overwritten.
         */
        var mobileSp: String
            get() = SPUtils.getInstance().getString("mobileSp", "")
            set(value) = SPUtils.getInstance().put("mobileSp", value, true)
        /*缓存寻宝*/
         var lastTiktokCharge: Float
            get() = SPUtils.getInstance().getFloat("lastTiktokCharge", 0f)
            set(value) = SPUtils.getInstance().put("lastTiktokCharge", value, true)


        /**
         * The A and B switches use independent keys. SP does not stop both from being true at
         * once.
         */
        var simplifySwitchA: Boolean
            get() = SPUtils.getInstance().getBoolean("simplifySwitchA", false)
            set(value) = SPUtils.getInstance().put("simplifySwitchA", value, true)
        var simplifySwitchB: Boolean
            get() = SPUtils.getInstance().getBoolean("simplifySwitchB", false)
            set(value) = SPUtils.getInstance().put("simplifySwitchB", value, true)

        /**
         * This defaults to false when never written. isDirectionalPush below follows the same
         * pattern with its own key.
         */
        var rebateSwitch: Boolean
            get() = SPUtils.getInstance().getBoolean("rebateSwitch", false)
            set(value) = SPUtils.getInstance().put("rebateSwitch", value, true)

        /*定向推送*/
        var isDirectionalPush: Boolean
            get() = SPUtils.getInstance().getBoolean("isDirectionalPush", false)
            set(value) = SPUtils.getInstance().put("isDirectionalPush", value, true)

        //h5支付渠道
        var h5PayReferer: String
            get() = SPUtils.getInstance().getString("h5PayReferer", "")
            set(value) = SPUtils.getInstance().put("h5PayReferer", value, true)
    }
}
