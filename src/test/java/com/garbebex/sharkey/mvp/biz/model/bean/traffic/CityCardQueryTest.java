/*
 * Runs TrafficCardModel and the queries made by ProcessorFactory under Robolectric. For city code
 * 2, the card type name comes from a string resource, and the balance read throws. A failing
 * status check sets the traffic type to 1 and a passing one sets it to 0. For code 3, records are
 * parsed into nothing. For code 13, every card answer passed to saveRecords is stored as a trade
 * under the given card number.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import com.garbebex.sharkey.confmanager.login.UseIdConf;
import com.garbebex.sharkey.db.entity.TradeRecord;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.TradeRecordRepository;
import com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardModel;
import com.garbebex.sharkey.util.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The city query's commands and record tags are hidden (blank) in this build, so a query never
 * reaches the band: it ends in its error path, and no record is taken from the card's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CityCardQueryTest {

    @Before
    public void setUp() {
        // AppContext is initialised before each test because the model reads resources and the
        // database through it.
        AppContext.get().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void balanceQueryEndsInErrorPath() throws Exception {
        TrafficCardModel model = new TrafficCardModel(2);
        // The card type is the city's name from the app's string resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.garbebex.sharkeyII.R.string.traffic_wuhan_name),
                model.readCardType());
        try {
            model.readBalance();
            fail("a blank APDU must not be sent");
        } catch (Exception expected) {
            // The exact message is compared, including its spelling as thrown.
            assertEquals("apdu lengh is 0", expected.getMessage());
        }
    }

    @Test
    public void errorStatusWordMarksTheQueryFailed() {
        TrafficCardQuery query = new ProcessorFactory().createProcessor(2);
        // After a failing check the query's traffic type is 1; after a passing check it is back to
        // 0, so the value tracks the last check.
        assertFalse(query.checkResponse("", "6A82"));
        assertEquals(1, query.getTrafficType());
        assertTrue(query.checkResponse("", "0102039000"));
        assertEquals(0, query.getTrafficType());
    }

    @Test
    public void recordsWithoutKnownTagsAreSkipped() throws Exception {
        String record = "00000000000000006401000000000000201612170830450000";
        TrafficCardQuery query = new ProcessorFactory().createProcessor(3);
        // A trailing "9000" answer is passed along with the record; neither parsing nor building
        // transactions yields an entry from it.
        assertTrue(query.parseRecords(Arrays.asList(record, "9000")).isEmpty());
        assertTrue(query.buildTransactions(Arrays.asList(record)).isEmpty());
    }

    @Test
    public void everyTradeReadFromTheCardIsKeptWithItsCardNumber() throws Exception {
        UseIdConf id = new UseIdConf();
        id.setValue("u1");
        // A user id is saved before saveRecords runs; the database reset in the finally block
        // removes the stored trades afterwards.
        id.save();
        try {
            // type, amount, time (seconds since 1995) and the rest of the card's answer
            new ProcessorFactory().createProcessor(13).saveRecords("SN1", "1000000001", "13",
                    Arrays.asList("0100012C1E0000009000AA", "0200032019000000009000BB"));
            List<TradeRecord> kept = new TradeRecordRepository().findAll();
            // Two answers give two stored trades.
            assertEquals(2, kept.size());
            for (TradeRecord trade : kept) {
                // Each trade carries the card number passed to saveRecords.
                assertEquals("1000000001", trade.getCardNo());
            }
        } finally {
            DatabaseManager.reset();
        }
    }
}
