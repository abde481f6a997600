/*
 * Supplies profile and ranking data. It turns the stored avatar into a round bitmap, returns a
 * four-character device code, fetches user or sport rankings from the server and converts them
 * through RankInfoConverterImpl into UserRankInfo lists, and reports a daily value on a background
 * thread. Both ranking queries return a map keyed "userRankInfoList" and "rankTitle", with an
 * empty list and a null title when the server's return code is not "0000". Sport ranking rows are
 * first copied into the user ranking row types, so one converter serves both.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.graphics.Bitmap;

import com.garbebex.sharkey.db.entity.User;
import com.garbebex.sharkey.db.repository.DeviceRepository;
import com.garbebex.sharkey.db.repository.UserRepository;
import com.garbebex.sharkey.mvp.biz.ProfileProvider;
import com.garbebex.sharkey.mvp.biz.model.RankInfoConverter;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.biz.model.impl.RankInfoConverterImpl;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.net.http.sport.api.SportRankApi;
import com.garbebex.sharkey.net.http.sport.resp.SportRankResp;
import com.garbebex.sharkey.net.http.sport.resp.rank.SportMyRank;
import com.garbebex.sharkey.net.http.sport.resp.rank.SportRankRow;
import com.garbebex.sharkey.net.http.user.api.DataReportApi;
import com.garbebex.sharkey.net.http.user.api.DataReportReq;
import com.garbebex.sharkey.net.http.user.api.UserRankApi;
import com.garbebex.sharkey.net.http.user.resp.UserRankResp;
import com.garbebex.sharkey.net.http.user.resp.rank.MyRank;
import com.garbebex.sharkey.net.http.user.resp.rank.RankRow;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.Digests;
import com.garbebex.sharkey.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankImpl implements ProfileProvider {

	@Override
	public Bitmap loadAvatar() {
		// Returns null when there is no user, when the stored avatar text is null or empty, or
		// when Digests.decodeBitmap gives null; otherwise the decoded image goes through
		// AppContext.toRoundBitmap.
		User iUser = new UserRepository().getFirstUser();
		Bitmap iAvatar = null;
		if (null != iUser) {
			String iImgStr = iUser.getAvatar();
			if (null != iImgStr && !iImgStr.equals("")) {
				Bitmap iPhoto = Digests.decodeBitmap(iImgStr);
				if (iPhoto != null) {
					iAvatar = AppContext.toRoundBitmap(iPhoto);
				}
			}
		}
		return iAvatar;

	}

	@Override
	public String getUserName() {
		DeviceRepository Db = new DeviceRepository();
		final String iDefault = "FFFF";
		// Reads the latest city code from the device store and falls back to "FFFF" when it is
		// null or not exactly four characters, so "12345" becomes "FFFF" while "AB12" is kept.
		String iUdid = Db.getLatestCityCode();
		if (null == iUdid) {
			iUdid = iDefault;
		} else if (iUdid.length() != 4) {
			iUdid = iDefault;
		}
		return iUdid;
	}

	@Override
	public Map<String, Object> loadProfile(String usr)
			throws Throwable {
		// Both map entries are always put, so callers get both keys even when the query fails.
		Map<String, Object> iResMap = new HashMap<String, Object>();
		List<UserRankInfo> iUserRankInfoList = new ArrayList<UserRankInfo>();
		String iRankTitle = null;
		List<RankRow> iRows = null;
		List iRankItemList = null;
		List<String> iTriphicItemList = null;
		UserRankResp iResponse;
		iResponse = UserRankApi.queryUserRank(usr);
		String iRetCode = iResponse.getHeader().getRetCode();
		// Any return code other than "0000" skips parsing and returns the empty list with a null
		// title.
		if ("0000".equals(iRetCode)) {
			// With null data, the rows, items and title stay null, and the converter still runs
			// with null rows and a null MyRank.
			if (iResponse.getBody().getData() != null) {
				iRows = iResponse.getBody().getData().getRows();

				if (iResponse.getBody().getData().getRankItems() != null) {
					iRankItemList = iResponse.getBody().getData().getRankItems().getList();
				}

				if (iResponse.getBody().getData().getTrophyItems() != null) {
					iTriphicItemList = iResponse.getBody().getData().getTrophyItems().getList();
				}

				// The overseas build uses the overseas title; other builds use the plain title.
				if (AppContext.isOverseasVersion()) {
					iRankTitle = iResponse.getBody().getData().getOverseasTitle();
				} else {
					iRankTitle = iResponse.getBody().getData().getTitle();

				}
			}

			MyRank iM = iResponse.getBody().getData() != null ? iResponse.getBody().getData()
					.getMyRank() : null;

			RankInfoConverterImpl iRank = new RankInfoConverterImpl();
			iUserRankInfoList = iRank.convert(iRows, iRankItemList,
					iM, iTriphicItemList);
		}
		iResMap.put("userRankInfoList", iUserRankInfoList);
		iResMap.put("rankTitle", iRankTitle);

		return iResMap;
	}

	@Override
	public Map<String, Object> queryDetails(String usr, String pwd)
			throws Throwable {
		Map<String, Object> iResMap = new HashMap<String, Object>();
		List<UserRankInfo> iUserRankInfoList = new ArrayList<UserRankInfo>();
		List iRankItemList = null;
		List<String> iTriphicItemList = null;
		String iRankTitle = null;
		SportRankResp iResponse;
		iResponse = SportRankApi.querySportRank(usr, pwd);

		String iRetCode = iResponse.getHeader().getRetCode();
		// Unlike loadProfile, null data here skips the conversion entirely and leaves the list
		// empty.
		if ("0000".equals(iRetCode) && iResponse.getBody().getData() != null) {
			List<SportRankRow> iRows = iResponse.getBody().getData().getRows();
			if (iResponse.getBody().getData() != null) {

				if (iResponse.getBody().getData().getRankItems() != null) {
					iRankItemList = iResponse.getBody().getData().getRankItems().getList();
				}

				if (iResponse.getBody().getData().getTrophyItems() != null) {
					iTriphicItemList = iResponse.getBody().getData().getTrophyItems().getList();
				}

				if (AppContext.isOverseasVersion()) {
					iRankTitle = iResponse.getBody().getData().getOverseasTitle();
				} else {
					iRankTitle = iResponse.getBody().getData().getTitle();

				}
			}

			SportMyRank iMyRank = iResponse.getBody().getData()
					.getMyRank();
			RankInfoConverter iRank = new RankInfoConverterImpl();
			List<RankRow> items = new ArrayList<RankRow>();
			RankRow item = null;
			// Each sport row is copied field by field into a RankRow, including praise state, so
			// the shared converter can take it.
			for (int i = 0; i < iRows.size(); i++) {
				SportRankRow dst = iRows.get(i);
				item = new RankRow();
				item.setUserId(dst.getUserId());
				item.setNickName(dst.getNickName());
				item.setAvatar(dst.getAvatar());
				item.setRank(dst.getRank());
				item.setSteps(dst.getSteps());
				item.setLikeCount(dst.getLikeCount());
				item.setPraiseState(dst.getPraiseState());

				items.add(item);
			}

			// MyRank receives rank, steps, user id, nick name, avatar and like count; no praise
			// state is copied for it.
			MyRank iM = new MyRank();
			iM.setRank(iMyRank.getRank());
			iM.setSteps(iMyRank.getSteps());
			iM.setUserId(iMyRank.getUserId());
			iM.setNickName(iMyRank.getNickName());
			iM.setAvatar(iMyRank.getAvatar());
			iM.setLikeCount(iMyRank.getLikeCount());
			iUserRankInfoList = iRank.convert(items, iRankItemList,
					iM, iTriphicItemList);
		}

		iResMap.put("userRankInfoList", iUserRankInfoList);
		iResMap.put("rankTitle", iRankTitle);

		return iResMap;

	}

	@Override
	public void saveSetting(final String value, final String repeat) {
		// The report runs on a new thread, so this returns at once and any failure is only
		// printed.
		new Thread() {
			@Override
			public void run() {
				try {
					String iUsr = UserManager.getUserName();
					String iPwd = UserManager.getPassword();
					List<DataReportReq.Record> iRedundany = new ArrayList<>();
					// Builds a single record dated today as yyyy-MM-dd, with type "00" and the
					// given value.
					DataReportReq.Record iItem = new DataReportReq.Record();
					iItem.setDate(TimeUtils.format(
							new Date(), "yyyy-MM-dd"));
					iItem.setType("00");
					iItem.setValue(value);
					iRedundany.add(iItem);
					// The current user's stored credentials and the repeat argument are sent with
					// the record.
					DataReportApi.report(iUsr, iPwd, repeat, iRedundany);

				} catch (Throwable iExp) {
					iExp.printStackTrace();

				}
			}
		}.start();
	}

	@Override
	public SportRankResp fetchAccount(String usr, String pwd) throws Throwable {
		// Returns the raw sport ranking response without checking its return code.
		return SportRankApi.querySportRank(usr, pwd);
	}

}
