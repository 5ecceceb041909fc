/*
 * Generic base fragment that inflates the view binding named by its VB type argument, runs the
 * subclass's initViews once the view exists, and registers with RxBus only when a subclass
 * declares @Subscribe handlers. The lifecycle order is fixed: onCreateView sets binding,
 * onViewCreated registers the bus and calls initViews, onDestroyView unregisters and clears
 * binding, and onDestroy marks the fragment destroyed and dismisses the dialog. A single lazily
 * created loading dialog is shared by every show and dismiss call, each posted to the UI thread.
 * The ContextProvider methods delegate to ContextExtensionsKt, and the immersive helpers wrap
 * ImmersionBar.
 */
package com.dalvilia.aispoken.ui.fragment;

import log.util.core.Logger;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.callback.MessageCallback;
import com.dalvilia.aispoken.api.listener.RunnableDispatcher;
import com.dalvilia.aispoken.common.ContextExtensionsKt;
import com.dalvilia.aispoken.common.ContextProvider;
import com.dalvilia.aispoken.ui.dialog.LoadingDialog2;

import java.lang.reflect.Method;

/**
 * Fragment基类
 **/
public abstract class BaseViewBindingFragment<VB extends ViewBinding> extends Fragment
        implements MessageCallback, ContextProvider, RunnableDispatcher {
    /**
     * Null before onCreateView and after onDestroyView, so subclasses may only use it between
     * those two callbacks.
     */
    protected VB binding; // 视图绑定对象
    /**
     * Set once in onDestroy and never reset, so no dialog work is done after destruction.
     */
    protected boolean isDestroyed = false; // 标记Fragment是否已被销毁
    /**
     * Created on the first show call and then reused, so later calls only change its message and,
     * via showLoadingCancelable, its cancelable flag.
     */
    protected LoadingDialog2 loadingDialog; // 加载指示器对话框

    protected abstract void initViews(); // 子类需实现的初始化视图方法

    // 注册和注销事件总线的方法
    private void registerEventBus() {
        // Registering only when an annotated method exists keeps fragments without handlers off
        // the bus.
        if (hasSubscribeMethod()) {
            RxBus.get().register(this); // 注册事件总线
        }
    }

    // 从当前类向上查找（不含本基类），是否声明了带事件注解的方法
    private boolean hasSubscribeMethod() {
        // Walks from the runtime class up the superclass chain and stops before this base class
        // and Object. For MyFragment extends BaseViewBindingFragment, only MyFragment's own
        // declared methods are checked. The loop is needed because getDeclaredMethods does not
        // return inherited methods.
        for (Class clazz = this.getClass(); clazz != null && clazz != BaseViewBindingFragment.class && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(com.hwangjr.rxbus.annotation.Subscribe.class)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void unregisterEventBus() {
        // Runs the same scan as registerEventBus, so it unregisters exactly when registration
        // happened.
        if (hasSubscribeMethod()) {
            RxBus.get().unregister(this); // 注销事件总线
        }
    }

    // 初始化数据方法，默认实现调用了初始化视图
    private void initData() {
        // Runs from onViewCreated, after binding is set and the bus is registered.
        initViews();
    }

    // 沉浸式状态栏设置方法
    protected void applyImmersive(View view) {
        setImmersive(view, true);
    }

    protected void setImmersive(View view, boolean isRedFont) {
        setImmersiveBar(view, isRedFont, true);
    }

    protected void setImmersiveSimple(View view, boolean isRedFont) {
        setImmersiveBarTarget(view, isRedFont, true);
    }

    protected void setImmersiveBar(View view, boolean isRedFont, boolean canTouch) {
        // titleBar offsets the given view below the status bar. isRedFont drives both dark status
        // bar text and dark navigation icons, and canTouch switches ImmersionBar's keyboard
        // handling in adjust-resize mode.
        ImmersionBar.with(this).titleBar(view).statusBarDarkFont(isRedFont).navigationBarDarkIcon(isRedFont).keyboardEnable(canTouch).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
    }

    protected void setImmersiveBarTarget(View view, boolean isRedFont, boolean canTouch) {
        // Same as setImmersiveBar except that titleBarMarginTop offsets the view with a top
        // margin.
        ImmersionBar.with(this).titleBarMarginTop(view).statusBarDarkFont(isRedFont).navigationBarDarkIcon(isRedFont).keyboardEnable(canTouch).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
    }

    public VB getBinding() {
        return binding;
    }

    @Override
    public int getColor(int colorId) {
        // These ContextProvider methods pass this fragment to the Kotlin extensions, which resolve
        // the resource or service.
        return ContextExtensionsKt.getColor(this, colorId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> S getSystemService(@NonNull Class<S> serviceClass) {
        return (S) ContextExtensionsKt.systemService(this, serviceClass);
    }

    @Override
    public Drawable getDrawable(int drawableRes) {
        return ContextExtensionsKt.getDrawable(this, drawableRes);
    }

    public void showLoading(final String message) {
        // Silently skipped when there is no activity or after onDestroy. The dialog work is posted
        // to the UI thread, so it may be called from any thread.
        if (getActivity() != null && !isDestroyed) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first call creates the dialog with an empty cancel listener, and later
                    // calls reuse it with the new message.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog2(getActivity(), message, new LoadingDialog2.OnDialogCancelListener() {
                            @Override
                            public void onDialogCancel() {
                            }
                        });
                    } else {
                        loadingDialog.setMessage(message);
                    }
                    loadingDialog.show();
                }
            });
        }
    }

    public void dismissLoading() {
        // Does nothing if no dialog was ever shown or after onDestroy, which dismisses the dialog
        // itself.
        if (loadingDialog != null && !isDestroyed && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    public boolean isUnavailable() {
        // True if any one condition holds: not added, no activity, hidden, or detached.
        return !isAdded() || getActivity() == null || !isVisible() || isDetached();
    }

    public void showLoadingCancelable(final String message, final boolean cancelable) {
        // The cancelable flag set here stays on the shared dialog, so a later showLoading call
        // keeps it.
        if (getActivity() == null || isDestroyed) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivity(), message, new LoadingDialog2.OnDialogCancelListener() {
                        @Override
                        public void onDialogCancel() {
                        }
                    });
                } else {
                    loadingDialog.setMessage(message);
                }
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Resolves the binding class from the subclass's VB type argument and inflates it
            // without attaching it to container.
            binding = com.dylanc.viewbinding.base.ViewBindingUtil.inflateWithGeneric(this, inflater, container, false);
            return binding.getRoot();
        } catch (Exception e) {
            // If inflation fails, binding stays null and the framework's default view is returned
            // instead.
            Logger.e(e.getMessage());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here because dismissLoading stops acting once isDestroyed is
        // true.
        isDestroyed = true; // 标记为已销毁
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onViewCreated, so handlers stop when the view goes away.
        unregisterEventBus();
        binding = null; // 防止内存泄漏
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens before initData, so subclass setup runs with its handlers already
        // active.
        registerEventBus();
        initData(); // 初始化数据及视图
    }
}
