/*
 * Maps an integer type to one of two fragments on the view and rejects any other value with an
 * exception. The Callback interface gives callers a single completion hook.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.Sentinel;
import com.garbebex.sharkey.mvp.view.motion.FragmentView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentPresenter {

    private static final Logger logger = LoggerFactory.getLogger(FragmentPresenter.class.getSimpleName());
    private FragmentView view;
    private Sentinel service;

    public FragmentPresenter(FragmentView view, Sentinel service) {
        this.view = view;
        this.service = service;
    }

    /**
     * Type 1 shows the first fragment and 2 the second. Anything else, such as 0, is logged and
     * throws IllegalArgumentException.
     */
    public void showFragment(int type) {
        if(1 == type) {
            view.showFirstFragment();
        } else if(2 == type) {
            view.showSecondFragment();
        } else {
            logger.error("FRAGMENT_TYPE_KEY of Bundle val error!");
            throw new IllegalArgumentException("FRAGMENT_TYPE_KEY of Bundle val error!");
        }
    }


    /** -------------------------------
     *  Callback
     *  ------------------------------- */
    public interface Callback {
        void onDone();
    }
}
