/*
 * Gives typed access to the translate screen's views: the input and result EditTexts, the
 * language, size, clear and copy TextViews, an icon, a GradientView and the shared title bar.
 * Either inflate overload ends in bind, which resolves ten IDs in a fixed order and wraps the
 * title bar through CommonTitleBinding. A missing ID aborts with an exception naming it, so a
 * returned TranslateBinding always has every field set.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class TranslateBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final ImageView changeIcon;
    @NonNull
    public final TextView clearButton;
    @NonNull
    public final TextView copyButton;
    @NonNull
    public final EditText inputEdit;
    @NonNull
    public final TextView leftLangText;
    @NonNull
    public final EditText resultEdit;
    @NonNull
    public final TextView rightLangText;
    @NonNull
    public final TextView sizeText;
    @NonNull
    public final GradientView transView;
    @NonNull
    public final CommonTitleBinding commonBar;

    private TranslateBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView changeIcon,
            @NonNull TextView clearButton, @NonNull TextView copyButton,
            @NonNull EditText inputEdit, @NonNull TextView leftLangText,
            @NonNull EditText resultEdit, @NonNull TextView rightLangText,
            @NonNull TextView sizeText, @NonNull GradientView transView,
            @NonNull CommonTitleBinding commonBar) {
        this.rootLayout = rootLayout;
        this.changeIcon = changeIcon;
        this.clearButton = clearButton;
        this.copyButton = copyButton;
        this.inputEdit = inputEdit;
        this.leftLangText = leftLangText;
        this.resultEdit = resultEdit;
        this.rightLangText = rightLangText;
        this.sizeText = sizeText;
        this.transView = transView;
        this.commonBar = commonBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TranslateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TranslateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root rather than the parent;
        // attaching is left to the next step, which needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.activity_translate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TranslateBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Lookups run in a fixed order and id is updated before each, so a break leaves it naming
        // the first absent view; with every view but m_size_tv present, the message names
        // m_size_tv.
        missingId: {
            id = R.id.m_change_tv;
            // findViewById's generic result is cast to ImageView on assignment, so a different
            // view type at this ID throws ClassCastException rather than breaking out.
            ImageView changeIcon = rootView.findViewById(id);
            if (changeIcon == null) {
                break missingId;
            }

            id = R.id.m_clear_tv;
            TextView clearButton = rootView.findViewById(id);
            if (clearButton == null) {
                break missingId;
            }

            id = R.id.m_copy_tv;
            TextView copyButton = rootView.findViewById(id);
            if (copyButton == null) {
                break missingId;
            }

            id = R.id.m_input_et;
            EditText inputEdit = rootView.findViewById(id);
            if (inputEdit == null) {
                break missingId;
            }

            id = R.id.m_left_lans_tv;
            TextView leftLangText = rootView.findViewById(id);
            if (leftLangText == null) {
                break missingId;
            }

            id = R.id.m_result_et;
            EditText resultEdit = rootView.findViewById(id);
            if (resultEdit == null) {
                break missingId;
            }

            id = R.id.m_right_lans_tv;
            TextView rightLangText = rootView.findViewById(id);
            if (rightLangText == null) {
                break missingId;
            }

            id = R.id.m_size_tv;
            TextView sizeText = rootView.findViewById(id);
            if (sizeText == null) {
                break missingId;
            }

            id = R.id.m_trans_tv;
            GradientView transView = rootView.findViewById(id);
            if (transView == null) {
                break missingId;
            }

            // The title bar is checked last, so its absence is reported only once all nine other
            // views have been found.
            id = R.id.root;
            View commonBar = rootView.findViewById(id);
            if (commonBar == null) {
                break missingId;
            }
            // The field stores the binding returned by CommonTitleBinding.bind, not the raw view
            // found above.
            CommonTitleBinding binding_commonBar = CommonTitleBinding.bind(commonBar);

            // The cast requires the passed view to be a FrameLayout.
            return new TranslateBinding((FrameLayout) rootView, changeIcon, clearButton,
                    copyButton, inputEdit, leftLangText, resultEdit, rightLangText, sizeText,
                    transView, binding_commonBar);
        }
        // Reached only through a break; getResourceName converts the numeric ID into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
