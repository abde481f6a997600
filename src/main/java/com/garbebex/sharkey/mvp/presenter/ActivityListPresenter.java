/*
 * Loads a paged activity list off the UI thread and hands the results to a SedentaryListView on
 * the UI thread. loadActivities fetches a summary map holding the full id array and the first page
 * of entries, and keeps both in fields. loadMoreActivities then uses the count of entries already
 * held as an offset into those ids, requests the next batch, appends it to the same list and shows
 * the whole list again. Work runs on the shared background executor, and each view call made from
 * that work is posted through uiExecutor. With no network, either method only stops the refresh
 * indicator.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.net.api.record.bean.RecordList;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.mvp.biz.Summary;
import com.garbebex.sharkey.mvp.common.DataUtils;
import com.garbebex.sharkey.mvp.view.SedentaryListView;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.util.List;
import java.util.Map;

/**
 * 活动列表
 */
public class ActivityListPresenter extends BasePresenter {

    private Summary bizModel;

    private SedentaryListView view;

    /**
     * Full set of ids from the last summary; its length is the total that paging compares against.
     */
    private String[] activityIds;

    /**
     * Entries loaded so far; loadMoreActivities appends to this same list, so its size doubles as
     * the paging offset.
     */
    private List<RecordList.Entry> activityList;

    public ActivityListPresenter(SedentaryListView view, Summary model) {
        this.view = view;
        this.bizModel = model;
    }

    public void loadActivities() {

        if (!NetworkUtils.isNetworkAvailable()) {
            // 网络未连接时不刷新
            view.hideRefreshing();
        } else {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, Object> result = bizModel.getSummary();
                        // The map values are cast as they come; a value of another type throws a
                        // ClassCastException, which the catch below turns into hideRefreshing.
                        activityIds = (String[]) result.get("activityIds");
                        activityList = (List) result.get("activityList");

                        // A missing array or list, or fewer ids than entries, counts as no usable
                        // data. Then result code "0002" shows the empty state and any other code
                        // just stops refreshing. Example: 3 ids with 5 entries takes this branch.
                        if (activityIds == null || activityList == null || activityIds.length < activityList.size()) {
                            if ("0002".equals((String) result.get("resultCode"))) {
                                uiExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showEmptyList();
                                    }
                                });
                            } else {
                                uiExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.hideRefreshing();
                                    }
                                });
                            }
                            return;
                        }
                        uiExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                view.showList(activityList);
                            }
                        });
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        uiExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                view.hideRefreshing();
                            }
                        });
                    }

                }
            });

        }

    }

    /**
     * Expects loadActivities to have filled both fields. When there are no more ids than entries
     * already loaded, for example 20 ids and 20 entries, the all-loaded state is shown and no
     * request is made.
     */
    public void loadMoreActivities() {

        if (activityIds.length <= activityList.size()) {
            view.showAllLoaded();
        } else {

            if (!NetworkUtils.isNetworkAvailable()) {
                // 网络未连接时不刷新
                view.hideRefreshing();
            } else {

                backgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // DataUtils.joinRange gets the ids plus the current entry count, so
                            // with 20 entries held the request is built from the ids past those
                            // 20.
                            String ids = DataUtils.joinRange(activityIds, activityList.size());
                            List<RecordList.Entry> moreList = bizModel.listItems(ids);

                            // A null or empty batch ends the load-more spinner and leaves the list
                            // as it is.
                            if (moreList == null || moreList.size() <= 0) {
                                // empty items.
                                uiExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.stopLoadingMore();
                                    }
                                });
                                return;
                            }

                            SharkeyApplication.appLogger.debug("activityList  获取更多活动列表" + moreList.toString());
                            // The batch is appended on the background thread before posting, so
                            // the view receives the whole accumulated list, not only the new
                            // entries.
                            activityList.addAll(moreList);

                            // show the full list.
                            uiExecutor.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.appendList(activityList);
                                }
                            });
                        } catch (Throwable throwable) {
                            // A failure here calls hideRefreshing rather than stopLoadingMore.
                            throwable.printStackTrace();
                            uiExecutor.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideRefreshing();
                                }
                            });
                        }

                    }
                });
            }
        }
    }

}
