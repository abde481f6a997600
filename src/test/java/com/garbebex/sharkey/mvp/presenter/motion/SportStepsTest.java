/*
 * Checks the step pages from stored Pedometer rows up to the screen: StepBizImpl reads the days,
 * SportPresenter pages them into pies, and MotionActivity, SportChartActivity and SportActivity
 * show them. setUp saves an account for UserManager.getUserName() with a goal of 8000 steps, 170
 * cm and 60 kg. It also makes the StepBizImpl read device dev1, the id under which storeDay saves
 * its rows, and the activity tests save a band with that SN as the current device. Work finishes
 * on other threads, so tests poll while idling the main looper before they assert, and tearDown
 * resets the database.
 */
package com.garbebex.sharkey.mvp.presenter.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.common.AmountConverter;
import com.garbebex.sharkey.main.activity.sport.MotionActivity;
import com.garbebex.sharkey.main.activity.sport.SportActivity;
import com.garbebex.sharkey.main.activity.sport.SportChartActivity;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkeyII.R;

import com.garbebex.sharkey.db.entity.AccountEntity;
import com.garbebex.sharkey.db.entity.Pedometer;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.PedometerRepository;
import com.garbebex.sharkey.db.repository.UserSportsInfoRepository;
import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;
import com.garbebex.sharkey.mvp.biz.step.StepBizImpl;
import com.garbebex.sharkey.mvp.view.motion.SportView;
import com.garbebex.sharkey.util.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportStepsTest {

    private StepBizImpl steps;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // getCurrentDeviceId is fixed to dev1, so the presenter reads the rows that storeDay
        // writes.
        steps = new StepBizImpl() {
            @Override
            public String getCurrentDeviceId() {
                return "dev1";
            }
        };
        AccountEntity account = new AccountEntity();
        account.setUserId(UserManager.getUserName());
        account.setGoalSteps("8000");
        account.setHeight("170");
        account.setWeight("60");
        new UserSportsInfoRepository().addSportsInfo(account);
    }

    @After
    public void tearDown() {
        DatabaseManager.reset();
    }

    private static void storeDay(int daysAgo, int all, int walk, int run) {
        Pedometer p = new Pedometer();
        p.setDeviceId("dev1");
        // The timestamp comes from SportPresenter.daysBefore, so each row falls on the day the
        // presenter computes for that offset.
        p.setTimeInMillis(SportPresenter.daysBefore(new Date(), daysAgo).getTime());
        p.setSteps(all);
        p.setWalkSteps(walk);
        p.setRunSteps(run);
        new PedometerRepository().save(p);
    }

    @Test
    public void stepDaysAreReadFromThePedometerTableWithTheUsersGoal() {
        storeDay(0, 5000, 3000, 2000);
        storeDay(2, 12000, 12000, 0);

        // Three days starting two days ago: index 0 is two days ago, index 1 is yesterday, index 2
        // is today.
        List<SportInfo> days = steps.getSportInfos("dev1", SportPresenter.daysBefore(new Date(), 2), 3);
        assertEquals(12000, days.get(0).getSteps());
        // A day without a row is NO_DATA, not zero.
        assertEquals(SportInfo.NO_DATA, days.get(1).getSteps());
        // Today's 5000 steps of the 8000 goal are 62.5 percent, kept as 62.
        assertEquals(62, days.get(2).getProgress());
        assertEquals(8000, days.get(2).getGoal());
        // The row from two days ago lies before now, but nothing lies before that earliest row.
        assertTrue(steps.hasDataBefore("dev1", new Date()));
        assertFalse(steps.hasDataBefore("dev1", days.get(0).getDate()));
        // 10000 steps of a 170 cm walker: 7055 m, 85 minutes, 438 kcal at 60 kg.
        float metres = SportInfo.calcDistance(170, 10000);
        // 7055 m in kilometres rounds to 7.06.
        assertEquals(7.06f, SportInfo.toKilometers(metres), 0.001f);
        assertEquals(85, SportInfo.calcDuration(metres / 1000f));
        assertEquals(438, (int) SportInfo.calcCalorie(metres / 1000f, 60));

        SportChartInfo week = new SportChartInfo(days);
        // 17000 is 12000 plus 5000; the average of 8500 divides by the two days with data rather
        // than all three, so NO_DATA days are left out.
        assertEquals(17000, week.getTotalSteps());
        assertEquals(8500, week.getAverageSteps());
    }

    @Test
    public void sportScreenShowsTheLastWeekAndLoadsOlderDaysAtItsStart() throws Exception {
        storeDay(0, 10000, 6000, 4000);
        storeDay(8, 3000, 3000, 0);
        FakeSportView view = new FakeSportView();
        SportPresenter presenter = new SportPresenter(view, steps);

        presenter.init();
        // init loads in the background; the first view update means the first page is in.
        waitFor(view, 1);
        // The presenter fills the very list the view returns from getPieInfos.
        assertEquals(SportPresenter.PAGE_DAYS, view.pies.size());
        // Today reaches the goal of 8000 by more than the full pie, with a run part and the left
        // arrow shown, as older steps exist.
        assertEquals(100, presenter.selectPie(view.pies.size() - 1));
        assertTrue(view.runShown && view.leftArrow && !view.rightArrow);
        // The oldest day of the page has no row, so its progress is 0 and all info is hidden.
        assertEquals(0, presenter.selectPie(0));
        assertTrue(view.allHidden);

        // Loads the page of older days; a second update marks its arrival.
        presenter.loadMore();
        waitFor(view, 2);
        assertEquals(2 * SportPresenter.PAGE_DAYS, view.pies.size());
        assertEquals(SportPresenter.PAGE_DAYS, view.addedAt);
        // The older page goes in front, so the record from eight days ago now sits at index
        // PAGE_DAYS - 2.
        assertEquals(3000, view.pies.get(SportPresenter.PAGE_DAYS - 2).getSteps());
        presenter.selectPie(0);
        // Nothing is stored before the new oldest day, so the left arrow goes away.
        assertFalse(view.leftArrow);
    }

    @Test
    public void stepPageOfTheMotionScreenShowsADayAndTurnsToItsWeek() {
        DeviceInfo band = new DeviceInfo();
        band.setSn("dev1");
        band.setMac("AA:BB:CC:DD:EE:01");
        DeviceManager.getInstance().save(band);
        storeDay(0, 9000, 9000, 0);
        storeDay(1, 4000, 3000, 1000);

        // FRAGMENT_TYPE_KEY set to 1 opens the step page whose views the assertions read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotionActivity.class)
                .putExtra(MotionActivity.FRAGMENT_TYPE_KEY, 1);
        MotionActivity activity = Robolectric.buildActivity(MotionActivity.class, intent).setup().get();
        // Each settle runs one second of main-looper time, so loads and clicks take effect before
        // the check.
        settle();
        assertEquals("9000", text(activity, R.id.motion_step_pie_all_step_num_tv));
        // Today is the latest day, so there is no later date to move to.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.motion_step_behind_date).getVisibility());

        // Moves back one day, to yesterday's 4000 steps, which include 1000 run steps, so the run
        // section becomes visible.
        activity.findViewById(R.id.motion_step_foregoing_date).performClick();
        settle();
        assertEquals("4000", text(activity, R.id.motion_step_pie_all_step_num_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.motion_step_pie_info_run_content_title).getVisibility());

        // Opens the week histogram for the day shown.
        activity.findViewById(R.id.motion_step_rela_layout_pi).performClick();
        settle();
        // The week of the histogram ends on the day shown, so today's steps are not in it.
        assertTrue(text(activity, R.id.tv_step_his_info_total_steps).startsWith(AmountConverter.formatNumber("4000")));
        // The current device is cleared here by the test itself; tearDown only resets the
        // database.
        DeviceManager.clearCurrent();
    }

    @Test
    public void chartScreenShowsThisWeeksTotals() throws Exception {
        DeviceInfo band = new DeviceInfo();
        band.setSn("dev1");
        band.setMac("AA:BB:CC:DD:EE:01");
        DeviceManager.getInstance().save(band);
        storeDay(0, 9000, 9000, 0);
        storeDay(3, 3000, 3000, 0);
        storeDay(9, 500, 500, 0);

        SportChartActivity activity = Robolectric.buildActivity(SportChartActivity.class).setup().get();
        // Polls until the total is filled in, up to 200 rounds of 10 ms.
        for (int i = 0; i < 200 && text(activity, R.id.tv_chart_all_step).isEmpty(); i++) {
            Thread.sleep(10);
            settle();
        }
        // The total of 12000 is today's 9000 plus the 3000 from three days ago; the 500 from nine
        // days ago falls outside the week. The average of 6000 divides by the two days with data.
        assertEquals(AmountConverter.formatNumber("12000"), text(activity, R.id.tv_chart_all_step));
        assertEquals(AmountConverter.formatNumber("6000"), text(activity, R.id.tv_chart_average_step));
        DeviceManager.clearCurrent();
    }

    @Test
    public void sportScreenShowsTodaysPieFirst() throws Exception {
        DeviceInfo band = new DeviceInfo();
        band.setSn("dev1");
        band.setMac("AA:BB:CC:DD:EE:01");
        DeviceManager.getInstance().save(band);
        storeDay(0, 9000, 6000, 3000);

        SportActivity activity = Robolectric.buildActivity(SportActivity.class).setup().get();
        for (int i = 0; i < 200 && text(activity, R.id.tv_all_goal).isEmpty(); i++) {
            Thread.sleep(10);
            settle();
        }
        // The goal comes from the account saved in setUp; walk and run are today's split of 9000.
        assertEquals("8000", text(activity, R.id.tv_all_goal));
        assertEquals("6000", text(activity, R.id.tv_walk_step_num));
        assertEquals("3000", text(activity, R.id.tv_run_step_num));
        // Today is shown first and is the newest day, so there is no right arrow.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imv_arr_right).getVisibility());
        DeviceManager.clearCurrent();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 200 times, 10 ms apart, running main-looper tasks each time; the final assert
     * needs the exact count, so an extra update fails just as a missing one does.
     */
    private static void waitFor(FakeSportView view, int updates) throws InterruptedException {
        for (int i = 0; i < 200 && view.updates < updates; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(updates, view.updates);
    }

    private static class FakeSportView implements SportView {
        final List<SportInfo> pies = new ArrayList<SportInfo>();
        /**
         * Counts the calls to refreshPies, reloadPies and addPieInfo, which is what waitFor
         * watches.
         */
        int updates;
        int addedAt = -1;
        /**
         * Each flag keeps the state from the last show or hide call of its kind.
         */
        boolean runShown, allHidden, leftArrow, rightArrow;

        public void showLoadingDialog(int string_id) { }
        public void refreshPies() { updates++; }
        public void reloadPies() { updates++; }
        public void addPieInfo(int pos) { addedAt = pos; updates++; }
        public void disableScroll() { }
        public void enableScroll() { }
        public void showWalkAndRunTotals(String goal, String totalKM, String calorie) { allHidden = false; }
        public void showWalkInfo(String walk_steps, String walk_km, String walk_calorie) { }
        public void showRunInfo(String run_steps, String run_km, String run_calorie) { runShown = true; }
        public void hideRunInfo() { runShown = false; }
        public void hideAllInfo() { allHidden = true; }
        public void hideLeftArrow() { leftArrow = false; }
        public void showLeftArrow() { leftArrow = true; }
        public void hideRightArrow() { rightArrow = false; }
        public void showRightArrow() { rightArrow = true; }
        public void setDate(int strId) { }
        public void setDate(String dateStr) { }
        public List<SportInfo> getPieInfos() { return pies; }
        public void showProgress() { }
        public void hideProgress() { }
    }
}
