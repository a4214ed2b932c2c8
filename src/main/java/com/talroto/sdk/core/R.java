package com.talroto.sdk.core;

/**
 * @remark app资源类
 */
public final class R {

    public static final class animator {
        public static final int sim_objanima=0x7f020000;
    }
    public static final class drawable {

        public static final int sdk_splash_land=0x7f040003;

        public static final int sdk_splash_port=0x7f040004;
        public static final int sim_baseline_chevron_right_24=0x7f040006;

        public static final int sim_close_black=0x7f04000a;

        public static final int sim_close_white=0x7f04000d;
        public static final int sim_fillet_white_bg=0x7f040011;
        public static final int sim_go_back=0x7f040019;

        public static final int sim_update_progressbar=0x7f040029;
        public static final int sim_web_close=0x7f04002a;
        public static final int talroto_loading_progress=0x7f04002b;
        public static final int talroto_mid_b_bg=0x7f04002c;
        public static final int talroto_mid_selector_btn=0x7f04002d;
        public static final int talroto_mid_selector_cancel_btn=0x7f04002e;

        public static final int wk_ad_float_icon=0x7f04002f;
        public static final int wk_loading_bg=0x7f040030;

    }

    public static final class style {

        public static final int sim_Mdialog=0x7f080000;

        public static final int sim_common_Mdialog=0x7f080002;


        public static final int sim_progressDialog=0x7f080005;


        public static final int sim_sdk_base_dialog=0x7f080006;
    }

    public static final class id {
        public static final int bottom=0x7f050003;

        public static final int cancel=0x7f050005;

        public static final int confirm=0x7f050008;

        public static final int header=0x7f050018;


        public static final int hide_btn=0x7f050019;
        public static final int hide_view=0x7f05001a;
        public static final int layout_exit_btns=0x7f05001d;
        public static final int layout_title=0x7f05001f;

        public static final int loading=0x7f050020;

        public static final int message=0x7f050026;
        public static final int progress=0x7f05002b;
        public static final int progress_view=0x7f05002c;

        public static final int progressbar=0x7f05002d;

        public static final int sim_btn_enter_bbs=0x7f05003c;

        public static final int sim_btn_exit_game=0x7f05003d;

        public static final int sim_float_dialog_line=0x7f050043;

        public static final int sim_webview_notice=0x7f05007e;

        public static final int stop_start_btn=0x7f05007f;


        public static final int update_notice=0x7f050084;
        public static final int update_size=0x7f050085;

        public static final int wk_ad_center_close=0x7f050089;
        public static final int wk_ad_center_native=0x7f05008a;
        public static final int wk_ad_center_policy=0x7f05008b;
        public static final int wk_ad_center_user_name=0x7f05008c;
        public static final int wk_policy_bg=0x7f05008d;
        public static final int wk_policy_cancel=0x7f05008e;
        public static final int wk_policy_confirm=0x7f05008f;
        public static final int wk_policy_content_tv=0x7f050090;
        public static final int wk_policy_main_tv=0x7f050091;

        public static final int xy_img_notice_close=0x7f050092;
        public static final int xy_layout_webview_title=0x7f050093;

        public static final int xy_text_notice_title=0x7f050094;
        public static final int yqgame_item_layout=0x7f050095;


    }

    public static final class layout {


        public static final int sim_confirm_dialog=0x7f060004;

        public static final int sim_exit_dialog=0x7f060006;

        public static final int sim_progress_dialog=0x7f060012;

        public static final int sim_update_layout=0x7f060014;

        public static final int wk_ad_float_view=0x7f060016;
        public static final int wk_common_title_webview=0x7f060017;
        public static final int wk_privacy_policy_view=0x7f060018;
    }

    public static final class xml {
        public static final int file_provider_paths=0x7f090000;

    }

    private R() {}

}
