/*
 * Builds the app's navigation route strings. Each constant is the scheme prefix from AppConfig
 * followed by a fixed path, and a few paths carry a preset query string. All fields are static
 * final and are set once when the class first loads, in declaration order, so SCHEME_FULL is
 * filled before the constants that read it. The class has no methods and no mutable state.
 */
package com.ke.libcore.support.route;

import com.ke.libcore.core.appconfig.AppConfig;

/**
 * Des:   传送门
 */

public class RouteUrls {

    /**
     * Read once at class initialization from AppConfig.getCurrentSchemaFull(). Every route below
     * is concatenated from this value, so a scheme change after the class has loaded never reaches
     * any constant. Because this is not a compile-time constant, the routes are not inlined into
     * callers. Each path is appended with no separator, so the prefix must already end where a
     * path can start.
     */
    public static final String SCHEME_FULL = AppConfig.getCurrentSchemaFull();

    //find the decoration style
    public static final String FIND_DECORATION_STYLE = SCHEME_FULL + "decorate/finddecorationstylebyhuxing";

    // 网页 web_url
    public static final String WEB_BROWSER = SCHEME_FULL + "webbrowser";

    // 复杂相册展示
    public static final String PHOTO_BROWSER_MULTIPLE = SCHEME_FULL + "photobrowser/multiple";

    // 相册-设置和展示标签
    public static final String PHOTO_BROWSER_TAG = SCHEME_FULL + "photobrowser/tag";

    // 相册-添加标签
    public static final String PHOTO_ADD_TAG = SCHEME_FULL+"photo/addtag";

    // 文件浏览
    public static final String FILE_BROWSE = SCHEME_FULL + "decorate/filebrowse";

    // 客服窗口
    public static final String CHAT_DETAIL = SCHEME_FULL + "decorate/chat/detail";

    // 登录
    public static final String LOGIN = SCHEME_FULL + "decorate/login";

    //新房列表
    public static final String NEW_HOUSE = SCHEME_FULL + "decorate/newhouse";

    //账单
    public static final String BILL = SCHEME_FULL + "decorate/bill";

    //router flutter pages
    public static final String FLUTTER_PAGE = SCHEME_FULL + "flutter/page";

    //debug view
    public static final String DEBUG_VIEW = SCHEME_FULL + "decorate/debugview";

    //interface error
    public static final String INTERFACE_ERROR = SCHEME_FULL + "decorate/interface_error";

    //案例详情
    public static final String CASE_DETAIL = SCHEME_FULL + "decorate/case/detail";

    //搜索页
    public static final String SEARCH_HOME = SCHEME_FULL + "decorate/search/home";

    //搜索结果
    public static final String SEARCH_RESULT = SCHEME_FULL + "decorate/search/result";

    //装修公司搜索结果
    public static final String STORE_SEARCH_RESULT = SCHEME_FULL + "decorate/store/search/result";

    //图片列表
    public static final String PHOTO_LIST = SCHEME_FULL + "decorate/photo/list";

    //图片详情
    public static final String PHOTO_DETAIL = SCHEME_FULL + "decorate/photo/detail";

    /**
     * Lives under the bare im/ segment. DECORATE_IM_COMMENT adds decorate/ before the same
     * im/comment part, so the two strings never match each other.
     */
    public static final String IM_COMMENT = SCHEME_FULL + "im/comment";

    /**
     * Like IM_COMMENT and IM_FANS, this route has no decorate/ segment. Its single path part
     * praisecollect has no slash inside it.
     */
    public static final String IM_PRAISE_COLLECT = SCHEME_FULL + "im/praisecollect";

    /**
     * The third route sharing the im/ prefix with the two above.
     */
    public static final String IM_FANS = SCHEME_FULL + "im/fans";

    /**
     * USER_EDIT and USERNAME_EDIT differ only in their middle segment, decorate/user/edit versus
     * decorate/username/edit, so they are separate routes.
     */
    public static final String USER_EDIT = SCHEME_FULL + "decorate/user/edit";


    public static final String USERNAME_EDIT = SCHEME_FULL + "decorate/username/edit";


    /**
     * NEW_SCHEDULE_LIST below inserts a new/ segment before schedule/list, which keeps the two
     * routes distinct strings.
     */
    public static final String SCHEDULE_LIST = SCHEME_FULL + "decorate/schedule/list";

    public static final String NEW_SCHEDULE_LIST = SCHEME_FULL + "decorate/new/schedule/list";

    /**
     * A three-segment path under decorate/, like most routes in this class.
     */
    public static final String HOUSE_AUTHORIZE = SCHEME_FULL + "decorate/house/authorize";

    public static final String INSPIRATION_TAB = SCHEME_FULL + "decorate/inspiration/tab";

    /**
     * Ends in the same im/comment part as IM_COMMENT but is nested under decorate/, which gives a
     * different route string.
     */
    public static final String DECORATE_IM_COMMENT = SCHEME_FULL + "decorate/im/comment";

    //个性化定制
    public static final String SELECT_STYLE = SCHEME_FULL + "decorate/selectstyle";

    //装修方案报名
    public static final String PROPOSAL_APPLY = SCHEME_FULL + "decorate/proposal/apply";

    /**
     * Like INSPIRATION_TAB, this path ends in a tab segment under decorate/.
     */
    public static final String HOME_TAB = SCHEME_FULL + "decorate/home/tab";

    /**
     * video
     */
    public static final String CONSTRUCTION_VIDEO_PAGE = SCHEME_FULL + "decorate/construction/video/page";

    /**
     * 用户或者管家争议回访页面
     */
    public static final String CONSTRUCTION_SEEBACK_PAGE = SCHEME_FULL + "decorate/construction/seeback/page";

    /**
     * 实名认证首页
     */
    public static final String CERTIFICATION_HOME = SCHEME_FULL + "decorate/certification/home";

    /**
     * 实名认证结果页
     */
    public static final String CERTIFICATION_RESULT = SCHEME_FULL + "decorate/certification/result";

    // 查看附近流程
    public static final String MAP_NEARBY = SCHEME_FULL + "decorate/map/nearby";

    /**
     * 同框列表
     */
    public static final String SIMILAR_FRAME_LIST = SCHEME_FULL + "similar/frame/list";


    // Construction
    public static final String CONSTRUCTION_MANAGE = SCHEME_FULL + "construction/manage";

    /**
     * This route and INVITE_FAMILY sit directly under the scheme with two segments each, outside
     * the decorate/ group.
     */
    public static final String EXCHANGE_CONSTRUCTION = SCHEME_FULL + "exchange/construction";
    /**
     * A two-segment path with no decorate/ part.
     */
    public static final String INVITE_FAMILY = SCHEME_FULL + "invite/family";

    // Native
    public static final String NATIVE_GENERAL = SCHEME_FULL + "native/general";

    //装修公司分类
    public static final String STORE_CLASSIFY = SCHEME_FULL + "decorate/store/classify";

    //装修公司 智能推荐
    public static final String STORE_SUGGEST = SCHEME_FULL + "decorate/store/suggest";

    //营建派工单详情
    public static final String BUILD_BUSINESS_DETAIL = SCHEME_FULL + "decorate/build/business/detail";

    //装修公司主页
    public static final String STORE_INDEX = SCHEME_FULL + "decorate/store/index";
    //品牌仓库列表
    public static final String STORE_BRAND_LIST = SCHEME_FULL + "decorate/store/brand/list";

    //建材超市分类 goods
    public static final String STORE_CLASSIFY_PRODUCT = SCHEME_FULL + "decorate/store/classify/product";

    //档案入口
    public static final String DANGAN_ENTRY = SCHEME_FULL + "decorate/dangan/entry";

    /**
     * Unlike its neighbours, the path is the single segment decoratesitelog with no slash. It
     * therefore does not fall under the decorate/ prefix that the archive routes around it use.
     */
    public static final String SITE_LOG = SCHEME_FULL + "decoratesitelog";

    //图编档案列表
    public static final String DANGAN_LIST_TYPE_PIC = SCHEME_FULL + "decorate/dangan/list/typepic4-3";

    //工期列表
    public static final String GONGQI_LIST = SCHEME_FULL + "decorate/gongqi/list";

    /**
     * A two-segment path, decorate/star, with no further parts.
     */
    public static final String STAR = SCHEME_FULL + "decorate/star";
    //rulecenter
    public static final String RULE_CENTER = SCHEME_FULL + "decorate/rulecenter";
    //关于页面
    public static final String ABOUT_US = SCHEME_FULL + "decorate/aboutus";
    //小区搜索
    public static final String XIAOQU_SEARCH = SCHEME_FULL + "decorate/xiaoqusearch";
    //设置页面
    public static final String SETTING = SCHEME_FULL + "decorate/setting";

    //导流页
    public static final String EXAMPLE_MAIN_IM = SCHEME_FULL + "decorate/example_main_im";

    //示例页
    public static final String EXAMPLE_MAIN = SCHEME_FULL + "decorate/example_main";

    //评分排行
    public static final String SCORE_RANK = SCHEME_FULL + "decorate/score_rank";

    //我的合同
    public static final String MY_CONTRACT = SCHEME_FULL + "decorate/mycontract";

    //FEEDBACK
    public static final String FEEDBACK = SCHEME_FULL + "decorate/feedback";

    /**
     * 输入小区
     */
    public static final String INPUT_XIAOQU = SCHEME_FULL + "decorate/inputxiaoqu";

    //小区搜索添加小区入口-na
    public static final String XIAOQU_SEARCH_ADD_NA = SCHEME_FULL + "decorate/xiaoqusearch?action=add&from=NA";
    //小区搜索添加小区入口-h5
    public static final String XIAOQU_SEARCH_ADD_H5 = SCHEME_FULL + "decorate/xiaoqusearch?action=add&from=h5";
    /*
     * 智能家居详情页
     */
    public static final String SMARTHOME_DETAIL_PAGE = SCHEME_FULL + "decorate/smarthome/detailpage";
}
