/*
 * Declares the anchor-side store of link-mic users. It exposes the online and waiting lists, finds
 * one guest by user id and interact id, and starts list queries by type and room id. Listeners
 * join and leave through addCallback and removeCallback and are told of list changes through
 * Callback. AnchorCallback gives empty bodies to all six callback methods, so a listener overrides
 * only the events it needs.
 */
package com.bytedance.android.live.liveinteract.plantform.base;

import com.bytedance.android.live.base.model.user.User;
import com.bytedance.android.live.liveinteract.multianchor.model.AnchorLinkUser;

import java.util.List;

/**
 * 连麦用户信息中心
 */
public interface IAnchorUserInfoCenter {

    /**
     * Applicant and invitee changes carry plain User lists, while online and waiting changes carry
     * AnchorLinkUser lists.
     */
    public interface Callback {

        /**
         * 当观众申请列表发生改变的时候回调
         */
        void onApplicantListChanged(List<User> userList);

        /**
         * 正在邀请列表
         */
        void onInviteeListChanged(List<User> userList);

        /**
         * 正在连麦的观众列表发生改变时回调
         */
        void onOnlineListChanged(List<AnchorLinkUser> userList);

        /**
         * 等待连麦的观众列表发生改变的时候回调
         */
        void onWaitingListChanged(List<AnchorLinkUser> userList, int reddotCount);

        /**
         * 正在连麦和等待连麦的观众列表发生改变时回调
         */
        void onOnlineAndWaitingListChanged(List<AnchorLinkUser> userList);

        /**
         * 通知某个连麦user离开了
         */
        void onUserLeaved(long roomId, String interactId);
    }

    public static class AnchorCallback implements Callback {
        @Override
        public void onApplicantListChanged(List<User> userList) {

        }

        @Override
        public void onInviteeListChanged(List<User> userList) {

        }

        @Override
        public void onOnlineListChanged(List<AnchorLinkUser> userList) {

        }

        @Override
        public void onWaitingListChanged(List<AnchorLinkUser> userList, int reddotCount) {

        }

        @Override
        public void onOnlineAndWaitingListChanged(List<AnchorLinkUser> userList) {

        }

        @Override
        public void onUserLeaved(long roomId, String interactId) {

        }
    }

    void attach();

    void detach();

    List<AnchorLinkUser> getOnlineUserList();

    List<AnchorLinkUser> getWaitingList();

    /**
     * 查询连麦列表
     */
    void queryLinkList(int type, String roomId);

    /**
     * Takes the anchor user id as a String, though onUserLeaved reports the room id as a long.
     */
    AnchorLinkUser getGuestInfo(String anchorUserId, String interactId);

    void onEnterForeground();

    void onEnterBackground();

    /**
     * 添加监听用户列表更新的cb
     */
    void addCallback(Callback cb);

    /**
     * 移除cb
     */
    void removeCallback(Callback cb);
}
