package com.garbebex.sharkey.mvp.presenter.group;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.garbebex.sharkey.mvp.biz.gson.groupMain.JsonLike;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupMainBiz;
import com.garbebex.sharkey.mvp.view.group.GroupMainView;
import com.garbebex.sharkey.net.api.group.GroupApi;
import com.garbebex.sharkey.net.bean.group.response.GroupMainData;
import com.garbebex.sharkeyII.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankPresenterTest {

    private final List<String> calls = new ArrayList<String>();

    private final GroupMainView view = new GroupMainView() {
        public void showNoData() { calls.add("noData"); }
        public void showToast(int type) { calls.add("toast " + type); }
        public void showNoNetwork() { calls.add("noNetwork"); }
        public void showList(List<GroupMainData.GroupMember> list) { calls.add("list " + list.size()); }
        public void showNoMoreData() { calls.add("noMore"); }
        public void appendList(List<GroupMainData.GroupMember> list) { calls.add("append " + list.size()); }
        public void showNetworkError() { calls.add("networkError"); }
        public void showLoading() { calls.add("loading"); }
        public void showEmptyAdapter() { calls.add("emptyAdapter"); }
        public void hideLikeHeader() { calls.add("hideLike"); }
        public void showLikeInfo(JsonLike data) { calls.add("like " + data.getContent() + " " + data.getVoteDate()); }
        public void setLikeInfo(String like) { calls.add("setLike " + like); }
    };

    private static GroupApi.PageResponse answer(String json) {
        return new Gson().fromJson(json, GroupApi.PageResponse.class);
    }

    @Test
    public void firstRankPageShowsRowsAndLikeThenEndsTheList() {
        RankPresenter presenter = new RankPresenter(view, new GroupMainBiz());
        presenter.show(answer("{head:{resultCode:'0000'},body:{hasMore:false,rows:[{},{}],"
                + "like:{content:'Ann',voteDate:'20261216'}}}"), true, 1);

        assertEquals("[list 2, like Ann 20261216, noMore]", calls.toString());
    }

    @Test
    public void refusedPageTellsTheUserIsNoLongerInTheGroup() {
        new NoticePresenter(view, new GroupMainBiz()).show(answer("{head:{resultCode:'0050'}}"), true, 1);
        new NoticePresenter(view, new GroupMainBiz()).show(null, false, 2);

        assertEquals("[toast " + R.string.group_quit_notice + ", networkError]", calls.toString());
    }
}
