/*
 * mRoot keeps the inflated root view for subclasses. Inflating without attaching leaves that step
 * to the fragment manager, and initData runs once the view exists.
 */
package com.dorrevio.xwpatient.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：onCreateView 加载 getContentLayoutId() 的布局，子类绑定控件后在 onViewCreated 中执行 initData()。
 */
public abstract class BaseFragment extends Fragment {
    /**
     * This is set in onCreateView and usable from onViewCreated onward, including inside initData.
     */
    protected View mRoot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRoot = inflater.inflate(getContentLayoutId(), container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected abstract int getContentLayoutId();

    /**
     * Empty by default, so subclasses with no setup work need not override it.
     */
    protected void initData() {
    }
}
