/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, so each method maps one
 * request to a typed reply. Every call returns a LinkCall that wraps a BaseResultDataInfo envelope
 * around the endpoint's own bean. Form-encoded POSTs send their arguments as @Field body values,
 * GETs send them as @Query string parameters, and the two upload methods send multipart bodies
 * with a description or service part plus the file part. Paths with a leading slash resolve
 * against the host root, and the others resolve against the base URL's path, following Retrofit's
 * URL rules.
 */
package com.ke.libcore.base.support.net.service;

import com.ke.libcore.base.support.net.bean.customer.CustomerConfigListBean;
import com.ke.libcore.base.support.net.bean.customer.CustomerListBean;
import com.ke.libcore.base.support.net.bean.customer.TopStatusBean;
import com.ke.libcore.base.support.net.bean.filter.FilterCustomerBean;
import com.ke.libcore.base.support.net.bean.home.appointment.AppointmentListBean;
import com.ke.libcore.base.support.net.bean.home.proposal.PropasalSwitchBean;
import com.ke.libcore.base.support.net.bean.home.tabs.HomeTabsBean;
import com.ke.libcore.base.support.net.bean.im.ImBizSchemaBean;
import com.ke.libcore.base.support.net.bean.im.ImCommentBean;
import com.ke.libcore.base.support.net.bean.im.ImExchangeUserCodeBean;
import com.ke.libcore.base.support.net.bean.im.ImFansBean;
import com.ke.libcore.base.support.net.bean.im.ImPraiseBean;
import com.ke.libcore.base.support.net.bean.im.ImReplyCommentBean;
import com.ke.libcore.base.support.net.bean.location.LocationListBean;
import com.ke.libcore.base.support.net.bean.location.LocationQueryBean;
import com.ke.libcore.base.support.net.bean.location.LocationReultBean;
import com.ke.libcore.base.support.net.bean.login.IndexConfigBean;
import com.ke.libcore.base.support.net.bean.login.LoginBean;
import com.ke.libcore.base.support.net.bean.login.SmsCodeBean;
import com.ke.libcore.base.support.net.bean.login.UserDetailBean;
import com.ke.libcore.base.support.net.bean.mine.BeiwoScoreBean;
import com.ke.libcore.base.support.net.bean.phone.PhoneBean;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.im.ImTokenBean;
import com.ke.libcore.support.net.bean.photo.UploadPhotoBean;
import com.ke.libcore.support.net.bean.update.UpdateAppBean;
import com.ke.libcore.support.net.bean.upload.UploadVoiceBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * 登录
     *
     * @param phone 手机号
     * @param sign  短信验证码
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/login")
    LinkCall<BaseResultDataInfo<LoginBean>> login(@Field("phone") String phone,
                                                  @Field("code") String sign);

    /**
     * 密码登录
     *
     * @param account  用户名
     * @param password 密码
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/login-by-pw")
    LinkCall<BaseResultDataInfo<LoginBean>> loginByAccount(@Field("account") String account,
                                                           @Field("password") String password);

    /**
     * 发送短信验证码
     *
     * @param phone 用户手机号
     * @return
     */
    @FormUrlEncoded
    @POST("app/user/send-sms-code")
    LinkCall<BaseResultDataInfo<SmsCodeBean>> sendSmsCode(@Field("phone") String phone);

    /**
     * 获取设计师信息
     */
    @GET("app/designer/detail")
    LinkCall<BaseResultDataInfo<UserDetailBean>> userDetail();

    /**
     * 上传语音
     */
    @Multipart
    @POST("app/proposal/upload/voice")
    LinkCall<BaseResultDataInfo<UploadVoiceBean>> uploadVoice(@Part("description")
                                                                      RequestBody description, @Part
                                                                      MultipartBody.Part file);

    /**
     * 上传图片
     */
    @Multipart
    @POST("app/proposal/upload/image")
    LinkCall<BaseResultDataInfo<UploadPhotoBean>> uploadPhoto(@Part("appService")
                                                                      RequestBody appService, @Part
                                                                      MultipartBody.Part file);

    /**
     * App配置信息
     */
    @GET("app/index/config")
    LinkCall<BaseResultDataInfo<IndexConfigBean>> getAppConfigInfo();

    /**
     * 检测更新
     */
    @GET("app/common/gray-version/search")
    LinkCall<BaseResultDataInfo<UpdateAppBean>> checkUpdata(@Query("innerVersion") int innerVersion);

    /**
     * 获取预约客户电话
     *
     * @param appointmentId
     * @return
     */
    @GET("/app/tp/allocByAppointment")
    LinkCall<BaseResultDataInfo<PhoneBean>> allocByAppointment(@Query("appointmentId") String appointmentId);

    /**
     * 导航配置
     *
     * @return
     */
    @GET("app/index/config")
    LinkCall<BaseResultDataInfo<IndexConfigBean>> indexConfig();

    /**
     * 获取首页tab
     *
     * @return
     */
    @GET("/app/home/tabs")
    LinkCall<BaseResultDataInfo<HomeTabsBean>> homeTabs();

    /**
     * 获取客户列表筛选项
     */
    @GET("/app/designer-customer/filters")
    LinkCall<BaseResultDataInfo<FilterCustomerBean>> customerFilters();

    /**
     * 获取客户列表配置项
     *
     * @return
     */
    @GET("/app/customer/config")
    LinkCall<BaseResultDataInfo<CustomerConfigListBean>> customerConfig();

    /**
     * 客户列表筛选查询
     */
    @GET("/app/designer-customer/search")
    LinkCall<BaseResultDataInfo<CustomerListBean>> customerList(@Query("currentPage") int currentPage,
                                   @Query("pageSize") int pageSize,
                                   @Query("status") String status,
                                   @Query("source") String source,
                                   @Query("budget") String budget,
                                   @Query("area") String area,
                                   @Query("sort") String sort);

    /**
     * 搜索客户
     *
     * @param currentPage 当前页
     * @param pageSize    每页数量
     * @param keyword     关键字
     * @return
     */
    @GET("/app/designer-customer/search")
    LinkCall<BaseResultDataInfo<CustomerListBean>> customerSearch(@Query("currentPage") int currentPage,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("keyword") String keyword
    );

    /**
     * 置顶客户
     */
    @FormUrlEncoded
    @POST("app/customer/set-top")
    LinkCall<BaseResultDataInfo<TopStatusBean>> topStatusSet(@Field("customerId") String customerId,
                                               @Field("topSet") int topSet);

    /**
     * 设计师关注客户
     */
    @FormUrlEncoded
    @POST("/app/designer-customer/focus")
    LinkCall<BaseResultDataInfo<TopStatusBean>> topStatusFocus(@Field("customerId") String customerId);

    /**
     * 设计师取关客户
     */
    @FormUrlEncoded
    @POST("/app/designer-customer/unfocus")
    LinkCall<BaseResultDataInfo<TopStatusBean>> topStatusUnFocus(@Field("customerId") String customerId);

    /**
     * 指数
     */
    @GET("app/bewoo-score/bewoo-score/detail")
    LinkCall<BaseResultDataInfo<BeiwoScoreBean>> getBeiwoScore();

    /**
     * 获取签到信息
     *
     * @param year
     * @param month
     * @return
     */
    @GET("/app/bewoo-score/store-sign/index")
    LinkCall<BaseResultDataInfo<LocationListBean>> queryLocationList(@Query("year") int year, @Query("month") int month);

    /**
     * 定位签到
     *
     * @param storeId
     * @param longitude
     * @param latitude
     * @return
     */
    @FormUrlEncoded
    @POST("/app/bewoo-score/store-sign/sign-in")
    LinkCall<BaseResultDataInfo<LocationReultBean>> locationSignIn(@Field("storeId") String storeId, @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * 定位签退
     *
     * @param storeId
     * @param longitude
     * @param latitude
     * @return
     */
    @FormUrlEncoded
    @POST("/app/bewoo-score/store-sign/sign-out")
    LinkCall<BaseResultDataInfo<LocationReultBean>> locationSignOut(@Field("storeId") String storeId, @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * 查询签到签退状态
     *
     * @param longitude
     * @param latitude
     * @return
     */
    @GET("/app/bewoo-score/store-sign/query-status")
    LinkCall<BaseResultDataInfo<LocationQueryBean>> queryLocationStatus(@Query("longitude") String longitude, @Query("latitude") String latitude);

    /**
     * 无效约看客户
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/app/home/contact/ignore")
    LinkCall<BaseResultDataInfo<Void>> ignoreAppointment(@Field("contactId") Integer contactId);

    /**
     * 约看列表
     *
     * @return
     */
    @GET("/app/home/contact/list")
    LinkCall<BaseResultDataInfo<AppointmentListBean>> appointmentList();

    /**
     * 点赞列表
     *
     * @param currentPage
     * @param pageSize
     * @return
     */
    @GET("app/message/praises")
    LinkCall<BaseResultDataInfo<ImPraiseBean>> getImPraise(@Query("currentPage") int currentPage,
                                                     @Query("pageSize") int pageSize);

    /**
     * 评论列表
     *
     * @param currentPage
     * @param pageSize
     * @return
     */
    @GET("app/message/comments")
    LinkCall<BaseResultDataInfo<ImCommentBean>> getImComment(@Query("currentPage") int currentPage,
                                                        @Query("pageSize") int pageSize);

    /**
     * 粉丝列表
     *
     * @param currentPage
     * @param pageSize
     * @return
     */
    @GET("app/message/followers")
    LinkCall<BaseResultDataInfo<ImFansBean>> getImFans(@Query("currentPage") int currentPage,
                                                  @Query("pageSize") int pageSize);

    /**
     * 切换方案入口展示状态
     */
    @GET("app/home/proposal/switch")
    LinkCall<BaseResultDataInfo<PropasalSwitchBean>> switchPropasalStatus();

    /**
     * 根据客户ID获取客户电话
     *
     * @param ucid
     * @return
     */
    @GET("/app/tp/alloc-by-customer-id")
    LinkCall<BaseResultDataInfo<PhoneBean>> allocByClue(@Query("customerId") String ucid);

    /**
     * 获取线索id
     *
     * @param ucid
     * @return
     */
    @GET("app/common/exchange-clue-code")
    LinkCall<BaseResultDataInfo<ImExchangeUserCodeBean>> getExchangeUserCode(@Query("ucid") String ucid);

    /**
     * 获取业务卡片
     *
     * @param ids
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("app/message/createCard")
    LinkCall<BaseResultDataInfo<ImBizSchemaBean>> getBizSchema(@Field("ids") String ids, @Field("type") int type);

    /**
     * 登出
     *
     * @return
     */
    @POST("app/user/logout")
    LinkCall<BaseResultDataInfo<Void>> logout();

    /**
     * 回复评论
     *
     * @param entityType
     * @param entityId
     * @param commentDoc
     * @param parentId
     * @param replyId
     * @return
     */
    @FormUrlEncoded
    @POST("app/message/create")
    LinkCall<BaseResultDataInfo<ImReplyCommentBean>> replyImComment(@Field("entityType") String entityType,
                                                            @Field("entityId") String entityId,
                                                            @Field("commentDoc") String commentDoc,
                                                            @Field("parentId") String parentId,
                                                            @Field("replyId") String replyId);

    /**
     * 获取IM Token
     *
     * @return
     */
    @GET("app/common/get-im-token")
    LinkCall<BaseResultDataInfo<ImTokenBean>> getImToken();
}
