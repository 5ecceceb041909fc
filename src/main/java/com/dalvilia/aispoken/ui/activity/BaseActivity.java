/*
 * Base activity that sets its content view from a ViewBinding and offers loading-dialog and toast
 * helpers callable from any thread. onCreate locks portrait unless isPortraitOnly is overridden,
 * then calls getLayoutView, which by default finds the binding class among the class's type
 * arguments and calls its static inflate, and only then calls initView, so binding is set when
 * initView runs. The loading dialog is one shared instance, created on first show, reused with a
 * new message afterwards, and dismissed in onDestroy.
 */
package com.dalvilia.aispoken.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.ui.dialog.LoadingDialog2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Activity基类. Subclasses inflate binding in getLayoutView(); without an override the binding is
 * inflated from the class's type argument.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB binding; // 视图绑定对象
    protected LoadingDialog2 loadingDialog; // 加载指示器对话框

    protected abstract void initView(); // 子类需实现的初始化视图方法

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPortraitOnly()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(getLayoutView());
        initView();
    }

    protected View getLayoutView() {
        binding = inflateBinding();
        return binding.getRoot();
    }

    // 按子类声明的泛型参数调用其静态 inflate(LayoutInflater)
    @SuppressWarnings("unchecked")
    private VB inflateBinding() {
        // Walks up from the runtime class: for Foo extends BaseVBActivity<ActivityFooBinding>, the
        // first step's generic superclass yields ActivityFooBinding. A type-variable argument is
        // not a Class, so the walk goes on upward.
        for (Class<?> clazz = getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        // Reflection errors, such as a binding class with no static
                        // inflate(LayoutInflater), are rethrown unchecked, failing onCreate.
                        return (VB) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalStateException("No ViewBinding type argument on " + getClass());
    }

    protected boolean isPortraitOnly() {
        return true;
    }

    public VB getBinding() {
        return binding;
    }

    public void showLoading(final String message) {
        // Built and shown on the UI thread, so callers may use this from any thread.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first call creates the dialog, passing the message to its constructor;
                // later calls update the message instead.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(BaseActivity.this, message, null);
                } else {
                    loadingDialog.setMessage(message);
                }
                loadingDialog.show();
            }
        });
    }

    public void dismissLoading() {
        // Does nothing when no dialog was ever shown; the isDestroyed check skips posting once the
        // activity is gone.
        if (loadingDialog != null && !isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    public void showToast(final CharSequence message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToastRes(int messageRes) {
        showToast(getString(messageRes));
    }

    public void showError(CharSequence message) {
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
