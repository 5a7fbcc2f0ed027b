/*
 * Loads, caches and edits a user's contacts: contact groups grouped into categories, follow tags
 * with their members, and the conversation subtitles that show a contact's group name. Network
 * calls go through one ContactsApi instance, and every successful group or follow payload is
 * written into the local contacts database through ContactsDBManager, while user and conversation
 * rows live in DBManager. Most public methods build an RxJava chain that does its work on the IM
 * executor, delivers on the Android main thread, and wraps any failure in IMException for the
 * callback. Edits to groups update the local rows, rewrite the subtitle of each affected contact's
 * conversation and then post a ConvEvent. Follow data is synced in two stages: first the tag list,
 * then each tag's members page by page.
 */
package com.cydetec.sdk.chatui.component.contacts;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupCategory;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupListResult;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactsSearchBean;
import com.cydetec.sdk.chatui.component.contacts.bean.CreateContractGroupResult;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowMemberListResult;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowStatusResult;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowTagBean;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowTagInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.FollowTagListResult;
import com.cydetec.sdk.chatui.component.contacts.bean.IMSearchBean;
import com.cydetec.sdk.chatui.component.contacts.db.ContactsDBManager;
import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroup;
import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroupMember;
import com.cydetec.sdk.chatui.component.contacts.db.table.FollowMember;
import com.cydetec.sdk.chatui.component.contacts.db.table.FollowTag;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

/**
 * Implements IContacts. The only instance state is the API handle, so the shared state between
 * calls is the two databases rather than fields.
 */
public class ContactsImpl implements IContacts {
    /**
     * Set once in the constructor; every remote call in this class goes through this handle.
     */
    private ContactsApi mContactsApi;
    /**
     * Page size for the follow-member sync; the request offset is the page index times this value,
     * so pages start at 0, 20, 40 and so on.
     */
    private static final int SYNC_FOLLOW_MEMBER_MAX_COUNT = 20;

    public ContactsImpl() {
        // Builds the API from the shared network manager, so it uses that manager's configuration.
        mContactsApi = IMNetManager.getInstance().createApi(ContactsApi.class);
    }

    /**
     * Fetches the group tree from the server and writes it to the local database before emitting
     * it. Any error code, or a missing data or category list, becomes a null item rather than an
     * error, so subscribers receive onResponse(null). A null id set is passed, so no user refresh
     * happens on this path.
     */
    public Observable getContactGroupListObservable() {
        return mContactsApi.fetchContactGroupList().map(new Func1<BaseResponse<ContactGroupListResult>, ContactGroupListResult>() {
            @Override
            public ContactGroupListResult call(BaseResponse<ContactGroupListResult> result) {
                if (result == null || result.errno != 0 || result.data == null || result.data.group_categories == null) {
                    return null;
                } else {
                    updateContactGroup(result.data.group_categories, null);
                    return result.data;
                }
            }
        });
    }

    /**
     * Same fetch and database write as getContactGroupListObservable, but it also refreshes every
     * member's user record and attaches the returned ShortUserInfo objects to the groups that list
     * them. The result is the server payload with each group's users list filled in.
     */
    public Observable getContactGroupObservable() {
        return mContactsApi.fetchContactGroupList().map(new Func1<BaseResponse<ContactGroupListResult>, ContactGroupListResult>() {
            @Override
            public ContactGroupListResult call(BaseResponse<ContactGroupListResult> result) {
                if (result == null || result.errno != 0 || result.data == null || result.data.group_categories == null) {
                    return null;
                } else {
                    Set<String> mUpdateUserIds = new HashSet<>();
                    // Besides writing the database, this gives each group that has members a
                    // fresh, empty users list, which the matching loop below appends to. It also
                    // fills the set with every member ucid.
                    updateContactGroup(result.data.group_categories, mUpdateUserIds);
                    List<ShortUserInfo> users = IMManager.getInstance().getUserImpl().updateUsers(mUpdateUserIds);
                    if (users != null) {
                        // For each returned user, every group of every category is checked, so a
                        // user who belongs to two groups is added to both lists.
                        for (ShortUserInfo info : users) {
                            for (ContactGroupCategory category : result.data.group_categories) {
                                List<ContactGroupInfo> group_list = category.group_list;
                                for (ContactGroupInfo group_info : group_list) {
                                    // Groups with no members were skipped by updateContactGroup
                                    // and never got a users list, so they must also be skipped
                                    // here.
                                    if (CollectionUtils.isEmpty(group_info.group_member_list)) {
                                        continue;
                                    }
                                    if (group_info.group_member_list.contains(info.ucid)) {
                                        group_info.users.add(info);
                                    }
                                }
                            }
                        }
                    }
                    return result.data;
                }
            }
        });
    }

    /**
     * Builds the same category and group tree from the local database only. The reads run in this
     * method body when it is called, not when the observable is subscribed, and the finished tree
     * is then wrapped in Observable.just.
     */
    public Observable getContactGroupNativeObservable() {
        List<ContractGroup> contractGroupList = ContactsDBManager.getInstance().getContractGroupDaoHelper().getContractGroupList();
        Map<String, ContactGroupCategory> map = new HashMap<>();
        for (ContractGroup group : contractGroupList) {
            // Categories are keyed by name, so groups that share a category name merge into one
            // category. The first group seen sets the category's system flag.
            ContactGroupCategory category = map.get(group.getGroupCategoryName());
            if (category == null) {
                category = new ContactGroupCategory();
                category.is_system_group_category = group.getIsSystemGroupCategory();
                category.group_category_name = group.getGroupCategoryName();
                category.group_list = new ArrayList<ContactGroupInfo>();
                map.put(group.getGroupCategoryName(), category);
            }
            ContactGroupInfo info = new ContactGroupInfo();
            info.group_id = group.getGroupId();
            info.group_name = group.getGroupName();
            info.group_member_list = new ArrayList<>();
            List<ContractGroupMember> member_list = ContactsDBManager.getInstance()
                    .getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(group.getGroupId());
            for (ContractGroupMember member : member_list) {
                info.group_member_list.add(member.getUcId());
            }
            //通过ucids查找users
            info.users = new ArrayList<>();
            // Only members that have a User row in the local database appear in users. The id list
            // in group_member_list still contains all of them.
            List<User> users = DBManager.getInstance().getUserDaoHelper().queryUsers(info.group_member_list);
            if (users != null) {
                for (User user : users) {
                    ShortUserInfo shortUserInfo = new ShortUserInfo(user);
                    info.users.add(shortUserInfo);
                }
            }
            category.group_list.add(info);

        }
        ContactGroupListResult result = new ContactGroupListResult();
        result.group_categories = new ArrayList<>();
        // Categories come out in HashMap iteration order, so their order is not tied to the
        // database order.
        for (Map.Entry<String, ContactGroupCategory> entry : map.entrySet()) {
            result.group_categories.add(entry.getValue());
        }
        return Observable.just(result);
    }

    /**
     * Reads all follow tags from the database when subscribed and emits one list, which is empty
     * rather than null when no tags are stored. It calls onNext once and never onCompleted; zip
     * only needs that one item to pair it with the other sources.
     */
    public Observable<List<FollowTagBean>> getFollowListObservable() {
        return Observable.create(new Observable.OnSubscribe<List<FollowTagBean>>() {
                                     @Override
                                     public void call(Subscriber<? super List<FollowTagBean>> subscriber) {
                                         List<FollowTag> tags = ContactsDBManager.getInstance().getFollowTagDaoHelper().getFollowTagList();
                                         List<FollowTagBean> result = new ArrayList<>();
                                         if (CollectionUtil.isNotEmpty(tags)) {
                                             for (FollowTag tag : tags) {
                                                 result.add(new FollowTagBean(tag));
                                             }
                                         }
                                         subscriber.onNext(result);
                                     }
                                 }
        );
    }

    /**
     * Pairs the locally stored follow tags with the group conversation list, and ContactsFunc
     * merges them into one ContactsInfo. An error from either source goes to onError.
     */
    @Override
    public Subscription fetchContacts(final CallBackListener<ContactsInfo> callBack) {
        return Observable.zip(getFollowListObservable(), IM.getInstance().getGroupConvListObservable(), new ContactsFunc())
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactsInfo>() {
                    @Override
                    public void call(ContactsInfo info) {
                        if (callBack != null) {
                            callBack.onResponse(info);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Combines three sources: the server group tree (which also refreshes the local group tables
     * and user records), the org query for userId at offset 0, and the stored follow tags.
     * ContactsNewFun merges them. A failure in any source, including the org request, ends in
     * onError.
     */
    @Override
    public Subscription fetchContactsGroup(final String userId, final CallBackListener<ContactsInfo> callBack) {
        return Observable.zip(getContactGroupObservable(), IMNetManager.getInstance().getUserApi().queryUserOrg(userId, 0, null), getFollowListObservable(),
                new ContactsNewFun())
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactsInfo>() {
                    @Override
                    public void call(ContactsInfo info) {
                        if (callBack != null) {
                            callBack.onResponse(info);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }


    /**
     * Delivers the cached tree first through the CACHE_LOADED event, then always starts
     * fetchContactsGroup with the same callback. As a result, the callback can receive a cache
     * event, or an error, followed by a network response or a network error.
     */
    @Override
    public Subscription fetchContactsGroupCacheFirst(final String userId, final CallBackWithEventListener callback) {
        // A failed org request gives no org users here, so the cached tree is still delivered.
        return Observable.zip(getContactGroupNativeObservable(), IMNetManager.getInstance().getUserApi().queryUserOrg(userId, 0, null)
                        .onErrorReturn(new Func1<Throwable, BaseResponse<OrgResult>>() {
                            @Override
                            public BaseResponse<OrgResult> call(Throwable throwable) {
                                return null;
                            }
                        }), getFollowListObservable(),
                new ContactsNewFun())
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactsInfo>() {
                    @Override
                    public void call(ContactsInfo info) {
                        if (callback != null) {
                            callback.onProcessMessageEvent(CallBackWithEventListener.MessageProcessEvent.CACHE_LOADED, info);
                        }
                        // Runs on the main thread after the cached result has been delivered. The
                        // network refresh is therefore started only after the cache step has
                        // finished, whether it succeeded or failed.
                        fetchContactsGroup(userId, callback);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(new IMException(throwable));
                        }
                        fetchContactsGroup(userId, callback);
                    }
                });
    }

    /**
     * Searches the locally stored follow members and the common conversations in parallel, and
     * emits once both have produced a result. A blank keyword gives a null follow list, which is
     * passed on inside ContactsSearchBean.
     */
    @Override
    public Subscription searchContacts(String keyword, final CallBackListener<ContactsSearchBean> callback) {
        return Observable.zip(searchContacts(keyword), IMManager.getInstance().getConvImpl().searchCommonConv(keyword),
                new Func2<List<FollowTagBean>, List<ConvBean>, ContactsSearchBean>() {
                    @Override
                    public ContactsSearchBean call(List<FollowTagBean> followResult, List<ConvBean> groupResult) {
                        return new ContactsSearchBean(followResult, groupResult);
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactsSearchBean>() {
                    @Override
                    public void call(ContactsSearchBean contactsSearchBean) {
                        if (callback != null) {
                            callback.onResponse(contactsSearchBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Sends the follow flag straight to the server and passes the raw response on. No local follow
     * table is changed, so stored tags and members stay as they were until syncFollowData runs
     * again.
     */
    @Override
    public Subscription setFollowing(final String userId, final int following, final CallBackListener<BaseResponseInfo> callBack) {
        return mContactsApi.setFollowing(userId, following)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo info) {
                        if (callBack != null) {
                            callBack.onResponse(info);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription searchFollowStatus(List<String> ucids, final CallBackListener<Map<String, Boolean>> callBack) {
        // The id list is joined into one string for the request. A valid response yields the
        // server's map from ucid to follow flag; an error code or missing data yields null, which
        // reaches onResponse, not onError.
        return mContactsApi.searchFollowStatus(CollectionUtils.stringListToString(ucids)).map(new Func1<BaseResponse<FollowStatusResult>, Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> call(BaseResponse<FollowStatusResult> baseResponse) {
                if (baseResponse != null && baseResponse.errno == 0 && baseResponse.data != null && baseResponse.data.follow != null) {
                    return baseResponse.data.follow;
                } else {
                    return null;
                }
            }
        })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, Boolean>>() {
                    @Override
                    public void call(Map<String, Boolean> info) {
                        if (callBack != null) {
                            callBack.onResponse(info);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }


    /**
     * On a valid response that carries a group_id, the new group is stored locally with a member
     * count of 0, taking its category and system flag from the response. The full response is
     * returned whatever its errno, so the caller must check errno itself.
     */
    @Override
    public Subscription createContractGroup(final String group_name, final CallBackListener<BaseResponse<CreateContractGroupResult>> callBack) {
        return mContactsApi.createContractGroup(group_name)
                .map(new Func1<BaseResponse<CreateContractGroupResult>, BaseResponse<CreateContractGroupResult>>() {
                    @Override
                    public BaseResponse<CreateContractGroupResult> call(BaseResponse<CreateContractGroupResult> createContractGroupResult) {
                        if (createContractGroupResult != null && createContractGroupResult.errno == 0 && createContractGroupResult.data != null && createContractGroupResult.data.group_id != null) {//数据有效
                            ContactsDBManager.getInstance().getContractGroupDaoHelper().insertOrUpdateContactGroup(new ContractGroup(createContractGroupResult.data.group_id, createContractGroupResult.data.group_name,
                                    0, createContractGroupResult.data.group_category_name, createContractGroupResult.data.is_system_group_category));
                        }
                        return createContractGroupResult;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<CreateContractGroupResult>>() {
                    @Override
                    public void call(BaseResponse<CreateContractGroupResult> createContractGroupResultBaseResponse) {
                        if (callBack != null) {
                            callBack.onResponse(createContractGroupResultBaseResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * After the server accepts the rename, the local group row is renamed and each member's
     * conversation subtitle is set to the new name. If the group is not in the local database,
     * nothing local changes and no event is posted.
     */
    @Override
    public Subscription modifyContractGroupName(final String new_group_name, final String group_id, final CallBackListener<BaseResponseInfo> callBack) {
        return mContactsApi.modifyContractGroup(new_group_name, group_id).map(new Func1<BaseResponse, BaseResponse>() {
            @Override
            public BaseResponse call(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.errno == 0) {
                    ContractGroup contractGroup = ContactsDBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(group_id);
                    if (contractGroup != null) {
                        contractGroup.setGroupName(new_group_name);
                        ContactsDBManager.getInstance().getContractGroupDaoHelper().insertOrUpdateContactGroup(contractGroup);
                        //通知相关会话标题变更
                        List<ContractGroupMember> contractGroupMemberList = ContactsDBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(group_id);
                        if (!CollectionUtils.isEmpty(contractGroupMemberList)) {
                            for (ContractGroupMember member : contractGroupMemberList) {
                                updateUserContractGroupName(member.getUcId(), new_group_name);
                            }
                            // Posted once after all subtitles are rewritten, and only when the
                            // group had members, because otherwise no conversation title changed.
                            IMEventBus.get().post(new ConvEvent());
                        }
                    }
                }
                return baseResponse;
            }
        })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (callBack != null) {
                            callBack.onResponse(baseResponseInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * After the server accepts the delete, each member's conversation subtitle is cleared, the
     * local group row is deleted and a ConvEvent is posted.
     */
    @Override
    public Subscription deleteContractGroup(final String group_id, final CallBackListener<BaseResponseInfo> callBack) {
        return mContactsApi.deleteContractGroup(group_id).map(new Func1<BaseResponse, BaseResponse>() {
            @Override
            public BaseResponse call(BaseResponse baseResponse) {
                if (baseResponse != null && baseResponse.errno == 0) {
                    ContactsDBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(group_id);
                    //通知相关会话标题变更
                    List<ContractGroupMember> contractGroupMemberList = ContactsDBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(group_id);
                    if (!CollectionUtils.isEmpty(contractGroupMemberList)) {
                        for (ContractGroupMember member : contractGroupMemberList) {
                            updateUserContractGroupName(member.getUcId(), "");
                        }
                    }
                    // The ConvEvent after this is posted even when the group had no members.
                    ContactsDBManager.getInstance().getContractGroupDaoHelper().deleteContractGroup(group_id);
                    IMEventBus.get().post(new ConvEvent());
                }
                return baseResponse;
            }
        })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (callBack != null) {
                            callBack.onResponse(baseResponseInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * contacts_ucid may hold several ids separated by commas. Each id found in old_group_id is
     * moved locally: its membership is deleted, the old group's count is lowered by one, the same
     * membership row is re-added under new_group_id, and the new group's count is raised by one.
     * Example: moving "a,b" from g1 with count 5 to g2 with count 2 leaves g1 at 3 and g2 at 4.
     */
    @Override
    public Subscription setMemberToContractGroup(final String new_group_id, final String contacts_ucid, final String old_group_id, final CallBackListener<BaseResponseInfo> callBack) {
        return mContactsApi.setMemberToContractGroup(new_group_id, contacts_ucid)
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        if (baseResponse != null && baseResponse.errno == 0) {
                            // Set only when at least one id was found in the old group. If none
                            // was found, it stays null and every listed contact's subtitle is set
                            // to an empty string.
                            String new_group_name = null;
                            String[] ucids = contacts_ucid.split(",");
                            for (String ucid : ucids) {
                                //本地数据库处理
                                ContractGroupMember contractGroupMember = ContactsDBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMember(old_group_id, ucid);
                                if (contractGroupMember != null) {
                                    ContactsDBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMemberDao().delete(contractGroupMember);

                                    ContractGroup contractGroup = ContactsDBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(old_group_id);
                                    // The group is read again for each id, so the counts build up
                                    // over the loop rather than being overwritten with the same
                                    // value.
                                    contractGroup.setMemberCount(contractGroup.getMemberCount() - 1);
                                    ContactsDBManager.getInstance().getContractGroupDaoHelper().insertOrUpdateContactGroup(contractGroup);

                                    // The same entity that was just deleted gets the new group id
                                    // and is added again, so the member keeps its other fields.
                                    contractGroupMember.setGroupId(new_group_id);
                                    ContactsDBManager.getInstance().getContractGroupMemeberDaoHelper().addContractGroupMember(contractGroupMember);

                                    contractGroup = ContactsDBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(new_group_id);
                                    contractGroup.setMemberCount(contractGroup.getMemberCount() + 1);
                                    new_group_name = contractGroup.getGroupName();
                                    ContactsDBManager.getInstance().getContractGroupDaoHelper().insertOrUpdateContactGroup(contractGroup);
                                }
                            }
                            // Every listed id gets a subtitle update, including ids that were not
                            // in the old group.
                            for (String ucid : ucids) {
                                updateUserContractGroupName(ucid, new_group_name);
                            }
                            IMEventBus.get().post(new ConvEvent());
                        }
                        return baseResponse;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        if (callBack != null) {
                            callBack.onResponse(baseResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Runs getContactGroupListObservable on the IM executor. The callback can receive null when
     * the server reports an error code or returns no categories.
     */
    @Override
    public Subscription fetchContactGroupList(final CallBackListener<ContactGroupListResult> callBack) {
        return getContactGroupListObservable().subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactGroupListResult>() {
                    @Override
                    public void call(ContactGroupListResult contactGroupListResult) {
                        if (callBack != null) {
                            callBack.onResponse(contactGroupListResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public List<ContractGroup> fetchLocalContactGroupList() {
        return ContactsDBManager.getInstance().getContractGroupDaoHelper().getContractGroupList();
    }

    /**
     * Builds the category and group tree purely from the local database when subscribed, looking
     * up each member's User row one at a time.
     */
    @Override
    public Subscription fetchLocalContactGroupMembersList(final CallBackListener<ContactGroupListResult> callback) {
        return Observable.create(new Observable.OnSubscribe<List<ContractGroup>>() {
            @Override
            public void call(Subscriber<? super List<ContractGroup>> subscriber) {

                subscriber.onNext(ContactsDBManager.getInstance().getContractGroupDaoHelper().getContractGroupList());
            }
        })
                .map(new Func1<List<ContractGroup>, ContactGroupListResult>() {
                    @Override
                    public ContactGroupListResult call(List<ContractGroup> contractGroupList) {

                        Map<String, ContactGroupCategory> groupMap = new HashMap<>();
                        for (ContractGroup group : contractGroupList) {
                            String category_group_name = group.getGroupCategoryName();
                            ContactGroupCategory category = groupMap.get(category_group_name);
                            if (category == null) {
                                category = new ContactGroupCategory();
                                category.group_category_name = category_group_name;
                                category.is_system_group_category = group.getIsSystemGroupCategory();
                                category.group_list = new ArrayList<>();
                                groupMap.put(category_group_name, category);
                            }


                            ContactGroupInfo contactGroupInfo = new ContactGroupInfo();

                            // Counts only members that have a User row. Example: a group with
                            // three membership rows, one of which has no stored user, gets a count
                            // of 2 and two entries in users.
                            int group_member_count = 0;
                            //从数据库查询联系人分组成员
                            List<ContractGroupMember> contractGroupMemberList = ContactsDBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(group.getGroupId());
                            // For a group with no membership rows, users is never assigned here
                            // and the count stays 0.
                            if (!CollectionUtil.isEmpty(contractGroupMemberList)) {
                                contactGroupInfo.users = new ArrayList<>();
                                for (ContractGroupMember contractGroupMember : contractGroupMemberList) {
                                    User user = DBManager.getInstance().getUserDaoHelper().getUserById(contractGroupMember.getUcId());
                                    if (user != null) {
                                        contactGroupInfo.users.add(new ShortUserInfo(user));
                                        group_member_count++;
                                    }
                                }
                            }
                            contactGroupInfo.group_id = group.getGroupId();
                            contactGroupInfo.group_name = group.getGroupName();
                            contactGroupInfo.group_member_count = group_member_count;
                            // These are set again for every group, so the last group read in a
                            // category decides its system flag.
                            category.is_system_group_category = group.getIsSystemGroupCategory();
                            category.group_category_name = group.getGroupCategoryName();
                            category.group_list.add(contactGroupInfo);
                        }
                        // Categories are copied out in HashMap order, so their order in the result
                        // is not defined.
                        Collection<ContactGroupCategory> temp = groupMap.values();
                        List<ContactGroupCategory> contactGroupCategoryList = new ArrayList<ContactGroupCategory>(temp);
                        ContactGroupListResult contactGroupListResult = new ContactGroupListResult();
                        contactGroupListResult.group_categories = contactGroupCategoryList;
                        return contactGroupListResult;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactGroupListResult>() {
                    @Override
                    public void call(ContactGroupListResult contactGroupListResult) {
                        if (callback != null) {
                            callback.onResponse(contactGroupListResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(new IMException(throwable));
                        }
                    }
                });

    }


    @Override
    public ContractGroup getContractGroupById(String new_group_id) {
        return ContactsDBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(new_group_id);
    }

    @Override
    public List<ContractGroupMember> getContractGroupMember(String groupId) {
        return ContactsDBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(groupId);
    }


    /**
     * Wraps the follow-tag search in map, so the database queries run when the observable is
     * subscribed, on the scheduler chosen by the caller. The captured keyword is the same value as
     * the emitted item.
     */
    public Observable<List<FollowTagBean>> searchContacts(final String keyword) {
        return Observable.just(keyword)
                .map(new Func1<String, List<FollowTagBean>>() {
                    @Override
                    public List<FollowTagBean> call(String s) {
                        return getFollowTagBeansByKeyword(keyword);
                    }
                });

    }

    /**
     * Finds stored users matching the keyword, looks up the follow tags each one belongs to, and
     * groups them by tag. Returns null for a blank keyword or no matching users. Tags missing from
     * the tag table are skipped.
     */
    private List<FollowTagBean> getFollowTagBeansByKeyword(String keyword) {
        if (StringUtil.isBlanks(keyword)) {
            return null;
        }
        List<User> users = DBManager.getInstance().getUserDaoHelper().searchUsers(keyword);
        if (CollectionUtil.isEmpty(users)) {
            return null;
        }
        // Keyed by tag id in a TreeMap, so the result is sorted by ascending tag id. Example: u1
        // tagged 3 and 1 and u2 tagged 3 give [tag 1: u1] followed by [tag 3: u1, u2].
        SortedMap<Integer, FollowTagBean> followMap = new TreeMap<>();
        for (User user : users) {
            List<FollowMember> members = ContactsDBManager.getInstance().getFollowMemberDaoHelper().getMembersByUcId(user.getUcId());
            if (CollectionUtil.isEmpty(members)) {
                continue;
            }
            for (FollowMember member : members) {
                FollowTag tag = ContactsDBManager.getInstance().getFollowTagDaoHelper().getFollowTagById(member.getTagId());
                if (tag == null) {
                    continue;
                }
                FollowTagBean followTagBean = followMap.get(member.getTagId());
                if (followTagBean == null) {
                    followTagBean = new FollowTagBean(tag);
                    followTagBean.users.clear();//只保留匹配到的用户
                }
                followTagBean.users.add(new ShortUserInfo(user));
                // Putting the bean back on each match is harmless: it stores the new bean the
                // first time and is a no-op replacement after that.
                followMap.put(member.getTagId(), followTagBean);
            }
        }
        return new ArrayList<>(followMap.values());
    }

    /**
     * Syncs the tag list first, then starts one member sync per tag at the same time, and reports
     * the tag list once every member sync has answered. Each tag's users list is replaced only
     * when its sync returned members.
     */
    public void syncFollowData(final CallBackListener<List<FollowTagBean>> callBack) {
        syncFollowTagList(new CallBackListener<List<FollowTagBean>>() {
            @Override
            public void onResponse(final List<FollowTagBean> response) {
                // Covers both an empty list and the null that syncFollowTagList produces for an
                // error code. The value is passed on as is, and no member sync starts.
                if (CollectionUtil.isEmpty(response)) {
                    if (callBack != null) {
                        callBack.onResponse(response);
                    }
                    return;
                }
                // A one-element array, so the anonymous callbacks can change the count. All these
                // callbacks run on the main thread, so the decrements happen one at a time.
                // Example: three tags start the count at 3, and the final callback fires after the
                // third answer.
                final int[] syncSizes = new int[]{response.size()};
                for (final FollowTagBean tagBean : response) {
                    syncFollowMembers(tagBean.tagId, new CallBackListener<List<ShortUserInfo>>() {
                        @Override
                        public void onResponse(List<ShortUserInfo> shortUserInfoList) {
                            if (CollectionUtil.isNotEmpty(shortUserInfoList)) {
                                tagBean.users.clear();
                                tagBean.users.addAll(shortUserInfoList);
                            }
                            syncSizes[0]--;
                            if (syncSizes[0] <= 0 && callBack != null) {
                                callBack.onResponse(response);
                            }
                        }

                        @Override
                        public void onError(IMException e) {
                            // A failed tag still counts down. The final callback is still
                            // onResponse, with that tag's users left as syncFollowTagList built
                            // them.
                            syncSizes[0]--;
                            if (syncSizes[0] <= 0 && callBack != null) {
                                callBack.onResponse(response);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(IMException e) {
                // Only a failure of the tag-list request reaches the caller's onError; member
                // failures never do.
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        });
    }


    /**
     * Fetches the tag list, returns beans holding only the tag id and tag name, and stores each
     * tag with its member count in the database. An error code or an empty list returns null and
     * leaves the stored tags untouched.
     */
    private void syncFollowTagList(final CallBackListener<List<FollowTagBean>> callBack) {
        mContactsApi.fetchFollowTagList().map(new Func1<BaseResponse<FollowTagListResult>, List<FollowTagBean>>() {
            @Override
            public List<FollowTagBean> call(BaseResponse<FollowTagListResult> resultBaseResponse) {
                if (resultBaseResponse == null || resultBaseResponse.errno != 0 || resultBaseResponse.data == null
                        || CollectionUtil.isEmpty(resultBaseResponse.data.list)) {
                    return null;
                }
                List<FollowTagInfo> infos = resultBaseResponse.data.list;
                List<FollowTagBean> retList = new ArrayList<>(infos.size());
                List<FollowTag> tags = new ArrayList<>(infos.size());
                for (FollowTagInfo info : infos) {
                    FollowTagBean bean = new FollowTagBean();
                    bean.tagId = info.tagId;
                    bean.tag = info.tag;
                    retList.add(bean);
                    tags.add(new FollowTag(info.tagId, info.tag, info.count));
                }
                ContactsDBManager.getInstance().getFollowTagDaoHelper().insertFollowTagList(tags);
                return retList;
            }
        })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FollowTagBean>>() {
                    @Override
                    public void call(List<FollowTagBean> followTagBeanList) {
                        if (callBack != null) {
                            callBack.onResponse(followTagBeanList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });

    }

    /**
     * Fetches one tag's members page by page until the server returns an error code or an empty
     * page, then stores everything collected and reports it. Example: if the server returns pages
     * of 20, 20 and 5 items and then an empty one, four requests are made, at offsets 0, 20, 40
     * and 60.
     */
    private void syncFollowMembers(final int tagId, final CallBackListener<List<ShortUserInfo>> callBack) {
        final int[] indexs = new int[]{0};
        final List<ShortUserInfo> memberList = new ArrayList<>();
        // defer is needed so that each resubscription reads the current page index when it builds
        // the request; without it, every repeat would reuse the first offset.
        Observable.defer(new Func0<Observable<BaseResponse<FollowMemberListResult>>>() {
            @Override
            public Observable<BaseResponse<FollowMemberListResult>> call() {
                return mContactsApi.fetchFollowMemberList(tagId, indexs[0] * SYNC_FOLLOW_MEMBER_MAX_COUNT, SYNC_FOLLOW_MEMBER_MAX_COUNT);
            }
        }).repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Void> observable) {
                //可以改变循环间隔时间
                return observable.delay(0L, TimeUnit.SECONDS);
            }
        }).takeUntil(new Func1<BaseResponse<FollowMemberListResult>, Boolean>() {
            @Override
            public Boolean call(BaseResponse<FollowMemberListResult> resultBaseResponse) {//做同步的终止条件
                // The index advances on every response, including the one that ends the sync, so
                // the next deferred request uses the next offset.
                indexs[0]++;
                // takeUntil also passes on the response that ends the loop, so the final error or
                // empty page reaches the map step before completion.
                return !(resultBaseResponse != null && resultBaseResponse.errno == 0
                        && resultBaseResponse.data != null && !CollectionUtil.isEmpty(resultBaseResponse.data.list));
            }
        }).map(new FollowMemberListFunc())
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ShortUserInfo>>() {
                    @Override
                    public void onCompleted() {
                        // Members are written and reported only on normal completion. If any
                        // request fails, the pages collected so far are dropped and nothing is
                        // stored.
                        updateLocalFollowMembers(tagId, memberList, null);
                        if (callBack != null) {
                            callBack.onResponse(memberList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onError(new IMException(e));
                        }
                    }

                    @Override
                    public void onNext(List<ShortUserInfo> infoList) {
                        if (CollectionUtil.isNotEmpty(infoList)) {
                            memberList.addAll(infoList);
                        }
                    }
                });
    }

    /**
     * Turns the collected users into FollowMember rows for the tag and writes them on the IM
     * executor. An empty or null list returns at once, without touching the database or calling
     * the callback.
     */
    private void updateLocalFollowMembers(final int tagId, final List<ShortUserInfo> memberList, final CallBackListener<List<FollowMember>> callBack) {
        if (CollectionUtil.isEmpty(memberList)) {
            return;
        }
        Observable.just(memberList).map(new Func1<List<ShortUserInfo>, List<FollowMember>>() {
            @Override
            public List<FollowMember> call(List<ShortUserInfo> shortUserInfoList) {
                List<FollowMember> retList = new ArrayList<>(shortUserInfoList.size());
                for (ShortUserInfo info : shortUserInfoList) {
                    retList.add(new FollowMember(tagId, info.ucid));
                }
                // The write receives the tag id as well as the rows, so it is done per tag.
                ContactsDBManager.getInstance().getFollowMemberDaoHelper().insertFollowMemberList(tagId, retList);
                return retList;
            }
        })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FollowMember>>() {
                    @Override
                    public void call(List<FollowMember> members) {
                        if (callBack != null) {
                            callBack.onResponse(members);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }


    /**
     * Writes the group name as the conversation subtitle of the user's conversation. A null name
     * is stored as an empty string. Users that are missing or not of type 2, and users with no
     * conversation, are left unchanged. No event is posted here; callers post one ConvEvent after
     * their loops.
     */
    private void updateUserContractGroupName(String ucid, String group_name) {
        User user = DBManager.getInstance().getUserDaoHelper().getUserById(ucid);
        if (group_name == null) {
            group_name = "";
        }
        if (user != null) { //把分组名称更新为会话副标题
            if (user.getUserType() == 2) { //此user即是联系人
                //根据ucid获取会话
                Conv conv = DBManager.getInstance().getConvDaoHelper().queryConvByUserId(ucid);
                if (conv != null) {
                    conv.setConvSubTitle(group_name);
                    DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
                }
            }
        }
    }


    /**
     * Flattens the server categories into ContractGroup rows and writes each group's memberships.
     * All group rows are stored in one batch at the end, after every membership write. When a set
     * is given, every member ucid is added to it for a later user refresh.
     */
    private void updateContactGroup(List<ContactGroupCategory> contactGroupCategoryList, Set<String> mUpdateUserIds) {
        List<ContractGroup> contractGroups = new ArrayList<>();
        for (ContactGroupCategory category : contactGroupCategoryList) {
            for (ContactGroupInfo info : category.group_list) {
                ContractGroup cg = new ContractGroup();
                cg.setGroupCategoryName(category.group_category_name);
                cg.setIsSystemGroupCategory(category.is_system_group_category);
                cg.setGroupId(info.group_id);
                cg.setGroupName(info.group_name);
                cg.setMemberCount(info.group_member_count);
                contractGroups.add(cg);

                // Groups with no members get no membership write and no users list. Their group
                // row is still stored, using the member count the server reported.
                if (CollectionUtils.isEmpty(info.group_member_list)) {
                    continue;
                }
                // Sized for the members but left empty; getContactGroupObservable fills it after
                // refreshing the users.
                info.users = new ArrayList<>(info.group_member_list.size());
                if (mUpdateUserIds != null) {
                    mUpdateUserIds.addAll(info.group_member_list);
                }
                List<ContractGroupMember> contractGroupMembers = new ArrayList<>();
                for (String ucId : info.group_member_list) {
                    ContractGroupMember cgm = new ContractGroupMember(info.group_id, ucId);
                    contractGroupMembers.add(cgm);
                }
                ContactsDBManager.getInstance().getContractGroupMemeberDaoHelper().insertContractGroupMemberList(info.group_id, contractGroupMembers);
            }
        }
        ContactsDBManager.getInstance().getContractGroupDaoHelper().insertContractGroupList(contractGroups);
    }

    @Override
    public Subscription search(String keyword, final CallBackListener<IMSearchBean> callback) {
        // Runs five searches together: common conversations, stored follow tags, group
        // conversations, accounts and message records. It emits once each has produced a result,
        // and an error in any one of them fails the whole search. The arguments reach IMSearchBean
        // in the same order.
        return Observable.zip(IM.getInstance().searchCommonConv(keyword), searchContacts(keyword),
                IM.getInstance().searchGroupConv(keyword), IM.getInstance().searchAccount(keyword), IM.getInstance().searchMsgRecord(keyword),
                new Func5<List<ConvBean>, List<FollowTagBean>, List<ConvBean>, List<AccountDetailInfo>, List<MsgRecordSearchBean>, IMSearchBean>() {
                    @Override
                    public IMSearchBean call(List<ConvBean> ContactsGroup, List<FollowTagBean> Contacts, List<ConvBean> localGroupGroup,
                                             List<AccountDetailInfo> accountResult, List<MsgRecordSearchBean> msgRecordResult) {
                        return new IMSearchBean(ContactsGroup, Contacts, localGroupGroup, accountResult, msgRecordResult);
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IMSearchBean>() {
                    @Override
                    public void call(IMSearchBean contactsSearchBean) {
                        if (callback != null) {
                            callback.onResponse(contactsSearchBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(new IMException(throwable));
                        }
                    }
                });

    }


}
