package com.cydetec.common.vr;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int autoplay = 2130968632;
        public static final int failed_content = 2130968975;
        public static final int loading_layout = 2130969170;
        public static final int network_error_content = 2130969213;
        public static final int no_content_content = 2130969214;
        public static final int progress = 2130969240;
        public static final int progress_background_color = 2130969243;
        public static final int progress_color = 2130969244;
        public static final int progress_radius = 2130969245;
        public static final int progress_start_angle = 2130969246;
        public static final int progress_stroke_width = 2130969247;
        public static final int repeat = 2130969276;
        public static final int showcircle = 2130969306;
        public static final int src = 2130969317;
    }

    public static final class color {
        private color() {}

        public static final int color_141516 = 2131099873;
        public static final int color_2e313c = 2131099880;
        public static final int color_4a4e59 = 2131099893;
        public static final int color_9297a6 = 2131099904;
        public static final int color_999999 = 2131099905;
        public static final int color_b2000000 = 2131099922;
        public static final int color_b2ffffff = 2131099923;
        public static final int color_ffffff = 2131099937;
        public static final int color_loading_anim = 2131099938;
        public static final int color_warn_bg = 2131099939;
        /**
         * progress color
         */
        public static final int lib_cwb_color_progressbar = 2131100033;
        public static final int lib_cwb_title_bg = 2131100034;
        public static final int white_50 = 2131100196;
    }

    public static final class dimen {
        private dimen() {}

        public static final int dimen_05 = 2131165409;
        public static final int dimen_1 = 2131165410;
        public static final int dimen_14 = 2131165411;
        public static final int dimen_15 = 2131165412;
        public static final int dimen_16 = 2131165413;
        public static final int dimen_2 = 2131165414;
        public static final int dimen_20 = 2131165415;
        public static final int dimen_230 = 2131165416;
        public static final int dimen_25 = 2131165417;
        public static final int dimen_274 = 2131165418;
        public static final int dimen_290 = 2131165419;
        public static final int dimen_30 = 2131165420;
        public static final int dimen_44 = 2131165421;
        public static final int dimen_8 = 2131165422;
        public static final int lib_cwb_right_button_size = 2131165445;
        public static final int lib_cwb_title_bar_height = 2131165446;
    }

    public static final class drawable {
        private drawable() {}

        public static final int animation_00000 = 2131230871;
        public static final int animation_00001 = 2131230872;
        public static final int animation_00002 = 2131230873;
        public static final int animation_00003 = 2131230874;
        public static final int animation_00004 = 2131230875;
        public static final int animation_00005 = 2131230876;
        public static final int animation_00006 = 2131230877;
        public static final int animation_00007 = 2131230878;
        public static final int animation_00008 = 2131230879;
        public static final int animation_00009 = 2131230880;
        public static final int animation_00010 = 2131230881;
        public static final int animation_00011 = 2131230882;
        public static final int animation_00012 = 2131230883;
        public static final int animation_00013 = 2131230884;
        public static final int animation_00014 = 2131230885;
        public static final int animation_00015 = 2131230886;
        public static final int animation_00016 = 2131230887;
        public static final int animation_00017 = 2131230888;
        public static final int animation_00018 = 2131230889;
        public static final int animation_00019 = 2131230890;
        public static final int animation_00020 = 2131230891;
        public static final int animation_00021 = 2131230892;
        public static final int animation_00022 = 2131230893;
        public static final int animation_00023 = 2131230894;
        public static final int animation_00024 = 2131230895;
        public static final int animation_00025 = 2131230896;
        public static final int animation_00026 = 2131230897;
        public static final int animation_00027 = 2131230898;
        public static final int animation_00028 = 2131230899;
        public static final int animation_00029 = 2131230900;
        public static final int animation_00030 = 2131230901;
        public static final int animation_00031 = 2131230902;
        public static final int animation_00032 = 2131230903;
        public static final int animation_00033 = 2131230904;
        public static final int animation_00034 = 2131230905;
        public static final int animation_00035 = 2131230906;
        public static final int animation_00036 = 2131230907;
        public static final int animation_00037 = 2131230908;
        public static final int animation_00038 = 2131230909;
        public static final int animation_00039 = 2131230910;
        public static final int animation_00040 = 2131230911;
        public static final int animation_00041 = 2131230912;
        public static final int animation_00042 = 2131230913;
        public static final int animation_00043 = 2131230914;
        public static final int animation_00044 = 2131230915;
        public static final int animation_00045 = 2131230916;
        public static final int animation_00046 = 2131230917;
        public static final int animation_00047 = 2131230918;
        public static final int animation_00048 = 2131230919;
        public static final int animation_00049 = 2131230920;
        public static final int animation_00050 = 2131230921;
        public static final int animation_00051 = 2131230922;
        public static final int animation_00052 = 2131230923;
        public static final int animation_00053 = 2131230924;
        public static final int animation_00054 = 2131230925;
        public static final int animation_00055 = 2131230926;
        public static final int animation_00056 = 2131230927;
        public static final int animation_00057 = 2131230928;
        public static final int animation_00058 = 2131230929;
        public static final int animation_00059 = 2131230930;
        public static final int animation_00060 = 2131230931;
        public static final int animation_00061 = 2131230932;
        public static final int animation_00062 = 2131230933;
        public static final int animation_00063 = 2131230934;
        public static final int animation_00064 = 2131230935;
        public static final int animation_00065 = 2131230936;
        public static final int animation_00066 = 2131230937;
        public static final int animation_00067 = 2131230938;
        public static final int animation_00068 = 2131230939;
        public static final int animation_00069 = 2131230940;
        public static final int background_vr_icon = 2131231000;
        public static final int bg_black_round_shape = 2131231007;
        public static final int bg_white_border_shape = 2131231016;
        public static final int bg_white_round_shape = 2131231017;
        public static final int circle_vr = 2131231397;
        public static final int cl_icon_back = 2131231398;
        public static final int cl_negative_btn_bg = 2131231399;
        public static final int cl_progress_bg_drawable = 2131231400;
        public static final int cl_progress_drawable = 2131231401;
        public static final int cl_progress_point_drawable = 2131231402;
        public static final int decoration_loading_bg = 2131231418;
        public static final int decoration_loading_point = 2131231419;
        public static final int decoration_loading_top = 2131231420;
        public static final int icon_bwv_back_normal = 2131231502;
        public static final int icon_bwv_back_round = 2131231503;
        public static final int icon_bwv_close_normal = 2131231504;
        public static final int icon_bwv_close_round = 2131231505;
        public static final int img_no_data = 2131231531;
        public static final int img_no_net = 2131231532;
        public static final int lib_bg_loading_dialog = 2131231578;
        public static final int lib_cwb__close_normal = 2131231599;
        public static final int lib_cwb_back_normal = 2131231600;
        public static final int lib_cwb_bg_progressbar = 2131231601;
        public static final int lib_cwb_cwb_title = 2131231602;
        public static final int lib_cwb_divider_titlebar = 2131231603;
        public static final int loading_00030 = 2131231711;
        public static final int loading_00031 = 2131231712;
        public static final int loading_00032 = 2131231713;
        public static final int loading_00033 = 2131231714;
        public static final int loading_00034 = 2131231715;
        public static final int loading_00035 = 2131231716;
        public static final int loading_00036 = 2131231717;
        public static final int loading_00037 = 2131231718;
        public static final int loading_00038 = 2131231719;
        public static final int loading_00039 = 2131231720;
        public static final int loading_00040 = 2131231721;
        public static final int loading_00041 = 2131231722;
        public static final int loading_00042 = 2131231723;
        public static final int loading_00043 = 2131231724;
        public static final int loading_00044 = 2131231725;
        public static final int loading_00045 = 2131231726;
        public static final int loading_00046 = 2131231727;
        public static final int loading_00047 = 2131231728;
        public static final int loading_00048 = 2131231729;
        public static final int loading_00049 = 2131231730;
        public static final int loading_00050 = 2131231731;
        public static final int loading_00051 = 2131231732;
        public static final int loading_00052 = 2131231733;
        public static final int loading_00053 = 2131231734;
        public static final int loading_00054 = 2131231735;
        public static final int loading_00055 = 2131231736;
        public static final int loading_00056 = 2131231737;
        public static final int loading_00057 = 2131231738;
        public static final int loading_00058 = 2131231739;
        public static final int loading_00059 = 2131231740;
        public static final int loading_00060 = 2131231741;
        public static final int loading_black_round_shape = 2131231743;
        public static final int powered_by = 2131231828;
        public static final int rslogo = 2131231834;
        public static final int vdivider_bwv_titlebar_rightbutton = 2131231867;
        public static final int vr_loading = 2131231936;
        public static final int vr_loading_decoration = 2131231937;
        public static final int vr_star = 2131231938;
        public static final int vrbg = 2131231939;
        public static final int vrlogo = 2131231940;
        public static final int vrlogo_prirevio_decoration = 2131231941;
        public static final int vrlogo_prirevio_default = 2131231942;
        public static final int vrlogo_bk = 2131231943;
        public static final int wing_left = 2131231945;
        public static final int wing_left_small = 2131231946;
        public static final int wing_right = 2131231947;
        public static final int wing_right_small = 2131231948;
    }

    public static final class id {
        private id() {}

        public static final int btn_back = 2131296481;
        public static final int btn_close = 2131296492;
        /**
         * dialog button
         */
        public static final int btn_dialog_cancel = 2131296496;
        public static final int btn_dialog_ok = 2131296497;
        public static final int container = 2131296779;
        public static final int container_layout = 2131296780;
        public static final int dialog_message = 2131296823;
        public static final int dialog_title = 2131296824;
        public static final int divider_titlebar_bottom = 2131296831;
        public static final int fill_height = 2131296921;
        public static final int icon_loading = 2131297015;
        public static final int icon_loading_circle = 2131297016;
        public static final int iv_cover = 2131297136;
        public static final int iv_logo_prirevio = 2131297168;
        public static final int iv_logo_prirevio_circle = 2131297169;
        public static final int iv_no_data = 2131297172;
        public static final int iv_no_net = 2131297173;
        public static final int lib_cwb_progressbar = 2131297211;
        public static final int lib_cwb_tv_back = 2131297212;
        public static final int lib_cwb_webview = 2131297213;
        public static final int ll_loading = 2131297270;
        public static final int loading = 2131297300;
        public static final int loading_anim = 2131297301;
        public static final int progress_circle = 2131297411;
        public static final int right_container = 2131297438;
        public static final int rs_logo = 2131297467;
        public static final int start_loading_anim = 2131297586;
        public static final int start_loading_anim_circle = 2131297587;
        public static final int state_layout = 2131297588;
        public static final int title_bar = 2131297676;
        public static final int tv_content = 2131297763;
        public static final int tv_no_data = 2131297845;
        public static final int tv_no_data_tips = 2131297846;
        public static final int tv_no_data_title = 2131297847;
        public static final int tv_no_net = 2131297849;
        public static final int tv_title = 2131297925;
        /**
         * --------------------------     vr ---------------------------------
         */
        public static final int vr_progress_circle = 2131297986;
        public static final int vr_progressbar = 2131297987;
        public static final int vr_progressbar_layout = 2131297988;
        public static final int warn_layout = 2131297990;
        public static final int webView_container = 2131297991;
    }

    public static final class layout {
        private layout() {}

        public static final int cl_confirm_dialog = 2131493223;
        public static final int cl_loading_with_anim = 2131493224;
        public static final int cl_progresslayout_load_failed = 2131493225;
        public static final int cl_progresslayout_loading = 2131493226;
        public static final int cl_progresslayout_no_data = 2131493227;
        public static final int cl_progresslayout_no_net = 2131493228;
        public static final int cl_vr_webview_layout = 2131493229;
        public static final int cl_webview_container = 2131493230;
        public static final int lib_bwv_with_floating_titlebar_webview = 2131493321;
        public static final int lib_bwv_with_titlebar_webview = 2131493322;
        public static final int lib_cwb_webview = 2131493324;
        public static final int lib_cwb_with_titlebar_webview = 2131493325;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131623995;
        public static final int cl_android_permission = 2131624656;
        public static final int cl_app_name = 2131624657;
        public static final int cl_btn_negative = 2131624658;
        public static final int cl_btn_positive = 2131624659;
        public static final int cl_data_empty = 2131624660;
        public static final int cl_dialog_loading_data = 2131624661;
        public static final int cl_error_load_data_failed = 2131624662;
        public static final int cl_network_error = 2131624663;
        public static final int cl_network_nowifi_content = 2131624664;
        public static final int cl_network_nowifi_title = 2131624665;
        public static final int cl_permission_cancel = 2131624666;
        public static final int cl_permission_des_audio = 2131624667;
        public static final int cl_permission_des_customize = 2131624668;
        public static final int cl_permission_set = 2131624669;
        public static final int cl_permission_tip = 2131624670;
        public static final int cl_permission_tip_audio = 2131624671;
        /**
         * vr
         */
        public static final int cl_text_vr_net = 2131624672;
        public static final int cl_text_vr_not_support_btn_go_on = 2131624673;
        public static final int cl_text_vr_not_support_btn_stop = 2131624674;
        public static final int cl_text_vr_not_support_des = 2131624675;
        public static final int cl_text_vr_not_support_title = 2131624676;
        public static final int cl_text_vr_warn = 2131624677;
        public static final int lib_cwb_action_back = 2131624870;
        public static final int lib_cwb_action_close = 2131624871;
        public static final int lib_cwb_local_button = 2131624872;
    }

    public static final class style {
        private style() {}

        public static final int CLDialog = 2131689674;
        public static final int CLLoadingDialog = 2131689675;
        public static final int CLTheme = 2131689676;
        public static final int CLTheme_FullWindow = 2131689677;
        public static final int CLTheme_TranslucentAnimation = 2131689678;
        public static final int CLTheme_WhiteAnimation = 2131689679;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CircleProgressView = {2130969240, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247};
        public static final int CircleProgressView_progress = 0;
        public static final int CircleProgressView_progress_background_color = 1;
        public static final int CircleProgressView_progress_color = 2;
        public static final int CircleProgressView_progress_radius = 3;
        public static final int CircleProgressView_progress_start_angle = 4;
        public static final int CircleProgressView_progress_stroke_width = 5;
        public static final int[] ProgressLayout = {2130968975, 2130969170, 2130969213, 2130969214};
        public static final int ProgressLayout_failed_content = 0;
        public static final int ProgressLayout_loading_layout = 1;
        public static final int ProgressLayout_network_error_content = 2;
        public static final int ProgressLayout_no_content_content = 3;
        public static final int[] VrLoadingView = {2130968632, 2130969276, 2130969306, 2130969317};
        public static final int VrLoadingView_autoplay = 0;
        public static final int VrLoadingView_repeat = 1;
        public static final int VrLoadingView_showcircle = 2;
        public static final int VrLoadingView_src = 3;
    }
}
