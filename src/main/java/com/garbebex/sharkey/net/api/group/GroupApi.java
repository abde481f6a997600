/*
 * Every call goes through ServerRequest.call with an operation name, the response class and
 * name/value pairs. The user id comes from the caller, but the token is read from UserManager at
 * each call, so a token changed in between is picked up. Failures are not caught here; they pass
 * to the caller as Throwable. Each reply type is a BaseResponse subclass whose body type fixes the
 * fields expected, and nesting them here keeps the shape of every group reply in one place.
 */
package com.garbebex.sharkey.net.api.group;

import com.garbebex.sharkey.db.entity.JoinedGroupInfo;
import com.garbebex.sharkey.mvp.biz.gson.groupMain.JsonLike;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.api.group.model.GroupDetailBean;
import com.garbebex.sharkey.net.api.group.model.GroupMembersBean;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.bean.group.resp.GroupListResp;
import com.garbebex.sharkey.net.bean.group.response.GroupMainData;
import com.garbebex.sharkey.net.http.account.ServerRequest;

import java.util.List;

/**
 * The group operations: the user's groups, the groups open to join, a group's details, members,
 * notices and like ranking, joining, quitting and the message switch. Pages start at 1.
 */
public final class GroupApi {
    /**
     * The private constructor means only the static calls are used.
     */
    private GroupApi() {
    }

    public static MyGroupsResponse myGroups(String userId) throws Throwable {
        // Only userId and token are sent. The reply body holds GroupListResp.GroupInfo entries.
        return ServerRequest.call("groupList", MyGroupsResponse.class, "userId", userId, "token", UserManager.getToken());
    }

    public static GroupSquareResponse openGroups(String userId, String version) throws Throwable {
        // Besides the groups, the reply carries a version of its own in GroupSquareResponse.Body.
        return ServerRequest.call("groupSquare", GroupSquareResponse.class, "userId", userId,
                "token", UserManager.getToken(), "version", version);
    }

    public static DetailResponse detail(String userId, String groupId) throws Throwable {
        // The type parameter is GroupDetail itself, with no Body wrapper like the other replies.
        return ServerRequest.call("groupDetail", DetailResponse.class, "userId", userId,
                "token", UserManager.getToken(), "groupId", groupId);
    }

    public static MembersResponse members(String userId, String groupId, int page) throws Throwable {
        // To page through members, a caller sends 1 and then 2, and so on, while the reply's
        // hasMore is true.
        return ServerRequest.call("groupMembers", MembersResponse.class, "userId", userId,
                "token", UserManager.getToken(), "groupId", groupId, "page", page);
    }

    public static PageResponse notices(String userId, String groupId, int page) throws Throwable {
        // notices and likeRank send the same pairs and share PageResponse; only the operation name
        // differs.
        return ServerRequest.call("groupNotices", PageResponse.class, "userId", userId,
                "token", UserManager.getToken(), "groupId", groupId, "page", page);
    }

    public static PageResponse likeRank(String userId, String groupId, int page) throws Throwable {
        return ServerRequest.call("groupRank", PageResponse.class, "userId", userId,
                "token", UserManager.getToken(), "groupId", groupId, "page", page);
    }

    /**
     * @param operation GroupOperationBean.Operation.JOIN or QUIT
     */
    public static BaseResponse<Object> operate(String operation, String userId, String groupId) throws Throwable {
        // Unlike the other calls, the operation name comes from the caller and is sent as given.
        return ServerRequest.call(operation, OperationResponse.class, "userId", userId,
                "token", UserManager.getToken(), "groupId", groupId);
    }

    /**
     * @param switchFlag "0" the group's information is open, "1" closed
     */
    public static BaseResponse<Object> setSwitch(String userId, String groupId, String switchFlag) throws Throwable {
        // switchFlag is sent as given, with no check that it is "0" or "1".
        return ServerRequest.call("groupSwitch", OperationResponse.class, "userId", userId,
                "token", UserManager.getToken(), "groupId", groupId, "switchFlag", switchFlag);
    }

    /**
     * Its body type is Object, so no reply fields beyond BaseResponse's own are modelled.
     */
    public static class OperationResponse extends BaseResponse<Object> {
    }

    public static class MyGroupsResponse extends BaseResponse<MyGroupsResponse.Body> {
        /**
         * The body fields are private and have only getters; nothing in this code sets them. A
         * list left unset stays null, so callers may see null as well as an empty list.
         */
        public static class Body {
            private List<GroupListResp.GroupInfo> groups;

            public List<GroupListResp.GroupInfo> getGroups() {
                return groups;
            }
        }
    }

    public static class GroupSquareResponse extends BaseResponse<GroupSquareResponse.Body> {
        public static class Body {
            private String version;
            /**
             * This is a different type from MyGroupsResponse: open groups come back as
             * JoinedGroupInfo, which GroupListView.showGroups takes.
             */
            private List<JoinedGroupInfo> groups;

            public String getVersion() {
                return version;
            }

            public List<JoinedGroupInfo> getGroups() {
                return groups;
            }
        }
    }

    public static class DetailResponse extends BaseResponse<GroupDetailBean.GroupDetail> {
    }

    public static class MembersResponse extends BaseResponse<MembersResponse.Body> {
        public static class Body {
            /**
             * It comes back with the members, matching GroupInfoView.showMembers, which takes
             * both.
             */
            private String creatorId;
            /**
             * Unset, it keeps Java's default false, which a pager reads as no further page.
             */
            private boolean hasMore;
            private List<GroupMembersBean.Member> members;

            public String getCreatorId() {
                return creatorId;
            }

            public boolean hasMore() {
                return hasMore;
            }

            public List<GroupMembersBean.Member> getMembers() {
                return members;
            }
        }
    }

    public static class PageResponse extends BaseResponse<PageResponse.Body> {
        public static class Body {
            private boolean hasMore;
            /**
             * These are GroupMainData.GroupMember rows, the type GroupMainView's list calls take.
             */
            private List<GroupMainData.GroupMember> rows;
            /**
             * There is one like object per page, not one per row, matching
             * GroupMainView.showLikeInfo.
             */
            private JsonLike like;

            public boolean hasMore() {
                return hasMore;
            }

            public List<GroupMainData.GroupMember> getRows() {
                return rows;
            }

            public JsonLike getLike() {
                return like;
            }
        }
    }
}
