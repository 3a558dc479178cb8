/*
 * Declares a generic store of link-mic users, typed by T, which must implement ILinkUserInfo. The
 * same contract then serves anchor-side AnchorLinkUser records and player-side LinkPlayerInfo
 * records. It holds online, waiting and pre-online lists, window lock states and the unread state
 * of the waiting list. It reports changes to registered Callback<T> listeners. Three adapter
 * classes give empty bodies to all ten callback methods, so a listener overrides only what it
 * needs.
 */
package com.bytedance.android.live.liveinteract.plantform.base;

import com.bytedance.android.live.base.model.user.User;
import com.bytedance.android.live.liveinteract.multianchor.model.AnchorLinkUser;
import com.bytedance.android.live.liveinteract.multianchor.model.LinkmicPositionItem;
import com.bytedance.android.live.liveinteract.plantform.model.LinkPlayerInfo;

import java.util.List;

/**
 * 连麦用户信息中心
 */

public interface ILinkUserInfoCenter<T extends ILinkUserInfoCenter.ILinkUserInfo> {

    /**
     * The smallest view every list entry must give: its User, its interact id and its link type.
     * Lookups by user id or by interact id can rely on these.
     */
    public interface ILinkUserInfo {

        User getUser();

        String getInteractId();

        /**
         * Returned as a plain int; no named values for it are declared in this interface.
         */
        int getLinkType();


    }

    /**
     * List events carry T, except applicant and invitee lists, which carry User, and lock changes,
     * which carry position items. onUserStateChanged and onTicketUpdated name one user by id
     * instead of passing a list.
     */
    public interface Callback<T extends ILinkUserInfo> {

        /**
         * 等待连麦的观众列表发生改变的时候回调
         */
        void onWaitingListChanged(List<T> userList, int reddotCount);

        /**
         * 预连麦的观众列表发生改变的时候回调
         */
        void onPreOnlineListChanged(List<T> userList);

        /**
         * 用户状态发生改变的回调
         */
        void onUserStateChanged(String userId, String interactId, boolean isOpen);

        /**
         * 正在连麦用户信息发生改变的回调
         */
        void onOnlineListChanged(List<T> userList);

        /**
         * 正在连麦和等待连麦的用户信息发生改变的回调
         */
        void onOnlineAndWaitingListChanged(List<T> userList);

        /**
         * 通知某个连麦user离开了
         */
        void onUserLeaved(String userId, String interactId);

        /**
         * 当申请列表发生改变的时候回调
         */
        void onApplicantListChanged(List<User> userList);

        /**
         * 正在邀请列表
         */
        void onInviteeListChanged(List<User> userList);

        /**
         * 连麦窗口锁定状态发生改变时回调
         */
        void onLockListChanged(List<LinkmicPositionItem> positionItems);

        /**
         * ticket更新了
         */
        void onTicketUpdated(String interactId, long ticket);
    }

    /**
     * Binding T to AnchorLinkUser here compiles only because AnchorLinkUser implements
     * ILinkUserInfo.
     */
    static class AnchorCallback implements Callback<AnchorLinkUser> {

        @Override
        public void onWaitingListChanged(List<AnchorLinkUser> userList, int reddotCount) {

        }

        @Override
        public void onPreOnlineListChanged(List<AnchorLinkUser> userList) {

        }

        @Override
        public void onUserStateChanged(String userId, String interactId, boolean isOpen) {

        }

        @Override
        public void onOnlineListChanged(List<AnchorLinkUser> userList) {

        }

        @Override
        public void onOnlineAndWaitingListChanged(List<AnchorLinkUser> userList) {

        }


        @Override
        public void onUserLeaved(String userId, String interactId) {

        }

        @Override
        public void onApplicantListChanged(List<User> userList) {

        }

        @Override
        public void onInviteeListChanged(List<User> userList) {
        }

        @Override
        public void onLockListChanged(List<LinkmicPositionItem> positionItems) {
        }

        @Override
        public void onTicketUpdated(String interactId, long ticket) {
        }
    }

    /**
     * Same empty adapter bound to LinkPlayerInfo, which must therefore implement ILinkUserInfo
     * too.
     */
    static class PlayerCallback implements Callback<LinkPlayerInfo> {

        @Override
        public void onWaitingListChanged(List<LinkPlayerInfo> userList, int reddotCount) {

        }

        @Override
        public void onPreOnlineListChanged(List<LinkPlayerInfo> userList) {

        }

        @Override
        public void onUserStateChanged(String userId, String interactId, boolean isOpen) {

        }

        @Override
        public void onOnlineListChanged(List<LinkPlayerInfo> userList) {

        }

        @Override
        public void onOnlineAndWaitingListChanged(List<LinkPlayerInfo> userList) {

        }


        @Override
        public void onUserLeaved(String userId, String interactId) {

        }

        @Override
        public void onApplicantListChanged(List<User> userList) {

        }

        @Override
        public void onInviteeListChanged(List<User> userList) {

        }

        @Override
        public void onLockListChanged(List<LinkmicPositionItem> positionItems) {

        }

        @Override
        public void onTicketUpdated(String interactId, long ticket) {
        }
    }

    /**
     * Generic empty adapter for any T, for callers that are neither anchor- nor player-specific.
     * Its bodies match the two bound adapters above.
     */
    static class BaseCallback<T extends ILinkUserInfo> implements Callback<T> {
        @Override
        public void onWaitingListChanged(List<T> userList, int reddotCount) {

        }

        @Override
        public void onPreOnlineListChanged(List<T> userList) {

        }

        @Override
        public void onUserStateChanged(String userId, String interactId, boolean isOpen) {

        }

        @Override
        public void onOnlineListChanged(List<T> userList) {

        }

        @Override
        public void onOnlineAndWaitingListChanged(List<T> userList) {

        }


        @Override
        public void onUserLeaved(String userId, String interactId) {

        }

        @Override
        public void onApplicantListChanged(List<User> userList) {

        }

        @Override
        public void onInviteeListChanged(List<User> userList) {

        }

        @Override
        public void onLockListChanged(List<LinkmicPositionItem> positionItems) {

        }

        @Override
        public void onTicketUpdated(String interactId, long ticket) {
        }
    }

    /**
     * Paired with detach; this interface sets no rule for what happens if one is called without
     * the other.
     */
    void attach();

    void detach();

    /**
     * 设置window的状态
     */
    void setWindowStatusList(List<LinkmicPositionItem> list);

    /**
     * 获取最近一次刷新的时间
     */
    long latestRefreshTime();

    /**
     * 当我回到前台的时候需要调用此方法
     */
    void onEnterForeground();

    /**
     * 当回到后台的时候需要调用此方法
     */
    void onEnterBackground();

    /**
     * 获取观众信息
     */
    T getGuestInfo(String userId, String interactId);

    /**
     * 获取用户信息
     */
    User getUserById(String userId);

    /**
     * 根据 interactId 获取用户信息
     */
    User getUserbyInteractId(String interactId);

    /**
     * 获取正在连麦的用户信息
     */
    T getOnlineGuestInfo(String userId, String interactId);

    /**
     * 获取 interactId
     */
    String getInteractId(String userId);

    /**
     * 获取用户在在线列表中的位置
     */
    int getOnlineUserListPosition(String userId);

    /**
     * 获取正在连麦的用户列表
     */
    List<T> getOnlineUserList();

    /**
     * 获取等待连麦列表
     */
    List<T> getWaitingList();

    /**
     * 获取预连麦列表
     */
    List<T> getPreOnlineList();

    /**
     * 获取 未读 等待连麦列表
     */
    List<T> getUnReadWaitingList();

    /**
     * 将当前的所有等待连麦用户数据设置为已读
     */
    void readAllWaitingList();

    /**
     * 获取当前的连麦人数
     */
    int getOnLineCount();

    /**
     * 查询连麦列表
     */
    void queryLinkList(int type, String roomId);


    /**
     * 直接查询当前连麦列表
     *
     * @param hasPreLink 是否需要预连麦列表
     */
    void queryOnlineList(boolean hasPreLink);

    /**
     * 添加监听用户列表更新的cb
     */
    void addCallback(Callback<T> cb);

    /**
     * 移除cb
     */
    void removeCallback(Callback<T> cb);

    /**
     * 当用户离开的时候，调用此方法
     */
    void onUserLeave(String interactId);

    /**
     * 获取预连麦列表的最大人数
     */
    int getPreOnlineListMaxCount();

    /**
     * 用户是否在被邀请的状态
     */
    boolean isUserBeingInvited(String reommdUserId);

    /**
     * 获取window的状态
     */
    int getWindowStatus(int position);

    /**
     * 获取观众连麦类型
     */
    int getGuestLinkType(String userId);

    /**
     * 记录邀请用户的时间戳
     */
    void recordInvitingUserTimestamp(String userId);

    /**
     * 获取锁定中的 item
     */
    List<LinkmicPositionItem> getLockList();

    /**
     * 更新用户是否是静音状态
     */
    void updateSelfSilenceStatus(String interactId, String userId, int disableAudio);

    /**
     * 自己是否曾经处于预连麦状态
     */
    boolean isSelfHadBeenPreOnline();


}
