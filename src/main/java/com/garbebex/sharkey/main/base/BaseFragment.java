package com.garbebex.sharkey.main.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: keeps the host activity, and lets subclasses build their view in
 * createContentView and finish their setup in initOnActivityCreated.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initOnActivityCreated(savedInstanceState);
    }

    public void initOnActivityCreated(Bundle bundle) {
    }

    /**
     * @return whether the fragment handled the key
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
