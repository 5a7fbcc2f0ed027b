package com.cydetec.common.vr.view;

public final class R {
    private R() {}
    public static final class attr {
        public static final int autoplay = 2130968632;
        public static final int repeat = 2130969276;
        public static final int showcircle = 2130969306;
        public static final int src = 2130969317;
        private attr() {}
    }
    public static final class drawable {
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
        public static final int vr_loading = 2131231936;
        public static final int vr_loading_decoration = 2131231937;
        private drawable() {}
    }
    public static final class string {
        public static final int app_name = 2131623995;
        private string() {}
    }
    public static final class styleable {
        public static final int VrLoadingView_autoplay = 0;
        public static final int VrLoadingView_repeat = 1;
        public static final int VrLoadingView_showcircle = 2;
        public static final int VrLoadingView_src = 3;
        public static final int[] VrLoadingView;
        static {
            VrLoadingView = new int[] {
                    2130968632,
                    2130969276,
                    2130969306,
                    2130969317
            };
        }
        private styleable() {}
    }
}
