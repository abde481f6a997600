/*
 * These tests store entities through each repository and check how its queries read them back. The
 * helper factories at the end of the file build the entities. Each test gives AppContext the
 * Robolectric application before it creates a repository. Each test then resets DatabaseManager,
 * so the numbers a test expects, such as ids and counts, hold only from an empty start.
 */
package com.garbebex.sharkey.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garbebex.sharkey.db.entity.CardInfo;
import com.garbebex.sharkey.db.entity.GroupUserInfo;
import com.garbebex.sharkey.db.entity.Pedometer;
import com.garbebex.sharkey.db.entity.TradeRecord;
import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.DeviceCardInfoRepository;
import com.garbebex.sharkey.db.repository.GroupUserInfoRepository;
import com.garbebex.sharkey.db.repository.PedometerRepository;
import com.garbebex.sharkey.db.repository.TradeRecordRepository;
import com.garbebex.sharkey.db.repository.UpAppDataRepository;
import com.garbebex.sharkey.util.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepositoryRulesTest {

    @Before
    public void setUp() {
        // Runs before any repository is created in a test body, so the database is opened against
        // this Robolectric application.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Without the reset, rows from one test would stay for the next, and counts such as the
        // latest id 2 or the two dev1 cards would shift.
        DatabaseManager.reset();
    }

    @Test
    public void tradeRecordsAreKnownByTradeIdAndUploadedByStatus() {
        TradeRecordRepository repo = new TradeRecordRepository();
        // Right after the reset no record carries a save hour, so the last check time reads 0.
        assertEquals(0, repo.getLastCheckTime());
        // A status 1 record for the first day, then a status 2 record for the second day with a
        // save hour of 493000.
        repo.add(trade("20260101120000", 1));
        TradeRecord checked = trade("20260102120000", 2);
        checked.setSaveHour(493000L);
        repo.add(checked);

        // Trade times serve as trade ids here: the stored first-day time is known, and a third-day
        // time that was never added is not.
        assertTrue(repo.hasTradeId("20260101120000"));
        assertFalse(repo.hasTradeId("20260103120000"));
        // Only one of the two records has status 1, so asking for status 1 with a limit of 10
        // returns that one record.
        assertEquals(1, repo.findByTypeWithLimit(1, 10).size());
        assertEquals("20260101120000", repo.findByTypeWithLimit(1, 10).get(0).getTradeTime());
        // The second record added gets id 2, which is why the reset in tearDown matters.
        assertEquals(2, repo.findLatestId());
        // The last check time is read from the save hour set on the checked record, not from its
        // trade time.
        assertEquals(493000L, repo.getLastCheckTime());
    }

    @Test
    public void upAppCardsAreSavedPerDeviceWithOneDefault() {
        UpAppDataRepository repo = new UpAppDataRepository();
        // Two cards for dev1, A flagged "1" and B with a null flag, and one card C for dev2
        // flagged "1".
        repo.saveAll(Arrays.asList(card("dev1", "A", "1"), card("dev1", "B", null), card("dev2", "C", "1")));

        // findAllByKey filters by key, so dev2's card is not counted among dev1's two.
        assertEquals(2, repo.findAllByKey("dev1").size());
        assertEquals("A", repo.findDefault("dev1").getName());

        // Without an id, the stored card with the same key and name is written again, not a copy.
        repo.save(card("dev1", "B", null));
        assertEquals(2, repo.findAllByKey("dev1").size());
        // The saved copy of B had a null flag, and it reads back as "0".
        assertEquals("0", repo.findByKeyAndName("dev1", "B").getDefaultFlag());

        repo.deleteByKeyAndName("dev1", "A");
        // Deleting the default card A leaves dev1 with no default, and B is not made the default
        // in its place.
        assertNull(repo.findDefault("dev1"));
    }

    @Test
    public void pedometerRowsAreInsertedAndCountedPerDevice() {
        PedometerRepository repo = new PedometerRepository();
        // Device d1 gets rows at times 100 and 200, and d2 one row at 300, which must not mix into
        // d1's results.
        repo.insertAll(Arrays.asList(step("d1", 100, 1), step("d1", 200, 1), step("d2", 300, 1)));

        // The latest d1 row is the one with the larger time, 200, not d2's 300.
        assertEquals(200, repo.findLatestByDevice("d1").getTimeInMillis());
        // countUpTo includes the bound: times 100 and 200 give 2. countBefore excludes it: only
        // 100 gives 1.
        assertEquals(2, repo.countUpTo("d1", 200));
        assertEquals(1, repo.countBefore("d1", 200));
        // The limit of 5 is above the two d1 rows, so both are returned.
        assertEquals(2, repo.findRecentByDevice(5, "d1").size());
        repo.deleteByDevice("d1");
        // Once d1's rows are deleted, the query returns null rather than an empty list.
        assertNull(repo.findRecentByDevice(5, "d1"));
    }

    @Test
    public void deviceCardsWithAidAreListedForTheDevice() {
        DeviceCardInfoRepository repo = new DeviceCardInfoRepository();
        // Four cards: 1001 has an aid and status 1, 1002 has no aid, 1003 has an aid with status
        // 2, and 2001 belongs to device D2.
        repo.addCard(deviceCard("D1", "1001", "A0001", 1));
        repo.addCard(deviceCard("D1", "1002", null, 1));
        repo.addCard(deviceCard("D1", "1003", "A0003", 2));
        repo.addCard(deviceCard("D2", "2001", "A0004", 1));

        // Only 1001 is listed: 1002 lacks an aid, and 1003 differs from 1001 only by its status 2.
        assertEquals(1, repo.listWithAid("D1").size());
        assertEquals("1001", repo.listWithAid("D1").get(0).getCardNo());
        assertEquals("A0003", repo.getAidByCardNo("1003", "A0003"));
        // An unknown card number gives null, not an empty list.
        assertNull(repo.listByCardNo("9999"));
        // Looking up by device and aid finds 1003 even though its status 2 kept it out of
        // listWithAid.
        assertEquals("1003", repo.findBySnAndAid("D1", "A0003").getCardNo());
        assertEquals("D2", repo.findBySn("D2").getDeviceId());
        // A device with no cards gives null.
        assertNull(repo.findBySn("D3"));
    }

    @Test
    public void groupMembersAreMergedByUserAndGroup() {
        GroupUserInfoRepository repo = new GroupUserInfoRepository();
        repo.add(member("u1", "g1", "old"));
        // u1 in g1 exists already with "old", so the merge updates that row. Only u2 adds a
        // member, which makes two in g1.
        repo.mergeAll(Arrays.asList(member("u1", "g1", "new"), member("u2", "g1", "two")));

        assertEquals(2, repo.findByGroupId("g1").size());
        assertEquals("new", repo.findByUserAndGroup("u1", "g1").getGroupNickName());
    }

    /**
     * Every field except the time is fixed. The raw data is built from the time, so each record's
     * raw data differs along with its trade time.
     */
    private static TradeRecord trade(String time, int status) {
        TradeRecord record = new TradeRecord();
        record.setUserId("u1");
        record.setDeviceSn("SN1");
        record.setCardNo("1001");
        record.setMerchant("bus");
        record.setRawData("raw" + time);
        record.setTradeTime(time);
        record.setAmount("2.00");
        record.setTradeType("06");
        record.setStatus(status);
        return record;
    }

    /**
     * The code joins key and name, so "dev1" with "A" gives "dev1A", distinct for each key and
     * name pair.
     */
    private static CardInfo card(String key, String name, String defaultFlag) {
        CardInfo card = new CardInfo();
        card.setKey(key);
        card.setCode(key + name);
        card.setName(name);
        card.setDefaultFlag(defaultFlag);
        return card;
    }

    /**
     * The status argument is stored as the sync state.
     */
    private static Pedometer step(String deviceId, long time, int status) {
        Pedometer pedometer = new Pedometer();
        pedometer.setDeviceId(deviceId);
        pedometer.setTimeInMillis(time);
        pedometer.setSynstate(status);
        return pedometer;
    }

    /**
     * The city code is the same for every card, so the tests tell cards apart by device, card
     * number, aid and status.
     */
    private static TrafficRecord deviceCard(String deviceId, String cardNo, String aid, int status) {
        TrafficRecord card = new TrafficRecord();
        card.setDeviceId(deviceId);
        card.setCityCode("0011");
        card.setCardNo(cardNo);
        card.setAid(aid);
        card.setStatus(status);
        return card;
    }

    private static GroupUserInfo member(String userId, String groupId, String nickName) {
        GroupUserInfo info = new GroupUserInfo();
        info.setUserId(userId);
        info.setGroupId(groupId);
        info.setGroupNickName(nickName);
        return info;
    }
}
