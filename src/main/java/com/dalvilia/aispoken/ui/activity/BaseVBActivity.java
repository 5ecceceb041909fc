/*
 * Extends the base activity with RxBus registration, status-bar styling and a title helper.
 * Registration happens in onCreate and unregistration in onDestroy only when hasSubscribeMethod
 * finds an @Subscribe method, so both ends use the same check.
 */
package com.dalvilia.aispoken.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.dalvilia.aispoken.R;

import java.lang.reflect.Method;

/**
 * Activity base whose binding always comes from the type argument. Subclasses that declare bus
 * handlers are registered on RxBus for their whole life.
 */
public abstract class BaseVBActivity<VB extends ViewBinding> extends BaseActivity<VB> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before initView, so handlers are live before subclass setup runs.
        if (hasSubscribeMethod()) {
            RxBus.get().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    // 从当前类向上查找（不含本基类），是否声明了带事件注解的方法
    private boolean hasSubscribeMethod() {
        // Scans declared methods, private ones included, from the runtime class up to but not
        // including this base; the result is recomputed on each call.
        for (Class clazz = this.getClass(); clazz != null && clazz != BaseVBActivity.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void setImmersiveBarWithTitle(View titleBar, boolean isDarkFont, boolean canTouch) {
        // titleBar lets ImmersionBar keep the given view clear of the status bar; canTouch turns
        // keyboard handling on, with resize mode.
        ImmersionBar.with(this).titleBar(titleBar).statusBarDarkFont(isDarkFont).navigationBarDarkIcon(isDarkFont).keyboardEnable(canTouch).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
    }

    protected void setTitleText(String title) {
        TextView titleView = findViewById(R.id.m_title_tv);
        // Layouts without m_title_tv leave the title unchanged.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hasSubscribeMethod()) {
            RxBus.get().unregister(this);
        }
    }
}
