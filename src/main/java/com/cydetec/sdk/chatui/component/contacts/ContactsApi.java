/*
 * Retrofit declarations of the address book calls. Each returns an RxJava 1 Observable that
 * performs the request when subscribed, with the base URL and response parsing coming from the
 * Retrofit instance that creates it. Groups are created, renamed, deleted and filled by group id,
 * follow state is set per ucid and queried for comma-separated ucids, and followed members are
 * paged by tag.
 */
package com.cydetec.sdk.chatui.component.contacts;

import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupListResult;
import com.cydetec.sdk.chatui.component.contacts.bean.CreateContractGroupResult;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowMemberListResult;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowStatusResult;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowTagListResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Address book endpoints of the IM server.
 */
public interface ContactsApi {

    /** Contact groups, by category, with their member ucids. */
    @GET("contacts/group/list")
    Observable<BaseResponse<ContactGroupListResult>> fetchContactGroupList();

    /** following: 1 follow, 0 unfollow. */
    @FormUrlEncoded
    @POST("contacts/follow/set")
    Observable<BaseResponseInfo> setFollowing(@Field("ucid") String ucid, @Field("following") int following);

    /** ucids: comma separated. */
    @GET("contacts/follow/status")
    Observable<BaseResponse<FollowStatusResult>> searchFollowStatus(@Query("ucids") String ucids);

    /**
     * Sends group_name as a form field; the new group's data comes back in
     * CreateContractGroupResult.
     */
    @FormUrlEncoded
    @POST("contacts/group/create")
    Observable<BaseResponse<CreateContractGroupResult>> createContractGroup(@Field("group_name") String groupName);

    /**
     * The new name comes first and the group id second, so callers must not swap the two strings.
     */
    @FormUrlEncoded
    @POST("contacts/group/modify")
    Observable<BaseResponse> modifyContractGroup(@Field("group_name") String newGroupName, @Field("group_id") String groupId);

    /**
     * Deletes the group with this id; the reply is read as a BaseResponse without a typed payload.
     */
    @FormUrlEncoded
    @POST("contacts/group/delete")
    Observable<BaseResponse> deleteContractGroup(@Field("group_id") String groupId);

    /** contacts_ucid: one ucid or several separated by commas. */
    @FormUrlEncoded
    @POST("contacts/group/member/set")
    Observable<BaseResponse> setMemberToContractGroup(@Field("group_id") String groupId, @Field("contacts_ucid") String contactsUcid);

    /**
     * Lists the tags used to filter followed members in fetchFollowMemberList.
     */
    @GET("contacts/follow/tag/list")
    Observable<BaseResponse<FollowTagListResult>> fetchFollowTagList();

    /**
     * Pages the followed members under tag_id: offset is where the page starts and limit is the
     * page size, both sent as query parameters.
     */
    @GET("contacts/follow/member/list")
    Observable<BaseResponse<FollowMemberListResult>> fetchFollowMemberList(@Query("tag_id") int tagId, @Query("offset") int offset, @Query("limit") int limit);
}
