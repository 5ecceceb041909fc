/*
 * Wraps the views of the activity_custom_scene layout so callers reach them through typed fields
 * instead of repeated id lookups. Either inflate overload creates the layout and hands its root to
 * bind, or a caller passes an already inflated root straight to bind. bind looks up nine required
 * views by id beneath that root, and the constructor stores them with the root only when every
 * lookup succeeds. A failed lookup ends construction with an exception naming the first missing
 * id, so an instance never carries a null view field.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;

public final class CustomSceneBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
     * NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ImageView backIv;

    @NonNull
    public final GradientView createTv;

    /**
     * Filled from the view with id m_delele_tv, so the field name and the layout id differ.
     */
    @NonNull
    public final TextView deleteTv;

    @NonNull
    public final EditText introEt;

    @NonNull
    public final EditText roleEt;

    @NonNull
    public final LinearLayout rootLl;

    @NonNull
    public final EditText sceneEt;

    @NonNull
    public final EditText targetEt;

    @NonNull
    public final TextView titleTv;

    /**
     * Private, so bind is the only path that creates an instance, and it calls this only after all
     * nine lookups succeed.
     */
    private CustomSceneBinding(@NonNull NestedScrollView rootView,
                               @NonNull ImageView backIv, @NonNull GradientView createTv,
                               @NonNull TextView deleteTv, @NonNull EditText introEt,
                               @NonNull EditText roleEt, @NonNull LinearLayout rootLl,
                               @NonNull EditText sceneEt, @NonNull EditText targetEt,
                               @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.createTv = createTv;
        this.deleteTv = deleteTv;
        this.introEt = introEt;
        this.roleEt = roleEt;
        this.rootLl = rootLl;
        this.sceneEt = sceneEt;
        this.targetEt = targetEt;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSceneBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent is available to build the root's layout params
        // from until a caller adds the root somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSceneBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to shape layout params, and inflation never attaches here;
        // attaching happens through addView, so parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_custom_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSceneBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // id is set before each lookup, so a null result breaks out with id still naming that
        // view; lookups run in field order, and views after the first missing one are not looked
        // up.
        missingId: {
            id = R.id.m_back_iv;
            ImageView backIv = rootView.findViewById(R.id.m_back_iv);
            if (backIv == null) {
                break missingId;
            }

            id = R.id.m_create_tv;
            GradientView createTv = rootView.findViewById(R.id.m_create_tv);
            if (createTv == null) {
                break missingId;
            }

            id = R.id.m_delele_tv;
            TextView deleteTv = rootView.findViewById(R.id.m_delele_tv);
            if (deleteTv == null) {
                break missingId;
            }

            id = R.id.m_intro_et;
            EditText introEt = rootView.findViewById(R.id.m_intro_et);
            if (introEt == null) {
                break missingId;
            }

            id = R.id.m_role_et;
            EditText roleEt = rootView.findViewById(R.id.m_role_et);
            if (roleEt == null) {
                break missingId;
            }

            id = R.id.m_root_ll;
            LinearLayout rootLl = rootView.findViewById(R.id.m_root_ll);
            if (rootLl == null) {
                break missingId;
            }

            id = R.id.m_scene_et;
            EditText sceneEt = rootView.findViewById(R.id.m_scene_et);
            if (sceneEt == null) {
                break missingId;
            }

            id = R.id.m_target_et;
            EditText targetEt = rootView.findViewById(R.id.m_target_et);
            if (targetEt == null) {
                break missingId;
            }

            id = R.id.m_title_tv;
            TextView titleTv = rootView.findViewById(R.id.m_title_tv);
            if (titleTv == null) {
                break missingId;
            }

            // The cast runs only after every lookup succeeds, and a root that is not a
            // NestedScrollView throws ClassCastException here rather than the missing-view error.
            return new CustomSceneBinding((NestedScrollView) rootView, backIv, createTv, deleteTv,
                    introEt, roleEt, rootLl, sceneEt, targetEt, titleTv);
        }
        // Example: if back, create and delete views are found but m_intro_et is not, id holds
        // R.id.m_intro_et, and getResourceName gives its full package:type/entry name, ending in
        // ':id/m_intro_et'.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
