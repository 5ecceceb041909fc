/*
 * Runs a subclass's onLazyLoad once the fragment has a view and is resumed, and only once per
 * view. Pausing blocks further loads until the next resume, and destroying the view resets the
 * flags so that a recreated view loads again. reload drops the once-only flag and tries again
 * under the same conditions, while forceLoad needs only a view and attachment.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public abstract class LazyFragment<VB extends ViewBinding> extends BaseViewBindingFragment<VB> {

    private boolean viewCreated = false;
    private boolean resumed = false;
    private boolean loaded = false;
    /**
     * Package-private and never reset to false except in onViewCreated, so it marks the time
     * between onDestroyView and the next view.
     */
    boolean destroyed;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        destroyed = false;
        tryLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        tryLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    // 视图已创建且处于 resume 状态时只加载一次
    private void tryLoad() {
        if (viewCreated && resumed && !loaded && isAdded()) {
            onLazyLoad();
            // Set only after onLazyLoad returns, so if onLazyLoad throws, loaded stays false and
            // the next resume or reload calls it again.
            loaded = true;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isUnavailable() {
        return isDetached() || destroyed;
    }

    protected abstract void onLazyLoad();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view loads again; destroyed stays true, so isUnavailable reports true until
        // a new view is created.
        viewCreated = false;
        resumed = false;
        loaded = false;
        destroyed = true;
    }

    public void reload() {
        loaded = false;
        tryLoad();
    }

    // 强制加载，不判断是否处于 resume 状态
    public void forceLoad() {
        loaded = false;
        if (viewCreated && isAdded()) {
            onLazyLoad();
            loaded = true;
        }
    }
}
