/*
 * Hosts one page in the motion_content container and sends it the activity's touch gestures and
 * key presses. onCreate builds a gesture detector and a presenter, and on a fresh start hands the
 * intent's page type to the presenter, which calls back showFirstFragment or showSecondFragment.
 * Each fling and key press looks up the page that is shown at that moment, so the routing keeps
 * working after the page is replaced.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.app.Fragment;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.utils.FragmentUtils;
import com.garbebex.sharkey.mvp.biz.impl.PlaceholderBizImpl;
import com.garbebex.sharkey.mvp.presenter.FragmentPresenter;
import com.garbebex.sharkey.mvp.view.motion.FragmentView;
import com.garbebex.sharkey.mvp.view.sport.FlingView;
import com.garbebex.sharkeyII.R;

/**
 * The motion screen: hosts the step page (first) or the sleep page (second), as the intent's
 * FRAGMENT_TYPE_KEY says, and hands the page its flings and keys.
 */
public class MotionActivity extends BaseActivity implements FragmentView {

    /**
     * Intent extras read in onCreate and showFirstFragment; the last two keys also name the
     * arguments given to the step page.
     */
    public static final String FRAGMENT_TYPE_KEY = "FRAGMENT_TYPE_KEY";
    public static final String UI_TYPE_KEY = "Motion_FragmentUIType";
    public static final String DATE_KEY = "Motion_DATE_KEY";

    private FragmentPresenter presenter;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                FlingView page = currentFlingView();
                // e1 can be null when the detector never saw the down event of the gesture;
                // without a page or a start point the fling is left to the views.
                if (page == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // The page gets every fling, and only horizontal ones also get a direction.
                // Example: from (300, 500) to (100, 520), dx is -200 and dy is 20, so the fling is
                // horizontal and goes left; a tie between |dx| and |dy| counts as vertical.
                page.onFling(e1, e2, velocityX, velocityY);
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                    page.onFlingDirection(dx < 0 ? FlingView.FLING_LEFT : FlingView.FLING_RIGHT);
                    return true;
                }
                return false;
            }
        });
        presenter = new FragmentPresenter(this, new PlaceholderBizImpl());
        // On recreation the fragment manager restores the shown page itself, so the page is added
        // only on a fresh start; the type defaults to 1 when the intent has no extra.
        if (savedInstanceState == null) {
            presenter.showFragment(getIntent().getIntExtra(FRAGMENT_TYPE_KEY, 1));
        }
    }

    @Override
    public void showFirstFragment() {
        Bundle args = new Bundle();
        args.putInt(UI_TYPE_KEY, getIntent().getIntExtra(UI_TYPE_KEY, 1));
        // The step page gets the caller's UI type (1 when absent) and date in milliseconds, or the
        // current time when no date was passed.
        args.putLong(DATE_KEY, getIntent().getLongExtra(DATE_KEY, System.currentTimeMillis()));
        StepFragMent page = new StepFragMent();
        page.setArguments(args);
        FragmentUtils.replace(getFragmentManager(), R.id.motion_content, page);
    }

    @Override
    public void showSecondFragment() {
        FragmentUtils.replace(getFragmentManager(), R.id.motion_content, new SleepPieFragment());
    }

    /**
     * @return the page, or the step page's graph, that takes flings; null if none does
     */
    private FlingView currentFlingView() {
        Fragment page = getFragmentManager().findFragmentById(R.id.motion_content);
        if (page instanceof FlingView) {
            return (FlingView) page;
        }
        if (page != null) {
            // When the page itself takes no flings, its child graph in motion_step_graph_content
            // may take them.
            Fragment graph = page.getChildFragmentManager().findFragmentById(R.id.motion_step_graph_content);
            if (graph instanceof FlingView) {
                return (FlingView) graph;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the views do; its result is ignored, so the views
        // still get every event.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment page = getFragmentManager().findFragmentById(R.id.motion_content);
        // The page gets the key first, and the default handling runs only when the page reports it
        // did not use the key.
        if (page instanceof BaseFragment && ((BaseFragment) page).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
