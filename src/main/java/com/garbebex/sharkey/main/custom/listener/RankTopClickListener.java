/*
 * Click handler that packs a ranked user's data into extras and starts PersonalHomepageActivity.
 * Everything it sends is captured at construction, so one listener is bound per row or avatar, and
 * each click builds a fresh Bundle. When the context is an Activity, the outcome arrives in that
 * activity's onActivityResult with REQUEST_HOMEPAGE as the request code.
 */
package com.garbebex.sharkey.main.custom.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbebex.sharkey.main.activity.PersonalHomepageActivity;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;

/**
 * Opens the homepage of the ranked user whose row or avatar was tapped. From an activity it is
 * opened for a result, so the ranking can update the row (likes) when the homepage closes.
 */
public class RankTopClickListener implements View.OnClickListener {

    public static final int REQUEST_HOMEPAGE = 1;

    private final Context context;
    private final UserRankInfo rankInfo;
    private final int whereFrom;
    private final String groupId;
    private final boolean historyRank;

    public RankTopClickListener(Context context, UserRankInfo rankInfo, int whereFrom, String groupId,
                                boolean historyRank) {
        this.context = context;
        this.rankInfo = rankInfo;
        this.whereFrom = whereFrom;
        this.groupId = groupId;
        this.historyRank = historyRank;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserRankInfo", rankInfo);
        bundle.putInt("whereFrom", whereFrom);
        bundle.putString("groupId", groupId);
        // queryUserId and nickName repeat fields of the parcelled UserRankInfo as separate extras;
        // rankInfo must not be null since its getters are called here.
        bundle.putString("queryUserId", rankInfo.getUserId());
        bundle.putString("nickName", rankInfo.getNickName());
        bundle.putBoolean("isHistoryRank", historyRank);
        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_HOMEPAGE);
        } else {
            // A context that is not an Activity, such as an application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity, and no result comes back in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
