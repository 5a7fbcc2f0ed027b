/*
 * Keeps contact data for the IM layer in step between the server and a local database: follow tags
 * and their members, contact groups and their members, and group conversations. Each public
 * operation builds an RxJava chain that does its network and database work on the IM executor. It
 * delivers the result, or an IMException, to a CallBackListener on the Android main thread, and
 * returns the Subscription so the caller can cancel it. Server responses are written locally only
 * when errno is zero and the needed data is present. Group edits then refresh the subtitles of the
 * affected members' conversations and pass on a new ConvEvent. Follow data is synced in two
 * stages: first the tag list, then each tag's members, page by page, twenty at a time.
 */
package com.cydetec.sdk.im;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.FollowMember;
import com.cydetec.sdk.im.db.table.FollowTag;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.ContactsFunc;
import com.cydetec.sdk.im.function.ContactsNewFun;
import com.cydetec.sdk.im.function.FollowMemberListFunc;
import com.cydetec.sdk.im.itf.IContacts;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ContactGroupCategory;
import com.cydetec.sdk.im.net.response.ContactGroupInfo;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;
import com.cydetec.sdk.im.net.response.CreateContractGroupResult;
import com.cydetec.sdk.im.net.response.FollowMemberListResult;
import com.cydetec.sdk.im.net.response.FollowStatusResult;
import com.cydetec.sdk.im.net.response.FollowTagInfo;
import com.cydetec.sdk.im.net.response.FollowTagListResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.MsgUtils;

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

import org.greenrobot.eventbus.c;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Holds no per-instance state, since every method reaches the database and network through the
 * DBManager and IMNetManager singletons; any two instances behave the same.
 */
public class ContactsImpl implements IContacts {

    /**
     * Page size for the follow member sync. Page n is requested at offset n × 20 with limit 20, so
     * the third request (index 2) asks for offset 40 with limit 20.
     */
    private final static int SYNC_FOLLOW_MEMBER_MAX_COUNT = 20;

    /**
     * Reads the group conversations from the local database at subscription time and emits them as
     * one list of ConvBean, each with its members loaded by initConvMembers. An empty table gives
     * an empty list, not null. Used as one source of the zip in fetchContacts.
     */
    public Observable<List<ConvBean>> getGroupConvListObservable() {
        return Observable.create(new Observable.OnSubscribe<List<ConvBean>>() {
            @Override
            public void call(Subscriber<? super List<ConvBean>> subscriber) {
                List<Conv> serviceConvList = DBManager.getInstance().getConvDaoHelper().getGroupConvList();
                List<ConvBean> serviceConvBeanList = new ArrayList<>();
                if (CollectionUtil.isNotEmpty(serviceConvList)) {
                    for (Conv conv : serviceConvList) {
                        ConvBean convBean = new ConvBean(conv);
                        convBean.initConvMembers();
                        serviceConvBeanList.add(convBean);
                    }
                }
                subscriber.onNext(serviceConvBeanList);
            }
        });
    }

    /**
     * Fetches the contact group list from the server and, on success, writes every group and its
     * member rows through updateContactGroup without collecting member ids. A missing response, a
     * non-zero errno or absent categories maps to null rather than an error, so subscribers must
     * accept a null result.
     */
    public Observable<ContactGroupListResult> getContactGroupListObservable() {
        return IMNetManager.getInstance().getContactsApi().fetchContactGroupList().map(new Func1<BaseResponse<ContactGroupListResult>, ContactGroupListResult>() {
            @Override
            public ContactGroupListResult call(BaseResponse<ContactGroupListResult> response) {
                if (response == null || response.errno != 0 || response.data == null || response.data.group_categories == null) {
                    return null;
                }
                updateContactGroup(response.data.group_categories, null);
                return response.data;
            }
        });
    }

    /**
     * Does the same fetch and local write as getContactGroupListObservable, but also fills each
     * group's users list with user details, which is the form fetchContactsGroup combines.
     */
    public Observable<ContactGroupListResult> getContactGroupObservable() {
        return IMNetManager.getInstance().getContactsApi().fetchContactGroupList().map(new Func1<BaseResponse<ContactGroupListResult>, ContactGroupListResult>() {
            @Override
            public ContactGroupListResult call(BaseResponse<ContactGroupListResult> response) {
                if (response == null || response.errno != 0 || response.data == null || response.data.group_categories == null) {
                    return null;
                }

                // Collects the ucid of every member across all groups. Because it is a set, a
                // contact in several groups is looked up only once.
                Set<String> ucidSet = new HashSet<>();
                updateContactGroup(response.data.group_categories, ucidSet);

                // Turns the collected ids into ShortUserInfo objects through the user
                // implementation. A null list leaves each group's users list as updateContactGroup
                // created it, empty.
                List<ShortUserInfo> userInfoList = IMManager.getInstance().getUserImpl().updateUsers(ucidSet);
                if (userInfoList != null) {
                    for (ShortUserInfo userInfo : userInfoList) {
                        for (ContactGroupCategory contactGroupCategory : response.data.group_categories) {
                            for (ContactGroupInfo groupInfo : contactGroupCategory.group_list) {
                                // The emptiness check comes first because updateContactGroup
                                // creates groupInfo.users only for groups with a non-empty member
                                // list, so it guards the add. A contact in two groups is added to
                                // both. With u users, c categories and g groups per category, this
                                // makes u × c × g membership checks.
                                if (!CollectionUtils.isEmpty(groupInfo.group_member_list) && groupInfo.group_member_list.contains(userInfo.ucid)) {
                                    groupInfo.users.add(userInfo);
                                }
                            }
                        }
                    }
                }
                return response.data;
            }
        });
    }

    /**
     * Reads the locally stored follow tags and emits them as FollowTagBean objects, or an empty
     * list when none are stored. It makes no network call, so it shows whatever the last follow
     * tag sync stored.
     */
    public Observable<List<FollowTagBean>> getFollowListObservable() {
        return Observable.create(new Observable.OnSubscribe<List<FollowTagBean>>() {
            @Override
            public void call(Subscriber<? super List<FollowTagBean>> subscriber) {
                List<FollowTag> schedulerFollowTags = DBManager.getInstance().getFollowTagDaoHelper().getFollowTagList();
                List<FollowTagBean> schedulerTagBeans = new ArrayList<>();
                if (CollectionUtil.isNotEmpty(schedulerFollowTags)) {
                    for (FollowTag followTag : schedulerFollowTags) {
                        schedulerTagBeans.add(new FollowTagBean(followTag));
                    }
                }
                subscriber.onNext(schedulerTagBeans);
            }
        });
    }

    @Override
    public Subscription fetchContacts(final CallBackListener<ContactsInfo> callBack) {
        // zip waits for one list from each local source and hands both to ContactsFunc to build a
        // single ContactsInfo. Both reads run on the IM executor and the callback fires on the
        // main thread, with any failure wrapped in IMException.
        return Observable.zip(getFollowListObservable(), getGroupConvListObservable(), new ContactsFunc())
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactsInfo>() {
                    @Override
                    public void call(ContactsInfo contactsInfo) {
                        if (callBack != null) {
                            callBack.onResponse(contactsInfo);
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
    public Subscription fetchContactsGroup(final String city_code, final CallBackListener<ContactsInfo> callBack) {
        // Combines three sources with ContactsNewFun: the server group list with member details
        // (null when the response is rejected), the user organization query for city_code called
        // with 0 and null as its other arguments, and the local follow tags. An error from any of
        // the three ends the zip and reaches onError.
        return Observable.zip(getContactGroupObservable(), IMNetManager.getInstance().getUserApi().queryUserOrg(city_code, 0, null), getFollowListObservable(), new ContactsNewFun())
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactsInfo>() {
                    @Override
                    public void call(ContactsInfo contactsInfo) {
                        if (callBack != null) {
                            callBack.onResponse(contactsInfo);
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
    public Subscription createContractGroup(final String group_name, final CallBackListener<BaseResponse<CreateContractGroupResult>> callBack) {
        // Creates a contact group on the server. Only when the response succeeded and carries a
        // group id is the group cached locally, with member count 0 and the returned category. The
        // raw response always reaches the callback, so the caller must check errno itself.
        return IMNetManager.getInstance().getContactsApi().createContractGroup(group_name)
                .map(new Func1<BaseResponse<CreateContractGroupResult>, BaseResponse<CreateContractGroupResult>>() {
                    @Override
                    public BaseResponse<CreateContractGroupResult> call(BaseResponse<CreateContractGroupResult> response) {
                        if (response == null || response.errno != 0 || response.data == null || response.data.group_id == null) {
                            return response;
                        }
                        DBManager.getInstance().getContractGroupDaoHelper().insertOrUpdateContactGroup(new ContractGroup(response.data.group_id, response.data.group_name, 0, response.data.group_category_name, response.data.is_system_group_category));
                        return response;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<CreateContractGroupResult>>() {
                    @Override
                    public void call(BaseResponse<CreateContractGroupResult> response) {
                        if (callBack != null) {
                            callBack.onResponse(response);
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
    public Subscription modifyContractGroupName(final String new_group_name, final String group_id, final CallBackListener<BaseResponseInfo> callBack) {
        // Renames a group on the server, then mirrors the rename locally when the request
        // succeeded and the group is cached. An uncached group leaves local data untouched.
        return IMNetManager.getInstance().getContactsApi().modifyContractGroup(new_group_name, group_id).map(new Func1<BaseResponse, BaseResponse>() {
            @Override
            public BaseResponse call(BaseResponse response) {
                if (response == null || response.errno != 0) {
                    return response;
                }
                ContractGroup contractGroup = DBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(group_id);
                if (contractGroup == null) {
                    return response;
                }
                contractGroup.setGroupName(new_group_name);
                DBManager.getInstance().getContractGroupDaoHelper().insertOrUpdateContactGroup(contractGroup);
                // The members' conversations take the new name as subtitle. A ConvEvent goes out
                // only when at least one member row exists, since otherwise no subtitle changed.
                List<ContractGroupMember> contractGroupMemberList = contractGroup.getMembers();
                if (!CollectionUtils.isEmpty(contractGroupMemberList)) {
                    for (ContractGroupMember contractGroupMember : contractGroupMemberList) {
                        updateUserContractGroupName(contractGroupMember.getUcId(), new_group_name);
                    }
                    c.Ft().p(new ConvEvent());
                }
                return response;
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo response) {
                        if (callBack != null) {
                            callBack.onResponse(response);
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
    public Subscription deleteContractGroup(final String group_id, final CallBackListener<BaseResponseInfo> callBack) {
        // Deletes a group on the server. On success it clears each member's conversation subtitle
        // to an empty string, taking the members from the cached group before its row is deleted.
        return IMNetManager.getInstance().getContactsApi().deleteContractGroup(group_id).map(new Func1<BaseResponse, BaseResponse>() {
            @Override
            public BaseResponse call(BaseResponse response) {
                if (response == null || response.errno != 0) {
                    return response;
                }
                ContractGroup contractGroup = DBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(group_id);
                List<ContractGroupMember> contractGroupMemberList = contractGroup != null ? contractGroup.getMembers() : null;
                if (!CollectionUtils.isEmpty(contractGroupMemberList)) {
                    for (ContractGroupMember contractGroupMember : contractGroupMemberList) {
                        updateUserContractGroupName(contractGroupMember.getUcId(), "");
                    }
                }
                DBManager.getInstance().getContractGroupDaoHelper().deleteContractGroup(group_id);
                // A ConvEvent goes out after any successful response, even when the group was not
                // cached and nothing else changed.
                c.Ft().p(new ConvEvent());
                return response;
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo response) {
                        if (callBack != null) {
                            callBack.onResponse(response);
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
    public Subscription setMemberToContractGroup(final String new_group_id, final String contacts_ucid, final String old_group_id, final CallBackListener<BaseResponseInfo> callBack) {
        // Moves contacts from old_group_id to new_group_id, first on the server and then, on
        // success, in the local tables.
        return IMNetManager.getInstance().getContactsApi().setMemberToContractGroup(new_group_id, contacts_ucid).map(new Func1<BaseResponse, BaseResponse>() {
            @Override
            public BaseResponse call(BaseResponse response) {
                if (response == null || response.errno != 0) {
                    return response;
                }
                // contacts_ucid is a comma-separated list. For example, "u1,u2" is split into u1
                // and u2, and each id is handled on its own.
                String[] contacts = contacts_ucid.split(",");
                String group_name = null;
                for (String ucid : contacts) {
                    // Only contacts with a member row in the old group are moved locally. Ids
                    // without such a row change no counts.
                    ContractGroupMember contractGroupMember = DBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMember(old_group_id, ucid);
                    if (contractGroupMember != null) {
                        // The row is deleted and added again because its unique id is built from
                        // group id and ucid, so a new group means a new key.
                        contractGroupMember.delete();
                        // Both groups are read again on every iteration, so counts accumulate.
                        // Moving two contacts from a group of 5 to a group of 1 leaves both groups
                        // at 3.
                        ContractGroup oldgroup = DBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(old_group_id);
                        oldgroup.setMemberCount(oldgroup.getMemberCount() - 1);
                        oldgroup.update();
                        contractGroupMember.setGroupId(new_group_id);
                        contractGroupMember.setId(MsgUtils.buildContractGroupMemberUniqueId(new_group_id, ucid));
                        DBManager.getInstance().getContractGroupMemeberDaoHelper().addContractGroupMember(contractGroupMember);
                        ContractGroup newgroup = DBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(new_group_id);
                        newgroup.setMemberCount(newgroup.getMemberCount() + 1);
                        newgroup.update();
                        // group_name ends up as the new group's name once any contact has moved.
                        // It is the same value on every iteration.
                        group_name = newgroup.getGroupName();
                    }
                }
                // This loop covers every listed id, including those not found in the old group. If
                // none was found, group_name stays null and updateUserContractGroupName turns it
                // into an empty subtitle.
                for (String ucid : contacts) {
                    updateUserContractGroupName(ucid, group_name);
                }
                c.Ft().p(new ConvEvent());
                return response;
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (callBack != null) {
                            callBack.onResponse(response);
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
    public Subscription fetchContactGroupList(final CallBackListener<ContactGroupListResult> callBack) {
        // Runs getContactGroupListObservable on the IM executor. The callback receives the stored
        // server result on the main thread, or null when the response was rejected.
        return getContactGroupListObservable().subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactGroupListResult>() {
                    @Override
                    public void call(ContactGroupListResult response) {
                        if (callBack != null) {
                            callBack.onResponse(response);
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
        // Reads the cached group rows synchronously on the calling thread, not on the IM executor.
        return DBManager.getInstance().getContractGroupDaoHelper().getContractGroupList();
    }

    @Override
    public Subscription fetchLocalContactGroupMembersList(final CallBackListener<ContactGroupListResult> callBack) {
        // Rebuilds a ContactGroupListResult from the local tables alone: it groups cached groups
        // by category name and attaches each group's stored members, with no network call.
        return Observable.create(new Observable.OnSubscribe<List<ContractGroup>>() {
            @Override
            public void call(Subscriber<? super List<ContractGroup>> subscriber) {
                subscriber.onNext(DBManager.getInstance().getContractGroupDaoHelper().getContractGroupList());
            }
        }).map(new Func1<List<ContractGroup>, ContactGroupListResult>() {
            @Override
            public ContactGroupListResult call(List<ContractGroup> contractGroups) {
                // Categories are keyed by name in a HashMap, so their order in the result is not
                // fixed and can differ from the server's.
                Map<String, ContactGroupCategory> category_maps = new HashMap<>();
                for (ContractGroup contractGroup : contractGroups) {
                    String category_name = contractGroup.getGroupCategoryName();
                    ContactGroupCategory category = category_maps.get(category_name);
                    if (category == null) {
                        category = new ContactGroupCategory();
                        category.group_category_name = category_name;
                        category.is_system_group_category = contractGroup.getIsSystemGroupCategory();
                        category.group_list = new ArrayList<ContactGroupInfo>();
                        category_maps.put(category_name, category);
                    }
                    ContactGroupInfo contactGroupInfo = new ContactGroupInfo();
                    // The reported count is the number of member rows whose user is found locally,
                    // not the stored member count. A group with 3 member rows where one user is
                    // missing reports 2.
                    int local_member_count = 0;
                    List<ContractGroupMember> members = DBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(contractGroup.getGroupId());
                    // users is assigned only for groups that have member rows; such a list may
                    // still end up empty when no user resolves.
                    if (!CollectionUtil.isEmpty(members)) {
                        contactGroupInfo.users = new ArrayList<ShortUserInfo>();
                        for (ContractGroupMember member : members) {
                            if (member.getUser() != null) {
                                contactGroupInfo.users.add(new ShortUserInfo(member.getUser()));
                                local_member_count++;
                            }
                        }
                    }
                    contactGroupInfo.group_id = contractGroup.getGroupId();
                    contactGroupInfo.group_name = contractGroup.getGroupName();
                    contactGroupInfo.group_member_count = local_member_count;
                    // These fields are reassigned for every group, so when groups of one category
                    // disagree on the system flag, the last group processed decides it.
                    category.is_system_group_category = contractGroup.getIsSystemGroupCategory();
                    category.group_category_name = contractGroup.getGroupCategoryName();
                    category.group_list.add(contactGroupInfo);
                }
                Collection<ContactGroupCategory> values = category_maps.values();
                List<ContactGroupCategory> result = new ArrayList<ContactGroupCategory>(values);
                ContactGroupListResult contactGroupListResult = new ContactGroupListResult();
                contactGroupListResult.group_categories = result;
                return contactGroupListResult;
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactGroupListResult>() {
                    @Override
                    public void call(ContactGroupListResult response) {
                        if (callBack != null) {
                            callBack.onResponse(response);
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
    public Subscription searchContacts(final String keyword, final CallBackListener<ContactsSearchBean> callBack) {
        // Runs the follow-tag member search and the common conversation search for keyword and
        // combines both lists into a ContactsSearchBean. The follow-tag list is null for a blank
        // keyword or when no local user matches, and that null goes into the bean.
        return Observable.zip(searchContacts(keyword), IMManager.getInstance().getConvImpl().searchCommonConv(keyword), new Func2<List<FollowTagBean>, List<ConvBean>, ContactsSearchBean>() {
            @Override
            public ContactsSearchBean call(List<FollowTagBean> followTagBeans, List<ConvBean> convBeans) {
                return new ContactsSearchBean(followTagBeans, convBeans);
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactsSearchBean>() {
                    @Override
                    public void call(ContactsSearchBean contactsSearchBean) {
                        if (callBack != null) {
                            callBack.onResponse(contactsSearchBean);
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
    public Subscription setFollowing(final String ucid, final int type, final CallBackListener<BaseResponseInfo> callBack) {
        // Sends the follow change for ucid with the given type to the server and returns the raw
        // response. No local follow row changes here; local follow data changes only on the next
        // syncFollowData.
        return IMNetManager.getInstance().getContactsApi().setFollowing(ucid, type).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo response) {
                        if (callBack != null) {
                            callBack.onResponse(response);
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
    public Subscription searchFollowStatus(final List<String> ucIds, final CallBackListener<Map<String, Boolean>> callBack) {
        // Joins ucIds into one request parameter with CollectionUtils.stringListToString and
        // returns the server's follow map as received. The callback gets null, not an error, when
        // the response fails or lacks the map.
        return IMNetManager.getInstance().getContactsApi().searchFollowStatus(CollectionUtils.stringListToString(ucIds)).map(new Func1<BaseResponse<FollowStatusResult>, Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> call(BaseResponse<FollowStatusResult> response) {
                if (response == null || response.errno != 0 || response.data == null || response.data.follow == null) {
                    return null;
                }
                return response.data.follow;
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, Boolean>>() {
                    @Override
                    public void call(Map<String, Boolean> result) {
                        if (callBack != null) {
                            callBack.onResponse(result);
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
    public ContractGroup getContractGroupById(String group_id) {
        // Local lookup on the calling thread, returning whatever the DAO gives for group_id.
        return DBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(group_id);
    }

    @Override
    public List<ContractGroupMember> getContractGroupMember(String group_id) {
        // Reads the member rows stored for group_id synchronously. Unlike
        // fetchLocalContactGroupMembersList, it keeps members whose user is missing.
        return DBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(group_id);
    }

    public Observable<List<FollowTagBean>> searchContacts(final String keyword) {
        // Wraps the local follow tag search so it can be zipped. The search runs only at
        // subscription, on the scheduler the subscriber chooses.
        return Observable.just(keyword).map(new Func1<String, List<FollowTagBean>>() {
            @Override
            public List<FollowTagBean> call(String keyword) {
                return getFollowTagBeansByKeyword(keyword);
            }
        });
    }

    /**
     * Finds local users matching keyword and groups them under the follow tags they belong to.
     * Returns null for a blank keyword or no matching users, and an empty list when users match
     * but none belongs to a tag.
     */
    private List<FollowTagBean> getFollowTagBeansByKeyword(String keyword) {
        if (StringUtil.isBlanks(keyword)) {
            return null;
        }
        List<User> users = DBManager.getInstance().getUserDaoHelper().searchUsers(keyword);
        if (CollectionUtil.isEmpty(users)) {
            return null;
        }

        // A TreeMap keyed by tag id keeps the result in ascending tag order and builds each tag
        // once. For example, user A in tags 3 and 1 plus user B in tag 3 give tag 1 with A, then
        // tag 3 with A and B.
        SortedMap<Integer, FollowTagBean> map = new TreeMap<>();
        for (User user : users) {
            List<FollowMember> tagsByUser = DBManager.getInstance().getFollowMemberDaoHelper().getMembersByUcId(user.getUcId());
            if (CollectionUtil.isEmpty(tagsByUser)) {
                continue;
            }
            for (FollowMember tagByUser : tagsByUser) {
                FollowTag followTag = DBManager.getInstance().getFollowTagDaoHelper().getFollowTagById(tagByUser.getTagId());
                // Memberships whose tag row no longer exists are skipped.
                if (followTag == null) {
                    continue;
                }
                FollowTagBean tagBean = map.get(tagByUser.getTagId());
                if (tagBean == null) {
                    tagBean = new FollowTagBean(followTag);
                    // The bean is built from the stored tag and then its users are cleared, so it
                    // holds only the users matched by this search.
                    tagBean.users.clear();
                }
                tagBean.users.add(new ShortUserInfo(user));
                map.put(tagByUser.getTagId(), tagBean);
            }
        }
        return new ArrayList<>(map.values());
    }

    /**
     * Refreshes follow data from the server: it fetches the tag list, then syncs each tag's
     * members, and answers once with the tag list after every member sync has finished. A failed
     * tag fetch goes to onError. A failed member sync for one tag does not; that tag's users are
     * simply left unchanged.
     */
    public void syncFollowData(final CallBackListener<List<FollowTagBean>> callBack) {
        syncFollowTagList(new CallBackListener<List<FollowTagBean>>() {
            @Override
            public void onResponse(final List<FollowTagBean> list) {
                // A null or empty tag list, which includes a rejected tag response, is passed on
                // at once because there are no members to sync.
                if (CollectionUtil.isEmpty(list)) {
                    if (callBack != null) {
                        callBack.onResponse(list);
                    }
                    return;
                }
                // A one-element array acts as a counter the anonymous callbacks can change. It
                // starts at the tag count, and the list is delivered when it reaches zero. The
                // member callbacks are observed on the main thread, so the decrements do not
                // interleave.
                final int[] syncSizes = {list.size()};
                for (final FollowTagBean followTagBean : list) {
                    syncFollowMembers(followTagBean.tagId, new CallBackListener<List<ShortUserInfo>>() {
                        @Override
                        public void onResponse(List<ShortUserInfo> followMembers) {
                            // An empty member list leaves the bean's users as they were rather
                            // than clearing them.
                            if (CollectionUtil.isNotEmpty(followMembers)) {
                                followTagBean.users.clear();
                                followTagBean.users.addAll(followMembers);
                            }
                            syncSizes[0]--;
                            if (syncSizes[0] <= 0) {
                                if (callBack != null) {
                                    callBack.onResponse(list);
                                }
                            }
                        }

                        @Override
                        public void onError(IMException e) {
                            // A failed tag still counts down, so one failure does not block the
                            // final callback. With three tags and one failure, the list is still
                            // delivered after the third answer.
                            syncSizes[0]--;
                            if (syncSizes[0] <= 0) {
                                if (callBack != null) {
                                    callBack.onResponse(list);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(IMException e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        });
    }

    /**
     * 同步标签列表
     * 1、网络获取
     * 2、更新到本地
     */
    private void syncFollowTagList(final CallBackListener<List<FollowTagBean>> callBack) {

        IMNetManager.getInstance().getContactsApi().fetchFollowTagList()
                .map(new Func1<BaseResponse<FollowTagListResult>, List<FollowTagBean>>() {
                    @Override
                    public List<FollowTagBean> call(BaseResponse<FollowTagListResult> response) {
                        // A missing, failed or empty response maps to null and nothing is written,
                        // so the tags stored by the previous sync remain.
                        if (response == null || response.errno != 0 || response.data == null || CollectionUtil.isEmpty(response.data.list)) {
                            return null;
                        }
                        List<FollowTagInfo> followTags = response.data.list;
                        List<FollowTagBean> tagBeans = new ArrayList<>(followTags.size());

                        // Stored rows keep the server's count, while the returned beans carry only
                        // tag id and name; syncFollowMembers fills in their members later.
                        List<FollowTag> schedulerFollowTags = new ArrayList<>(followTags.size());
                        for (FollowTagInfo info : followTags) {
                            FollowTagBean bean = new FollowTagBean();
                            bean.tagId = info.tagId;
                            bean.tag = info.tag;
                            tagBeans.add(bean);
                            // The first FollowTag argument is null; the server's tag id is passed
                            // separately as the second.
                            schedulerFollowTags.add(new FollowTag(null, info.tagId, info.tag, info.count));
                        }
                        DBManager.getInstance().getFollowTagDaoHelper().insertFollowTagList(schedulerFollowTags);
                        return tagBeans;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FollowTagBean>>() {
                    @Override
                    public void call(List<FollowTagBean> followTagBeans) {
                        if (callBack != null) {
                            callBack.onResponse(followTagBeans);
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
     * 同步标签成员数据
     * 1、分批获取
     * 2、存库
     * 3、返回结果
     */
    private void syncFollowMembers(final int tagId, final CallBackListener<List<ShortUserInfo>> callBack) {
        // The page index and the gathered members live outside the chain so that every repeated
        // request and every page can reach them. The index is read when each request is built.
        final int[] indexs = {0};
        final List<ShortUserInfo> memberList = new ArrayList<>();
        Observable
                .defer(new Func0<Observable<BaseResponse<FollowMemberListResult>>>() {
                    @Override
                    public Observable<BaseResponse<FollowMemberListResult>> call() {
                        return IMNetManager.getInstance().getContactsApi().fetchFollowMemberList(tagId, indexs[0] * SYNC_FOLLOW_MEMBER_MAX_COUNT, SYNC_FOLLOW_MEMBER_MAX_COUNT);
                    }
                })
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        return observable.delay(0, TimeUnit.SECONDS);
                    }
                })
                .takeUntil(new Func1<BaseResponse<FollowMemberListResult>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<FollowMemberListResult> response) {
                        indexs[0]++;
                        return response == null || response.errno != 0 || response.data == null || CollectionUtil.isEmpty(response.data.list);
                    }
                })
                .map(new FollowMemberListFunc())
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ShortUserInfo>>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after the loop has ended. The gathered members are stored for
                        // the tag and returned, including when the last page was a rejected
                        // response rather than an empty one.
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
                    public void onNext(List<ShortUserInfo> response) {
                        if (CollectionUtil.isNotEmpty(response)) {
                            memberList.addAll(response);
                        }
                    }
                });

    }

    /**
     * 更新本地标签成员数据
     */
    private void updateLocalFollowMembers(final int tagId, final List<ShortUserInfo> shortUserInfoList, final CallBackListener<List<FollowMember>> callBack) {
        // An empty list returns before any write, so a tag whose sync found no members keeps its
        // old local rows.
        if (CollectionUtil.isEmpty(shortUserInfoList)) {
            return;
        }
        // The write runs on the IM executor. The only caller shown passes a null callback, so the
        // result is reported only when a listener is given.
        Observable.just(shortUserInfoList).map(new Func1<List<ShortUserInfo>, List<FollowMember>>() {
            @Override
            public List<FollowMember> call(List<ShortUserInfo> shortUserInfos) {
                List<FollowMember> schedulerMembers = new ArrayList<>(shortUserInfos.size());
                for (ShortUserInfo info : shortUserInfos) {
                    // Each row's id comes from MsgUtils.buildFollowMemberUniqueId(tagId, ucid), so
                    // the same contact under the same tag keeps the same id across syncs.
                    schedulerMembers.add(new FollowMember(MsgUtils.buildFollowMemberUniqueId(tagId, info.ucid), tagId, info.ucid));
                }
                DBManager.getInstance().getFollowMemberDaoHelper().insertFollowMemberList(tagId, schedulerMembers);
                return schedulerMembers;
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FollowMember>>() {
                    @Override
                    public void call(List<FollowMember> followMembers) {
                        if (callBack != null) {
                            callBack.onResponse(followMembers);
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
     * Sets group_name as the subtitle of the conversation found by queryConvByUserId, but only for
     * users stored with user type 2. Other users and unknown ids are left alone.
     */
    private void updateUserContractGroupName(String ucId, String group_name) {
        User user = DBManager.getInstance().getUserDaoHelper().getUserById(ucId);
        // A null name becomes an empty subtitle, as happens when a group is deleted or when no
        // listed contact moved.
        if (group_name == null) {
            group_name = "";
        }
        if (user != null && user.getUserType() == 2) {
            Conv conv = DBManager.getInstance().getConvDaoHelper().queryConvByUserId(ucId);
            if (conv != null) {
                conv.setConvSubTitle(group_name);
                DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
            }
        }
    }

    /**
     * Flattens server categories into ContractGroup rows and writes each group's member rows. When
     * ucidSet is non-null, every member id is added to it for a later user lookup. Member rows are
     * written group by group inside the loop, and all group rows are written together at the end.
     */
    private void updateContactGroup(List<ContactGroupCategory> group_categories, Set<String> ucidSet) {
        List<ContractGroup> contractGroupList = new ArrayList<>();
        for (ContactGroupCategory contactGroupCategory : group_categories) {
            for (ContactGroupInfo contactGroupInfo : contactGroupCategory.group_list) {
                ContractGroup contractGroup = new ContractGroup();
                contractGroup.setGroupCategoryName(contactGroupCategory.group_category_name);
                contractGroup.setIsSystemGroupCategory(contactGroupCategory.is_system_group_category);
                contractGroup.setGroupId(contactGroupInfo.group_id);
                contractGroup.setGroupName(contactGroupInfo.group_name);
                contractGroup.setMemberCount(contactGroupInfo.group_member_count);
                contractGroupList.add(contractGroup);

                if (CollectionUtils.isEmpty(contactGroupInfo.group_member_list)) {
                    continue;
                }
                // users is created empty, sized for the member count, only for groups with a
                // non-empty member list; getContactGroupObservable relies on this before adding
                // users.
                contactGroupInfo.users = new ArrayList<ShortUserInfo>(contactGroupInfo.group_member_list.size());
                if (ucidSet != null) {
                    ucidSet.addAll(contactGroupInfo.group_member_list);
                }

                List<ContractGroupMember> contractGroupMembers = new ArrayList<>();
                for (String group_member : contactGroupInfo.group_member_list) {
                    // Member row ids combine group id and ucid, so a contact in two groups gets
                    // two separate rows.
                    contractGroupMembers.add(new ContractGroupMember(MsgUtils.buildContractGroupMemberUniqueId(contactGroupInfo.group_id, group_member), contactGroupInfo.group_id, group_member));
                }
                DBManager.getInstance().getContractGroupMemeberDaoHelper().insertContractGroupMemberList(contactGroupInfo.group_id, contractGroupMembers);
            }
        }
        DBManager.getInstance().getContractGroupDaoHelper().insertContractGroupList(contractGroupList);
    }
}
