/*
 * Shared string keys for events, with no behaviour of their own. Each value is plain text, so
 * matching is by exact text, case included.
 */
package com.dalvilia.aispoken.common;

public class EventNames {

    //支付成功
    public static final String PAY_VIP_SUCCESS = "pay_vip_success";
    public static final String VIP = "vip";
    //用户登录成功
    public static final String LOGIN_COMPLETE = "login_complete";
    public static final String USERINFO = "userinfo";
    public static final String COIN = "coin";
    public static final String LOGIN = "login";
    public static final String LOGIN_CANCEL = "login_cancel";
    public static final String LOGOUT = "logout";
    public static final String FINISH = "finish";

    public static final String RESET = "reset";
    public static final String LOGINING = "logining";

    public static final String REFRESH_STUDY_PLAN = "refresh_study_plan";

    public static final String UPDATA_HISTORY = "updata_history";
    public static final String COUPON_CANCLE = "coupon_cancle";
    /**
     * Unlike the other values, this one is in upper case, and it must be matched exactly as
     * written.
     */
    public static final String HOME_INDEX = "HOME_INDEX";
    public static final String REFRESH_ANCHOR = "refresh_anchor";
    public static final String FROM = "from";

    //我的场景
    public static final String REFRESH_MY_SCENE = "refresh_my_scene";

    //单词本
    public static final String REFRESH_WORDBOOK = "refresh_wordbook";
    public static final String EDIT_WORDBOOK = "edit_wordbook";

    public static final String DELETE_WORDBOOK = "delete_wordbook";
    public static final String REFRESH_CREATE_COLLECT = "refresh_create_collect";

    public static final String EXPORT = "export";

    public static final String INIT_SDCARD = "init_sdcard";

    public static final String REFRESH_SAVE_STATUS = "refresh_save_status";


    /**
     * AGREE_XIEYI and REFUSE_XIEYI are separate keys with distinct values.
     */
    public static final String AGREE_XIEYI = "agree_xieyi";

    public static final String REFUSE_XIEYI = "refuse_xieyi";

    public static final String REFRESH_CHAT_SET = "refresh_chat_set";

    //单词学习记录
    public static final String REFRESH_WORD_RECORD = "refresh_word_record";

    // 弹框消失
    public static final String TRIAL_DIALOG_DISMISS = "trial_dialog_dismiss";


}
