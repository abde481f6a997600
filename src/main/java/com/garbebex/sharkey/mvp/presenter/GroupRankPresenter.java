/*
 * Loads a group step ranking on a background thread and hands it to a RankView on the UI thread.
 * Both loaders expect the model's map to hold a list whose element 0 is the current user's own
 * entry. That entry becomes currentRank, its sort id becomes suspendIndex, and the rest of the
 * list becomes rankList. showRankList then colours the own rank by place, fills the own-rank row
 * and top user, and passes the list with a computed scroll position. showAvatar must run before
 * loadGroupRank, since it sets the groupId that loadGroupRank queries with.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import com.garbebex.sharkey.mvp.biz.ProfileProvider;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.view.RankView;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <br>Description: 组排名Presenter
 */

public class GroupRankPresenter extends BasePresenter {

    private static final Logger logger = LoggerFactory.getLogger(GroupRankPresenter.class
            .getSimpleName());

    private ProfileProvider rankModel;

    private RankView view;

    /**
     * Set from the model's user name in showAvatar and used as the query key in loadGroupRank; it
     * stays null until showAvatar runs.
     */
    private String groupId;

    /**
     * Ranked users without the current user's own entry; each load replaces it, and updateRankItem
     * edits it in place.
     */
    private List<UserRankInfo> rankList = new ArrayList<UserRankInfo>();

    private int startIndex = 0;

    /**
     * The current user's own entry, element 0 of the last loaded list; showRankList may rewrite
     * its sort id to 999+ for display.
     */
    private UserRankInfo currentRank;

    /**
     * Cached by showAvatar and passed along with every list shown.
     */
    private Bitmap avatar = null;

    /**
     * Own rank as a number, parsed before any 999+ rewrite, so the view always gets the real
     * value.
     */
    private int suspendIndex;//悬浮显示的排名

    public GroupRankPresenter(ProfileProvider rankModel, RankView view) {
        this.rankModel = rankModel;
        this.view = view;
    }

    public void showAvatar() {

        groupId = rankModel.getUserName();
        avatar = rankModel.loadAvatar();
        view.setAvatar(avatar);
    }

    public void loadGroupRank() {
        // Without a network no loading dialog opens; only the closing message is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            view.showLoadingDialog(R.string.traffic_searching);
            // The model call may block, so it runs on the background executor, and every view call
            // from there is posted to uiExecutor.
            backgroundExecutor.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        Map<String, Object> rankInfoMap = rankModel.loadProfile(groupId);

                        List<UserRankInfo> rankInfoList = (List<UserRankInfo>) rankInfoMap
                                .get("userRankInfoList");
                        final String rankTitle = (String) rankInfoMap.get("rankTitle");
                        // A blank title leaves the area name unchanged; a non-blank title is shown
                        // even when the list then turns out to be empty.
                        if (!StringUtils.isBlank(rankTitle)) {
                            uiExecutor.post(new Runnable() {

                                @Override
                                public void run() {
                                    view.setAreaName(rankTitle);
                                }
                            });
                        }
                        // A list of size 1 holds only the own entry, so it counts as no data, the
                        // same as null.
                        if (rankInfoList == null || rankInfoList.size() <= 1) { //没有排名数据,数组获取只有list[0]
                            uiExecutor.post(new Runnable() {

                                @Override
                                public void run() {
                                    view.dismissDialogs();
                                    view.showClosingMessage(R.string.group_nodata);
                                }
                            });

                        } else {
                            currentRank = rankInfoList.get(0);
                            // parseInt throws on a non-numeric sort id, and the catch below then
                            // shows the exception message.
                            suspendIndex = Integer.parseInt(currentRank.getSortId());//当前用户sort_id
                            logger.info("suspendIndex:" + suspendIndex);
                            // Removing element 0 changes the list taken from the map, so rankList
                            // no longer contains the own entry.
                            rankInfoList.remove(0);
                            rankList = rankInfoList;
                            // This is called on the background thread; showRankList posts its own
                            // view work to the UI thread.
                            showRankList();
                        }
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                        // Throwable is caught so that any failure, such as a null map or a bad
                        // cast, dismisses the loading dialog instead of leaving it open.
                        uiExecutor.post(new Runnable() {

                            @Override
                            public void run() {
                                view.dismissDialogs();
                                view.showClosingMessage(R.string.account_user_sports_info_exception);
                            }
                        });
                    }
                }
            });
        } else {
            view.showClosingMessage(R.string.account_prompt_info4);
        }
    }

    /** 
     * date 格式为yyyy.MM.dd 
     */

    public void loadRankByDate(final String account, final String date) {

        // Same flow as loadGroupRank, but the query uses the given account and date instead of
        // groupId.
        if (NetworkUtils.isNetworkAvailable()) {
            view.showLoadingDialog(R.string.traffic_searching);
            backgroundExecutor.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Every dot is replaced, so a date in yyyy.MM.dd form is sent in
                        // yyyy-MM-dd form.
                        Map<String, Object> rankInfoMap = rankModel.queryDetails(account,
                                date.replace(".", "-"));

                        List<UserRankInfo> rankInfoList = (List<UserRankInfo>) rankInfoMap
                                .get("userRankInfoList");
                        final String rankTitle = (String) rankInfoMap.get("rankTitle");
                        if (!StringUtils.isBlank(rankTitle)) {
                            uiExecutor.post(new Runnable() {

                                @Override
                                public void run() {
                                    view.setAreaName(rankTitle);
                                }
                            });
                        }
                        if (rankInfoList == null || rankInfoList.size() <= 1) { //没有排名数据,数组获取只有list[0]
                            uiExecutor.post(new Runnable() {

                                @Override
                                public void run() {
                                    view.dismissDialogs();
                                    view.showClosingMessage(R.string.group_nodata);
                                }
                            });

                        } else {
                            currentRank = rankInfoList.get(0);
                            suspendIndex = Integer.parseInt(currentRank.getSortId());//当前用户sort_id
                            rankInfoList.remove(0);//移除自己的用户信息
                            rankList = rankInfoList;
                            showRankList();
                        }
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                        uiExecutor.post(new Runnable() {

                            @Override
                            public void run() {
                                view.dismissDialogs();
                                view.showClosingMessage(R.string.account_user_sports_info_exception);
                            }
                        });
                    }
                }
            });
        } else {
            view.showClosingMessage(R.string.account_prompt_info4);
        }

    }

    private void showRankList() {
        // sort_id is parsed before the rewrite below, so the colour choice uses the number even
        // when the shown text becomes 999+.
        int sort_id = Integer.parseInt(currentRank.getSortId());
        if (sort_id >= 1000) {//若超过999，排名显示为999+
            // For example, 1000 shows as 999+ while 999 stays as it is; suspendIndex keeps the
            // real number either way.
            currentRank.setSortId("999+");
        }
        // Ranks 1, 2 and 3 each get their own colour; every other rank gets the plain one.
        if (sort_id == 1) {
            uiExecutor.post(new Runnable() {

                @Override
                public void run() {
                    view.colorAsFirst();
                }
            });
        } else if (sort_id == 2) {
            uiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    view.colorAsSecond();
                }
            });
        } else if (sort_id == 3) {
            uiExecutor.post(new Runnable() {

                @Override
                public void run() {
                    view.colorAsThird();
                }
            });
        } else {
            uiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    view.colorAsOther();
                }
            });
        }
        // One posted runnable keeps the row fill, top user, list display and dialog dismissal
        // together on the UI thread.
        uiExecutor.post(new Runnable() {
            @Override
            public void run() {
                view.setOwnRank(currentRank.getSortId(), currentRank.getName(), currentRank.getStepNum(),
                        currentRank.getLikeNum());
                logger.info("======userInfoList:" + rankList.size());
                // After the own entry was removed, the first remaining entry is the top-ranked
                // user.
                if (rankList != null && rankList.size() > 0)
                    view.showTopUser(rankList.get(0));
                // A sort id of "0" hides the own-rank row; any other value shows it.
                if ("0".equals(currentRank.getSortId())) {
                    view.hideOwnRank();
                } else {
                    view.showOwnRank();
                }

                // The view gets the list, the real own rank, the avatar and the scroll position.
                view.showRankList(rankList, suspendIndex, avatar, computeScrollPosition(rankList));
                view.dismissDialogs();
                logger.info("=====suspendIndex:" + suspendIndex);
            }

        });
    }

    /** 
     * 计算排名列表的滚动位置
     * @param rankList 
     */

    private int computeScrollPosition(List<UserRankInfo> rankList) {

        // Holds the 1-based position of the first entry whose isLikeMe is true, or 0 when there is
        // none.
        int firstLikeMe = 0;
        if (rankList == null || rankList.size() == 0) {
            return firstLikeMe;
        }

        for (int i = 0; i < rankList.size(); i++) {
            if (rankList.get(i).isLikeMe()) {
                firstLikeMe = i + 1;
                break;
            }
        }
        // For a list shorter than the visible item count, the result is 0 if there is no match or
        // the match is first. Otherwise it is the list size.
        if (rankList.size() < view.getVisibleItemCount()) {
            // For example, with 3 entries, 8 visible items and a match at position 2, the result
            // is 3, the list size.
            if (firstLikeMe <= 1) {
                firstLikeMe = 0;
            } else {
                firstLikeMe = rankList.size();
            }
        } else {
            // Longer lists centre the match: with 10 visible items and a match at position 8 the
            // result is 8 - 5 = 3. A result of 0 becomes 1, and no match gives 0 - 5, clamped to
            // 0.
            firstLikeMe = firstLikeMe - view.getVisibleItemCount() / 2;
            if (firstLikeMe == 0) {
                firstLikeMe = 1;
            } else if (firstLikeMe < 0) {
                firstLikeMe = 0;
            }
        }

        logger.info("============firstLikeMe:" + firstLikeMe);

        return firstLikeMe;
    }

    public void updateRankItem(Intent data) {
        // The result intent must carry a UserRankInfo under the key "UserRankInfo"; its sort id
        // picks the slot.
        UserRankInfo userRankInfo = (UserRankInfo) data.getExtras().getParcelable("UserRankInfo");
        int sortId = Integer.parseInt(userRankInfo.getSortId());
        // Sort id 1 replaces index 0; a sort id of 0, or one larger than the list size, throws
        // IndexOutOfBoundsException.
        rankList.set(sortId - 1, userRankInfo);
        view.updateRankList(rankList);
    }

    public String getCurrentRankName() {
        // Returns an empty string until a load has set currentRank.
        return currentRank != null ? currentRank.getName() : "";
    }
}
