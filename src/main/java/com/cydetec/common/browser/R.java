package com.cydetec.common.browser;

@SuppressWarnings("all")
public final class R {
    private R() {
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int lib_cwb_right_button_size = 2131165445;
        public static final int lib_cwb_title_bar_height = 2131165446;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int lib_cwb__close_normal = 2131231599;
        public static final int lib_cwb_back_normal = 2131231600;
        public static final int lib_cwb_bg_progressbar = 2131231601;
        public static final int lib_cwb_cwb_title = 2131231602;
        public static final int lib_cwb_divider_titlebar = 2131231603;
        public static final int icon_bwv_back_normal = 2131231502;
        public static final int icon_bwv_back_round = 2131231503;
        public static final int icon_bwv_close_normal = 2131231504;
        public static final int icon_bwv_close_round = 2131231505;
        public static final int vdivider_bwv_titlebar_rightbutton = 2131231867;
    }

    public static final class color {
        private color() {
        }

        public static final int lib_cwb_color_progressbar = 2131100033;
        public static final int lib_cwb_title_bg = 2131100034;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_back = 2131296481;
        public static final int btn_close = 2131296492;
        public static final int divider_titlebar_bottom = 2131296831;
        public static final int lib_cwb_progressbar = 2131297211;
        public static final int lib_cwb_tv_back = 2131297212;
        public static final int lib_cwb_webview = 2131297213;
        public static final int right_container = 2131297438;
        public static final int state_layout = 2131297588;
        public static final int title_bar = 2131297676;
        public static final int tv_title = 2131297925;
    }

    public static final class layout {
        private layout() {
        }

        public static final int lib_bwv_with_floating_titlebar_webview = 2131493321;
        public static final int lib_bwv_with_titlebar_webview = 2131493322;
        public static final int lib_cwb_webview = 2131493324;
        public static final int lib_cwb_with_titlebar_webview = 2131493325;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131623995;
        public static final int lib_cwb_action_back = 2131624870;
        public static final int lib_cwb_action_close = 2131624871;
        public static final int lib_cwb_local_button = 2131624872;
    }
}
