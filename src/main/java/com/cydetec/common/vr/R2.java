/*
 * Maps resource names to fixed int identifiers, grouped by kind into six nested classes: strings,
 * view ids, drawables, dimensions, colors and attributes. Callers read a field such as
 * R2.string.app_name and pass the number on; R2 has no methods and no mutable state, and needs no
 * call order. Within a nested class, every value shares the same upper 16 bits, and the lower 16
 * bits count up from 1 in declaration order. The six upper halves all differ, so no two fields in
 * R2 share a value.
 */
package com.cydetec.common.vr;

/**
 * R2 and its nested classes are final, so none can be subclassed. The nested classes are static,
 * so their fields are reached as R2.kind.name without an instance. Every field is static final int
 * with a constant initializer, which makes it a compile-time constant: javac copies the number
 * into each class that reads it. After a value here changes, every user must be recompiled, or it
 * keeps the old number. Because they are constants, the fields can also serve as case labels in a
 * switch.
 */
public final class R2 {
    /**
     * String identifiers share the upper half 0x7f15 and run from 0x7f150001 to 0x7f15001a, which
     * is 26 entries. The int is only an identifier, not the text itself; the text has to be looked
     * up through it.
     */
    public static final class string {
        /**
         * app_name is the first string and takes low half 0x0001. No field anywhere in R2 uses a
         * low half of zero, because every group starts counting at 1.
         */
        public static final int app_name = 0x7f150001;
        public static final int cl_android_permission = 0x7f150002;
        public static final int cl_app_name = 0x7f150003;
        public static final int cl_btn_negative = 0x7f150004;
        public static final int cl_btn_positive = 0x7f150005;
        public static final int cl_data_empty = 0x7f150006;
        public static final int cl_dialog_loading_data = 0x7f150007;
        public static final int cl_error_load_data_failed = 0x7f150008;
        public static final int cl_network_error = 0x7f150009;
        public static final int cl_network_nowifi_content = 0x7f15000a;
        public static final int cl_network_nowifi_title = 0x7f15000b;
        public static final int cl_permission_cancel = 0x7f15000c;
        public static final int cl_permission_des_audio = 0x7f15000d;
        public static final int cl_permission_des_customize = 0x7f15000e;
        public static final int cl_permission_set = 0x7f15000f;
        public static final int cl_permission_tip = 0x7f150010;
        public static final int cl_permission_tip_audio = 0x7f150011;
        public static final int cl_text_vr_net = 0x7f150012;
        public static final int cl_text_vr_not_support_btn_go_on = 0x7f150013;
        public static final int cl_text_vr_not_support_btn_stop = 0x7f150014;
        public static final int cl_text_vr_not_support_des = 0x7f150015;
        public static final int cl_text_vr_not_support_title = 0x7f150016;
        public static final int cl_text_vr_warn = 0x7f150017;
        public static final int lib_cwb_action_back = 0x7f150018;
        public static final int lib_cwb_action_close = 0x7f150019;
        /**
         * The last string has low half 0x001a, which is 26, the same as the number of string
         * fields. Keeping the run gapless means a new string takes 0x7f15001b, or every entry
         * after its position is renumbered.
         */
        public static final int lib_cwb_local_button = 0x7f15001a;
    }

    /**
     * View ids use the upper half 0x7f0c and run from 0x7f0c0001 (btn_back) to 0x7f0c0029
     * (webView_container), 41 entries. Names are kept as they stand, including mixed case such as
     * webView_container.
     */
    public static final class id {
        public static final int btn_back = 0x7f0c0001;
        public static final int btn_close = 0x7f0c0002;
        public static final int btn_dialog_cancel = 0x7f0c0003;
        public static final int btn_dialog_ok = 0x7f0c0004;
        public static final int container = 0x7f0c0005;
        public static final int container_layout = 0x7f0c0006;
        public static final int dialog_message = 0x7f0c0007;
        public static final int dialog_title = 0x7f0c0008;
        public static final int divider_titlebar_bottom = 0x7f0c0009;
        public static final int fill_height = 0x7f0c000a;
        public static final int icon_loading = 0x7f0c000b;
        public static final int icon_loading_circle = 0x7f0c000c;
        public static final int iv_cover = 0x7f0c000d;
        public static final int iv_logo_prirevio = 0x7f0c000e;
        public static final int iv_logo_prirevio_circle = 0x7f0c000f;
        public static final int iv_no_data = 0x7f0c0010;
        public static final int iv_no_net = 0x7f0c0011;
        public static final int lib_cwb_progressbar = 0x7f0c0012;
        public static final int lib_cwb_tv_back = 0x7f0c0013;
        public static final int lib_cwb_webview = 0x7f0c0014;
        public static final int ll_loading = 0x7f0c0015;
        public static final int loading = 0x7f0c0016;
        public static final int loading_anim = 0x7f0c0017;
        public static final int progress_circle = 0x7f0c0018;
        public static final int right_container = 0x7f0c0019;
        public static final int rs_logo = 0x7f0c001a;
        public static final int start_loading_anim = 0x7f0c001b;
        public static final int start_loading_anim_circle = 0x7f0c001c;
        public static final int state_layout = 0x7f0c001d;
        public static final int title_bar = 0x7f0c001e;
        public static final int tv_content = 0x7f0c001f;
        public static final int tv_no_data = 0x7f0c0020;
        public static final int tv_no_data_tips = 0x7f0c0021;
        public static final int tv_no_data_title = 0x7f0c0022;
        public static final int tv_no_net = 0x7f0c0023;
        public static final int tv_title = 0x7f0c0024;
        public static final int vr_progress_circle = 0x7f0c0025;
        public static final int vr_progressbar = 0x7f0c0026;
        public static final int vr_progressbar_layout = 0x7f0c0027;
        public static final int warn_layout = 0x7f0c0028;
        /**
         * webView_container closes the id run at low half 0x0029, which is 41 and matches the
         * count of id fields.
         */
        public static final int webView_container = 0x7f0c0029;
    }

    /**
     * Drawable identifiers use the upper half 0x7f09 and run from 0x7f090001 to 0x7f09008e. That
     * is 142 entries, the largest group in R2.
     */
    public static final class drawable {
        /**
         * The 70 frames animation_00000 through animation_00069 take consecutive values, so frame
         * n is 0x7f090001 + n. For example, animation_00012 is 0x7f090001 + 12 = 0x7f09000d, and
         * animation_00069 is 0x7f090046. Computing a frame id this way relies on no other drawable
         * being declared inside the run.
         */
        public static final int animation_00000 = 0x7f090001;
        public static final int animation_00001 = 0x7f090002;
        public static final int animation_00002 = 0x7f090003;
        public static final int animation_00003 = 0x7f090004;
        public static final int animation_00004 = 0x7f090005;
        public static final int animation_00005 = 0x7f090006;
        public static final int animation_00006 = 0x7f090007;
        public static final int animation_00007 = 0x7f090008;
        public static final int animation_00008 = 0x7f090009;
        public static final int animation_00009 = 0x7f09000a;
        public static final int animation_00010 = 0x7f09000b;
        public static final int animation_00011 = 0x7f09000c;
        public static final int animation_00012 = 0x7f09000d;
        public static final int animation_00013 = 0x7f09000e;
        public static final int animation_00014 = 0x7f09000f;
        public static final int animation_00015 = 0x7f090010;
        public static final int animation_00016 = 0x7f090011;
        public static final int animation_00017 = 0x7f090012;
        public static final int animation_00018 = 0x7f090013;
        public static final int animation_00019 = 0x7f090014;
        public static final int animation_00020 = 0x7f090015;
        public static final int animation_00021 = 0x7f090016;
        public static final int animation_00022 = 0x7f090017;
        public static final int animation_00023 = 0x7f090018;
        public static final int animation_00024 = 0x7f090019;
        public static final int animation_00025 = 0x7f09001a;
        public static final int animation_00026 = 0x7f09001b;
        public static final int animation_00027 = 0x7f09001c;
        public static final int animation_00028 = 0x7f09001d;
        public static final int animation_00029 = 0x7f09001e;
        public static final int animation_00030 = 0x7f09001f;
        public static final int animation_00031 = 0x7f090020;
        public static final int animation_00032 = 0x7f090021;
        public static final int animation_00033 = 0x7f090022;
        public static final int animation_00034 = 0x7f090023;
        public static final int animation_00035 = 0x7f090024;
        public static final int animation_00036 = 0x7f090025;
        public static final int animation_00037 = 0x7f090026;
        public static final int animation_00038 = 0x7f090027;
        public static final int animation_00039 = 0x7f090028;
        public static final int animation_00040 = 0x7f090029;
        public static final int animation_00041 = 0x7f09002a;
        public static final int animation_00042 = 0x7f09002b;
        public static final int animation_00043 = 0x7f09002c;
        public static final int animation_00044 = 0x7f09002d;
        public static final int animation_00045 = 0x7f09002e;
        public static final int animation_00046 = 0x7f09002f;
        public static final int animation_00047 = 0x7f090030;
        public static final int animation_00048 = 0x7f090031;
        public static final int animation_00049 = 0x7f090032;
        public static final int animation_00050 = 0x7f090033;
        public static final int animation_00051 = 0x7f090034;
        public static final int animation_00052 = 0x7f090035;
        public static final int animation_00053 = 0x7f090036;
        public static final int animation_00054 = 0x7f090037;
        public static final int animation_00055 = 0x7f090038;
        public static final int animation_00056 = 0x7f090039;
        public static final int animation_00057 = 0x7f09003a;
        public static final int animation_00058 = 0x7f09003b;
        public static final int animation_00059 = 0x7f09003c;
        public static final int animation_00060 = 0x7f09003d;
        public static final int animation_00061 = 0x7f09003e;
        public static final int animation_00062 = 0x7f09003f;
        public static final int animation_00063 = 0x7f090040;
        public static final int animation_00064 = 0x7f090041;
        public static final int animation_00065 = 0x7f090042;
        public static final int animation_00066 = 0x7f090043;
        public static final int animation_00067 = 0x7f090044;
        public static final int animation_00068 = 0x7f090045;
        public static final int animation_00069 = 0x7f090046;
        /**
         * Numbering continues without a gap after the animation frames: background_vr_icon is
         * 0x7f090047, one past animation_00069.
         */
        public static final int background_vr_icon = 0x7f090047;
        public static final int bg_black_round_shape = 0x7f090048;
        public static final int bg_white_border_shape = 0x7f090049;
        public static final int bg_white_round_shape = 0x7f09004a;
        public static final int circle_vr = 0x7f09004b;
        public static final int cl_icon_back = 0x7f09004c;
        public static final int cl_negative_btn_bg = 0x7f09004d;
        public static final int cl_progress_bg_drawable = 0x7f09004e;
        public static final int cl_progress_drawable = 0x7f09004f;
        public static final int cl_progress_point_drawable = 0x7f090050;
        public static final int decoration_loading_bg = 0x7f090051;
        public static final int decoration_loading_point = 0x7f090052;
        public static final int decoration_loading_top = 0x7f090053;
        public static final int icon_bwv_back_normal = 0x7f090054;
        public static final int icon_bwv_back_round = 0x7f090055;
        public static final int icon_bwv_close_normal = 0x7f090056;
        public static final int icon_bwv_close_round = 0x7f090057;
        public static final int img_no_data = 0x7f090058;
        public static final int img_no_net = 0x7f090059;
        public static final int lib_bg_loading_dialog = 0x7f09005a;
        public static final int lib_cwb__close_normal = 0x7f09005b;
        public static final int lib_cwb_back_normal = 0x7f09005c;
        public static final int lib_cwb_bg_progressbar = 0x7f09005d;
        public static final int lib_cwb_cwb_title = 0x7f09005e;
        public static final int lib_cwb_divider_titlebar = 0x7f09005f;
        /**
         * The loading frames are numbered from 00030, not 00000, while their ids start at
         * 0x7f090060. Frame n here is therefore 0x7f090060 + (n - 30). For example, loading_00045
         * is 0x7f090060 + 15 = 0x7f09006f, and loading_00060 is 0x7f09007e, giving 31 frames in
         * all.
         */
        public static final int loading_00030 = 0x7f090060;
        public static final int loading_00031 = 0x7f090061;
        public static final int loading_00032 = 0x7f090062;
        public static final int loading_00033 = 0x7f090063;
        public static final int loading_00034 = 0x7f090064;
        public static final int loading_00035 = 0x7f090065;
        public static final int loading_00036 = 0x7f090066;
        public static final int loading_00037 = 0x7f090067;
        public static final int loading_00038 = 0x7f090068;
        public static final int loading_00039 = 0x7f090069;
        public static final int loading_00040 = 0x7f09006a;
        public static final int loading_00041 = 0x7f09006b;
        public static final int loading_00042 = 0x7f09006c;
        public static final int loading_00043 = 0x7f09006d;
        public static final int loading_00044 = 0x7f09006e;
        public static final int loading_00045 = 0x7f09006f;
        public static final int loading_00046 = 0x7f090070;
        public static final int loading_00047 = 0x7f090071;
        public static final int loading_00048 = 0x7f090072;
        public static final int loading_00049 = 0x7f090073;
        public static final int loading_00050 = 0x7f090074;
        public static final int loading_00051 = 0x7f090075;
        public static final int loading_00052 = 0x7f090076;
        public static final int loading_00053 = 0x7f090077;
        public static final int loading_00054 = 0x7f090078;
        public static final int loading_00055 = 0x7f090079;
        public static final int loading_00056 = 0x7f09007a;
        public static final int loading_00057 = 0x7f09007b;
        public static final int loading_00058 = 0x7f09007c;
        public static final int loading_00059 = 0x7f09007d;
        public static final int loading_00060 = 0x7f09007e;
        /**
         * loading_black_round_shape follows the loading frames directly at 0x7f09007f, so other
         * drawables bound the 31-frame run on both sides.
         */
        public static final int loading_black_round_shape = 0x7f09007f;
        public static final int powered_by = 0x7f090080;
        public static final int rslogo = 0x7f090081;
        public static final int vdivider_bwv_titlebar_rightbutton = 0x7f090082;
        public static final int vr_loading = 0x7f090083;
        public static final int vr_loading_decoration = 0x7f090084;
        public static final int vr_star = 0x7f090085;
        public static final int vrbg = 0x7f090086;
        public static final int vrlogo = 0x7f090087;
        public static final int vrlogo_prirevio_decoration = 0x7f090088;
        public static final int vrlogo_prirevio_default = 0x7f090089;
        /**
         * vrlogo_bk sits after the vrlogo_prirevio entries rather than in name order, yet its
         * value 0x7f09008a still continues the count. The numbers follow declaration position, not
         * the name.
         */
        public static final int vrlogo_bk = 0x7f09008a;
        public static final int wing_left = 0x7f09008b;
        public static final int wing_left_small = 0x7f09008c;
        public static final int wing_right = 0x7f09008d;
        public static final int wing_right_small = 0x7f09008e;
    }

    /**
     * Dimension identifiers share the upper half 0x7f08 and run from 0x7f080001 to 0x7f080010, 16
     * entries. The number in a name such as dimen_230 is not its value: dimen_230 is 0x7f080008.
     * The entries are in text order of their names, so dimen_14 (0x7f080003) comes before dimen_2
     * (0x7f080006), and dimen_8 (0x7f08000e) comes last among the dimen_ fields.
     */
    public static final class dimen {
        /**
         * dimen_05 is first because its name text sorts before dimen_1. Its id is 0x7f080001
         * regardless of what size it stands for.
         */
        public static final int dimen_05 = 0x7f080001;
        public static final int dimen_1 = 0x7f080002;
        public static final int dimen_14 = 0x7f080003;
        public static final int dimen_15 = 0x7f080004;
        public static final int dimen_16 = 0x7f080005;
        public static final int dimen_2 = 0x7f080006;
        public static final int dimen_20 = 0x7f080007;
        public static final int dimen_230 = 0x7f080008;
        public static final int dimen_25 = 0x7f080009;
        public static final int dimen_274 = 0x7f08000a;
        public static final int dimen_290 = 0x7f08000b;
        public static final int dimen_30 = 0x7f08000c;
        public static final int dimen_44 = 0x7f08000d;
        public static final int dimen_8 = 0x7f08000e;
        public static final int lib_cwb_right_button_size = 0x7f08000f;
        public static final int lib_cwb_title_bar_height = 0x7f080010;
    }

    /**
     * Color identifiers share the upper half 0x7f06 and run from 0x7f060001 to 0x7f06000d, 13
     * entries. A field's value is an identifier, not a packed color: color_ffffff is 0x7f060008.
     * Passing the field where a color value is expected would therefore hand over that number.
     */
    public static final class color {
        public static final int color_141516 = 0x7f060001;
        public static final int color_2e313c = 0x7f060002;
        public static final int color_4a4e59 = 0x7f060003;
        public static final int color_9297a6 = 0x7f060004;
        public static final int color_999999 = 0x7f060005;
        public static final int color_b2000000 = 0x7f060006;
        public static final int color_b2ffffff = 0x7f060007;
        public static final int color_ffffff = 0x7f060008;
        public static final int color_loading_anim = 0x7f060009;
        public static final int color_warn_bg = 0x7f06000a;
        public static final int lib_cwb_color_progressbar = 0x7f06000b;
        public static final int lib_cwb_title_bg = 0x7f06000c;
        public static final int white_50 = 0x7f06000d;
    }

    /**
     * Attribute identifiers share the upper half 0x7f04 and run from 0x7f040001 to 0x7f04000e, 14
     * entries. Because the attr upper half differs from the other five groups, an attribute id
     * cannot equal, say, a string or drawable id.
     */
    public static final class attr {
        public static final int autoplay = 0x7f040001;
        public static final int failed_content = 0x7f040002;
        public static final int loading_layout = 0x7f040003;
        public static final int network_error_content = 0x7f040004;
        public static final int no_content_content = 0x7f040005;
        public static final int progress = 0x7f040006;
        public static final int progress_background_color = 0x7f040007;
        public static final int progress_color = 0x7f040008;
        public static final int progress_radius = 0x7f040009;
        public static final int progress_start_angle = 0x7f04000a;
        public static final int progress_stroke_width = 0x7f04000b;
        public static final int repeat = 0x7f04000c;
        public static final int showcircle = 0x7f04000d;
        /**
         * src is the last attribute, at 0x7f04000e. In every group here, the low half of the last
         * entry equals the number of entries in that class. This gives a quick check that no value
         * was skipped or repeated after an edit.
         */
        public static final int src = 0x7f04000e;
    }
}
