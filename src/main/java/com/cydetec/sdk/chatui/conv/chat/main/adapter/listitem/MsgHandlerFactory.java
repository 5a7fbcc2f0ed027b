/*
 * Builds three lookup tables, for left, right and middle placement, that map an integer message
 * type to a factory whose newHandler turns a MsgHandlerParam into a MsgItemHandler for a chat list
 * row. The constructor fills the tables in two passes: built-in types first, then types from the
 * ExternalMsgHandlerManager singleton. Because SparseArray.put replaces an existing key, an
 * external entry for a type wins over the built-in one. Universal card types are registered
 * through helpers that derive their keys through MsgContentUtils. For sixteen card ids, a hex bit
 * flag read from stored user config decides between a fixed handler and the dynamic view handler.
 * The getters expose the filled tables so a handler can be looked up by type.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.text.TextUtils;
import android.util.SparseArray;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.biz.handler.AmplifyCardHandler;
import com.cydetec.sdk.chatui.biz.handler.ConfirmSendMsgFakeMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.LeftCommunityCardMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.LeftNewHouseMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.LeftScheduleCardMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.LeftSecondHandHouseMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.LeftSecondHandHouseOnlineDaikanMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.LeftSecondHandHouseRushiMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.RightCommunityCardMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.RightNewHouseMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.RightScheduleCardMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.RightSecondHandHouseMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.RightSecondHandHouseOnlineDaikanMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.RightSecondHandHouseRushiMsgHandler;
import com.cydetec.sdk.chatui.biz.handler.SmartAssistantNoticeMsgHandler;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.net.response.UserConfigInfo;
import com.cydetec.sdk.im.util.UserConfigSP;

/**
 * All state lives in the three tables, which the constructor fills once. No method here removes
 * entries, so after construction the tables change only if someone mutates the arrays returned by
 * the getters.
 */
public class MsgHandlerFactory {
    /**
     * Left table, keyed by message type. A lookup for a type with no entry gets null from
     * SparseArray.get(int).
     */
    private final SparseArray<INewMsgHandler> mLeftMsgHandlerFactory = new SparseArray<>();
    /**
     * Right table. Most built-in types have an entry both here and in the left table, but 211,
     * 310, 320, 121 and 127 are left-only and 101 is right-only.
     */
    private final SparseArray<INewMsgHandler> mRightMsgHandlerFactory = new SparseArray<>();
    /**
     * Middle table. It gets entries only from the collapsed universal card registrations and the
     * two card helpers. Neither the plain built-in pairs nor external handlers are put here.
     */
    private final SparseArray<INewMsgHandler> mMiddleMsgHandlerFactory = new SparseArray<>();
    private static final String TAG = "MsghandlerFactory";

    /**
     * Package-private, so only code in this package can build a factory. The two calls must stay
     * in this order: external handlers are added last so they override a built-in entry with the
     * same key. For example, an external left bean with msgType -1 would replace the built-in left
     * entry for -1.
     */
    MsgHandlerFactory() {
        initSdkMsgHandlerTypes();
        addExternalMsgHandlers();
    }

    /**
     * Registers every built-in type. Each anonymous factory holds no state and builds a new
     * handler object on every newHandler call, which is why one factory instance can be put into
     * two tables, as the notice types further down do.
     */
    private void initSdkMsgHandlerTypes() {

        // The built-in types below mostly come in pairs: one key is put into both the left and the
        // right table, each with its own handler class.
        mLeftMsgHandlerFactory.put(-1,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftTextMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(-1,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightTextMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(109,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftGifEmoticonMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(109,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightGifEmoticonMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(-2,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftImageMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(-2,
                new INewMsgHandler() {
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightImageMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(-3,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftAudioMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(-3,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightAudioMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(126,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftVoiceCallMsgHandler(msgHandlerParam);
                    }
                });
        mRightMsgHandlerFactory.put(126,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightVoiceCallMsgHandler(msgHandlerParam);
                    }
                });
        mLeftMsgHandlerFactory.put(-8,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftVideoMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(-8,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightVideoMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(-9,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftLocationMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(-9,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightLocationMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(1,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftSecondHandHouseMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(1,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightSecondHandHouseMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(3,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftSecondHandHouseRushiMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(3,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightSecondHandHouseRushiMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(2,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftSecondHandHouseOnlineDaikanMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(2,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightSecondHandHouseOnlineDaikanMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(6,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftNewHouseMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(6,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightNewHouseMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(99,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftUrlCardMsgHandler(msgHandlerParam);
                    }
                });
        mRightMsgHandlerFactory.put(99,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightUrlCardMsgHandler(msgHandlerParam);
                    }
                });
        mLeftMsgHandlerFactory.put(5,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftScheduleCardMsgHandler(msgHandlerParam);
                    }
                });
        mRightMsgHandlerFactory.put(5,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightScheduleCardMsgHandler(msgHandlerParam);
                    }
                });
        mLeftMsgHandlerFactory.put(105,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftAutoReplyMsgHandler(msgHandlerParam);
                    }
                });
        mRightMsgHandlerFactory.put(105,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightAutoReplyMsgHandler(msgHandlerParam);
                    }
                });

        // Types 211, 310, 320 and 121 get only a left entry. A right-table lookup for them finds
        // nothing unless an external right bean supplies one.
        mLeftMsgHandlerFactory.put(211,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftImageSetMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(310,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new PublicCardMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(320,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new SecretCardMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(121,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftNewRichTextMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(7,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftCommunityCardMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(7,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightCommunityCardMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(120,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftRichTextMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(120,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightRichTextMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(-6,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftFileMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(-6,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightFileMsgHandler(msgHandlerParam);
                    }
                });

        mLeftMsgHandlerFactory.put(122,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftGroupInvitationMsgHandler(msgHandlerParam);
                    }
                });

        mRightMsgHandlerFactory.put(122,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightGroupInvitationMsgHandler(msgHandlerParam);
                    }
                });

        // Types 160 to 164, 802, -7, -9999 and 124 each put one shared factory object into both
        // tables. Left and right rows of such a type therefore build the same handler class.
        INewMsgHandler mGroupCreateNoticeMsgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return new GroupCreateNoticeMsgHandler(msgHandlerParam);
            }
        };
        mLeftMsgHandlerFactory.put(160, mGroupCreateNoticeMsgHandler);
        mRightMsgHandlerFactory.put(160, mGroupCreateNoticeMsgHandler);

        INewMsgHandler mGroupTransferNoticeMsgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return new GroupTransferNoticeMsgHandler(msgHandlerParam);
            }
        };
        mLeftMsgHandlerFactory.put(161, mGroupTransferNoticeMsgHandler);
        mRightMsgHandlerFactory.put(161, mGroupTransferNoticeMsgHandler);

        INewMsgHandler mGroupAddMemberNoticeMsgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return new GroupAddMemberNoticeMsgHandler(msgHandlerParam);
            }
        };
        mLeftMsgHandlerFactory.put(162, mGroupAddMemberNoticeMsgHandler);
        mRightMsgHandlerFactory.put(162, mGroupAddMemberNoticeMsgHandler);

        INewMsgHandler mGroupLeaveNoticeMsgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return new GroupLeaveNoticeMsgHandler(msgHandlerParam);
            }
        };
        mLeftMsgHandlerFactory.put(163, mGroupLeaveNoticeMsgHandler);
        mRightMsgHandlerFactory.put(163, mGroupLeaveNoticeMsgHandler);

        INewMsgHandler mGroupChangeTitleNoticeMsgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return new GroupChangeTitleNoticeMsgHandler(msgHandlerParam);
            }
        };
        mLeftMsgHandlerFactory.put(164, mGroupChangeTitleNoticeMsgHandler);
        mRightMsgHandlerFactory.put(164, mGroupChangeTitleNoticeMsgHandler);

        INewMsgHandler mWithdrawNoticeMsgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return new WithdrawMsgHandler(msgHandlerParam);
            }
        };
        mLeftMsgHandlerFactory.put(802, mWithdrawNoticeMsgHandler);
        mRightMsgHandlerFactory.put(802, mWithdrawNoticeMsgHandler);

        INewMsgHandler mSystemNoticeMsgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return new SystemNoticeMsgHandler(msgHandlerParam);
            }
        };
        mLeftMsgHandlerFactory.put(-7, mSystemNoticeMsgHandler);
        mRightMsgHandlerFactory.put(-7, mSystemNoticeMsgHandler);

        INewMsgHandler mConfirmSendMsgFakeMsgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return new ConfirmSendMsgFakeMsgHandler(msgHandlerParam);
            }
        };
        mLeftMsgHandlerFactory.put(-9999, mConfirmSendMsgFakeMsgHandler);
        mRightMsgHandlerFactory.put(-9999, mConfirmSendMsgFakeMsgHandler);

        // Type 101 is registered in the right table only; the left table has no entry for it.
        mRightMsgHandlerFactory.put(101,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new ReadedMsgHandler(msgHandlerParam);
                    }
                });

        INewMsgHandler mRoleSystemNoticeMsgHandler = new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return new RoleSystemNoticeMsgHandler(msgHandlerParam);
            }
        };
        mLeftMsgHandlerFactory.put(124, mRoleSystemNoticeMsgHandler);
        mRightMsgHandlerFactory.put(124, mRoleSystemNoticeMsgHandler);
        //加急,self--null
        mLeftMsgHandlerFactory.put(127,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new AmplifyCardHandler(msgHandlerParam);
                    }
                });
        mLeftMsgHandlerFactory.put(125,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new LeftCommonStaticImageTextCardMsgHandler(msgHandlerParam);
                    }
                });
        mRightMsgHandlerFactory.put(125,
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new RightCommonStaticImageTextCardMsgHandler(msgHandlerParam);
                    }
                });

        // The collapsed forms of 330 and 331, keyed by MsgContentUtils.getCollapsedMsgType, get an
        // entry in all three tables. Each table holds its own factory object, but every one of
        // them builds UniversalCardCollapsedMsgHandler.
        mLeftMsgHandlerFactory.put(MsgContentUtils.getCollapsedMsgType(330),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new UniversalCardCollapsedMsgHandler(msgHandlerParam);
                    }
                });
        mRightMsgHandlerFactory.put(MsgContentUtils.getCollapsedMsgType(330),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new UniversalCardCollapsedMsgHandler(msgHandlerParam);
                    }
                });
        // This puts a collapsed-card entry into the middle table, which the plain built-in pairs
        // never reach.
        mMiddleMsgHandlerFactory.put(MsgContentUtils.getCollapsedMsgType(330),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new UniversalCardCollapsedMsgHandler(msgHandlerParam);
                    }
                });
        mLeftMsgHandlerFactory.put(MsgContentUtils.getCollapsedMsgType(331),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new UniversalCardCollapsedMsgHandler(msgHandlerParam);
                    }
                });
        mRightMsgHandlerFactory.put(MsgContentUtils.getCollapsedMsgType(331),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new UniversalCardCollapsedMsgHandler(msgHandlerParam);
                    }
                });
        mMiddleMsgHandlerFactory.put(MsgContentUtils.getCollapsedMsgType(331),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return new UniversalCardCollapsedMsgHandler(msgHandlerParam);
                    }
                });
        // Types 804, 0 and 330 each go into all three tables. Each type is backed by one
        // BaseCardMsgHandler instance that its three factories share.
        addCardMsgHandlers(804, new SmartAssistantNoticeMsgHandler());
        // Type 0 gets an entry in every table, so a row of type 0 resolves whichever table is
        // used.
        addCardMsgHandlers(0, new UnknownMsgHandler());
        // This key is the plain 330. The per-card variants registered below use keys derived from
        // 330 and 331 combined with an id.
        addCardMsgHandlers(330, new UniversalCardLoadMsgHandler());

        // each bit of the configured hex flag switches one universal card type to the dynamic view handler
        int useDynamicViewFlag = 0;
        // Without an application context the stored config is never read and the flag stays 0, so
        // ids 1 to 16 all keep their fixed handlers.
        if (ContextHolder.appContext() != null) {
            // Config is read from UserConfigSP only here, at construction time. A later change to
            // dynamic_ui_flag has no effect on a factory that is already built.
            UserConfigInfo userConfigInfo = UserConfigSP.getInstance(ContextHolder.appContext()).getMsgConfig();
            // A missing config object also leaves the flag at 0.
            if (userConfigInfo != null) {
                String dynamic_ui_flag = userConfigInfo.dynamic_ui_flag;
                Logg.i(TAG, "dynamic_ui_flag:" + dynamic_ui_flag);
                // A null or empty flag string skips parsing and leaves 0.
                if (!TextUtils.isEmpty(dynamic_ui_flag)) {
                    // Only a lowercase 0x prefix is stripped. With an uppercase 0X the X is not a
                    // hex digit, so parseInt throws and the flag stays 0.
                    if (dynamic_ui_flag.startsWith("0x")) {
                        dynamic_ui_flag = dynamic_ui_flag.substring(2);
                    }
                    try {
                        // The string is parsed in base 16. For example, "0x5" becomes "5", value
                        // 5, binary 101, so ids 1 and 3 take the dynamic view handler and id 2
                        // keeps UniversalCardTwoMsgHandler. parseInt accepts a leading minus sign,
                        // so "-1" gives all bits set and turns every id from 1 to 16 dynamic.
                        useDynamicViewFlag = Integer.parseInt(dynamic_ui_flag, 16);
                    } catch (Exception e) {
                        // Any parse failure is logged and leaves the flag at 0 instead of aborting
                        // construction. This includes a value past Integer.MAX_VALUE, such as
                        // "FFFFFFFF".
                        Logg.e(TAG, "parse dynamic_ui_flag exception:", e);
                    }
                }
            }
        }
        // This logs the value actually used, after any fallback to 0.
        Logg.i(TAG, "useDynamicViewFlag = " + useDynamicViewFlag);
        // Id n tests bit n-1: mask it, shift it down, and compare with 1. Id 1 needs no shift
        // because masking bit 0 already yields 0 or 1.
        addUniversalCardMsgHandlers(1, (useDynamicViewFlag & 0x0001) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardOneMsgHandler());
        // Worked example with flag 0x6: (6 & 0x0002) >> 1 = 1, so id 2 goes dynamic, and (6 &
        // 0x0004) >> 2 = 1, so id 3 does too, while (6 & 0x0001) = 0 keeps id 1 fixed.
        addUniversalCardMsgHandlers(2, ((useDynamicViewFlag & 0x0002) >> 1) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardTwoMsgHandler());
        addUniversalCardMsgHandlers(3, ((useDynamicViewFlag & 0x0004) >> 2) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardThreeMsgHandler());
        addUniversalCardMsgHandlers(4, ((useDynamicViewFlag & 0x0008) >> 3) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardFourMsgHandler());

        addUniversalCardMsgHandlers(5, ((useDynamicViewFlag & 0x0010) >> 4) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardFiveMsgHandler());
        addUniversalCardMsgHandlers(6, ((useDynamicViewFlag & 0x0020) >> 5) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardSixMsgHandler());

        addUniversalCardMsgHandlers(7, ((useDynamicViewFlag & 0x0040) >> 6) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardSevenMsgHandler());
        addUniversalCardMsgHandlers(8, ((useDynamicViewFlag & 0x0080) >> 7) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardEightMsgHandler());

        addUniversalCardMsgHandlers(9, ((useDynamicViewFlag & 0x0100) >> 8) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardNineMsgHandler());
        addUniversalCardMsgHandlers(10, ((useDynamicViewFlag & 0x0200) >> 9) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardTenMsgHandler());
        addUniversalCardMsgHandlers(11, ((useDynamicViewFlag & 0x0400) >> 10) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardElevenMsgHandler());
        addUniversalCardMsgHandlers(12, ((useDynamicViewFlag & 0x0800) >> 11) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardTwelveMsgHandler());
        addUniversalCardMsgHandlers(13, ((useDynamicViewFlag & 0x1000) >> 12) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardThirteenMsgHandler());
        addUniversalCardMsgHandlers(14, ((useDynamicViewFlag & 0x2000) >> 13) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardFourteenMsgHandler());
        addUniversalCardMsgHandlers(15, ((useDynamicViewFlag & 0x4000) >> 14) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardFifteenMsgHandler());
        // Id 16 reads bit 15, the highest bit tested. Bits 16 and above in the parsed flag change
        // nothing.
        addUniversalCardMsgHandlers(16, ((useDynamicViewFlag & 0x8000) >> 15) == 1 ? new UniversalCardDynamicViewMsgHandler() : new UniversalCardSixteenMsgHandler());
        // Id 60 always uses the dynamic view handler, whatever the flag.
        addUniversalCardMsgHandlers(60, new UniversalCardDynamicViewMsgHandler());
    }

    /**
     * Writes six entries: the id is combined with 330 and with 331 through
     * MsgContentUtils.getRedefineMsgType, and each key goes into the left, right and middle
     * tables. All six factories delegate to the one cardMsgHandler passed in, calling its left,
     * right or middle getter to match the table.
     */
    private void addUniversalCardMsgHandlers(int id, final BaseCardMsgHandler cardMsgHandler) {
        // The keys are whatever getRedefineMsgType returns. If one equals a key already put, this
        // put replaces that earlier entry.
        mLeftMsgHandlerFactory.put(MsgContentUtils.getRedefineMsgType(330, id),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        // Delegates on every call, so whether a new item handler is made each time
                        // depends on cardMsgHandler.
                        return cardMsgHandler.getLeftItemHandler(msgHandlerParam);
                    }
                });
        mLeftMsgHandlerFactory.put(MsgContentUtils.getRedefineMsgType(331, id),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return cardMsgHandler.getLeftItemHandler(msgHandlerParam);
                    }
                });
        mRightMsgHandlerFactory.put(MsgContentUtils.getRedefineMsgType(330, id),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return cardMsgHandler.getRightItemHandler(msgHandlerParam);
                    }
                });
        mRightMsgHandlerFactory.put(MsgContentUtils.getRedefineMsgType(331, id),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return cardMsgHandler.getRightItemHandler(msgHandlerParam);
                    }
                });
        // Middle entries call getMiddleItemHandler for both derived types.
        mMiddleMsgHandlerFactory.put(MsgContentUtils.getRedefineMsgType(330, id),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return cardMsgHandler.getMiddleItemHandler(msgHandlerParam);
                    }
                });
        mMiddleMsgHandlerFactory.put(MsgContentUtils.getRedefineMsgType(331, id),
                new INewMsgHandler() {
                    @Override
                    public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                        return cardMsgHandler.getMiddleItemHandler(msgHandlerParam);
                    }
                });
    }

    /**
     * Registers one message type in all three tables, each factory forwarding to the matching
     * getter of the shared cardMsgHandler. The parameter is final so the anonymous classes can
     * capture it. Calling this again with the same msgType replaces all three earlier entries.
     */
    private void addCardMsgHandlers(int msgType, final BaseCardMsgHandler cardMsgHandler) {
        mLeftMsgHandlerFactory.put(msgType, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return cardMsgHandler.getLeftItemHandler(msgHandlerParam);
            }
        });
        mRightMsgHandlerFactory.put(msgType, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return cardMsgHandler.getRightItemHandler(msgHandlerParam);
            }
        });
        mMiddleMsgHandlerFactory.put(msgType, new INewMsgHandler() {
            @Override
            public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                return cardMsgHandler.getMiddleItemHandler(msgHandlerParam);
            }
        });
    }

    /**
     * Copies handler beans from the ExternalMsgHandlerManager singleton into the left and right
     * tables; the middle table gets nothing from this step. The lists are read once here, so beans
     * added to the manager after this factory is built are not seen by it.
     */
    private void addExternalMsgHandlers() {
        ExternalMsgHandlerManager handlerManager = ExternalMsgHandlerManager.getInstance();
        // Each factory captures its bean and forwards to newLeftMsgItemHandler. If two beans share
        // a msgType, the later one in the list wins, because put replaces the earlier entry.
        for (final ExternalMsgHandlerManager.MsgHandlerBean bean : handlerManager.getLeftList()) {
            mLeftMsgHandlerFactory.put(bean.msgType, new INewMsgHandler() {
                @Override
                public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                    return bean.mINewMsgHandler.newLeftMsgItemHandler(msgHandlerParam);
                }
            });
        }
        // Same as the left loop, forwarding to newRightMsgItemHandler. A type may appear in only
        // one of the two lists, giving it an external handler on one side only.
        for (final ExternalMsgHandlerManager.MsgHandlerBean bean : handlerManager.getRightList()) {
            mRightMsgHandlerFactory.put(bean.msgType, new INewMsgHandler() {
                @Override
                public MsgItemHandler newHandler(MsgHandlerParam msgHandlerParam) {
                    return bean.mINewMsgHandler.newRightMsgItemHandler(msgHandlerParam);
                }
            });
        }
    }

    /**
     * Returns the live table, not a copy, so entries a holder adds or removes are seen by every
     * other user of this factory.
     */
    public SparseArray<INewMsgHandler> getLeftMsgHandlerFactory() {
        return mLeftMsgHandlerFactory;
    }

    /**
     * Returns the live right table, with the same sharing as the left getter.
     */
    public SparseArray<INewMsgHandler> getRightMsgHandlerFactory() {
        return mRightMsgHandlerFactory;
    }

    /**
     * Returns the live middle table, which holds only the card and collapsed card types registered
     * above.
     */
    public SparseArray<INewMsgHandler> getMiddleMsgHandlerFactory() {
        return mMiddleMsgHandlerFactory;
    }

    /**
     * Sums the three table sizes, so a type present in several tables is counted once per table.
     * For example, -1 sits in left and right and adds 2, and 330 sits in all three and adds 3. The
     * result is a count of entries, not of distinct types.
     */
    public int getMsgHandlerSize() {
        return mLeftMsgHandlerFactory.size() + mRightMsgHandlerFactory.size() + mMiddleMsgHandlerFactory.size();
    }
}
