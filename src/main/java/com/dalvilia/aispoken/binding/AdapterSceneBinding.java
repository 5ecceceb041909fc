/*
 * Provides typed references for the adapter_scene layout: a LinearLayout root containing a
 * ConstraintLayout, two TextViews and an ImageView. inflate builds the item and passes it to bind.
 * bind looks up the four children in sequence and throws as soon as one is absent, so any binding
 * it returns has every field filled.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class AdapterSceneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final TextView descText;

    @NonNull
    public final ImageView picImage;

    @NonNull
    public final TextView sceneText;

    private AdapterSceneBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout constraintLayout, @NonNull TextView descText, @NonNull ImageView picImage, @NonNull TextView sceneText) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.descText = descText;
        this.picImage = picImage;
        this.sceneText = sceneText;
    }

    @NonNull
    public static AdapterSceneBinding bind(@NonNull View rootView) {
        // Lookups run in the order layout, m_desc_tv, m_pic_iv, m_scene_tv, and id moves forward
        // before each one; if the image is missing, id is R.id.m_pic_iv and the views after it are
        // never searched.
        int id = R.id.layout;
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.layout);
        if (constraintLayout != null) {
            id = R.id.m_desc_tv;
            TextView descText = (TextView) rootView.findViewById(R.id.m_desc_tv);
            if (descText != null) {
                id = R.id.m_pic_iv;
                ImageView picImage = (ImageView) rootView.findViewById(R.id.m_pic_iv);
                if (picImage != null) {
                    id = R.id.m_scene_tv;
                    TextView sceneText = (TextView) rootView.findViewById(R.id.m_scene_tv);
                    if (sceneText != null) {
                        // The root is cast to LinearLayout only after all lookups succeed, so a
                        // wrong root type shows up as ClassCastException once every child was
                        // found.
                        return new AdapterSceneBinding((LinearLayout) rootView, constraintLayout, descText, picImage, sceneText);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static AdapterSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the root's layout attributes resolve against it, while
        // attachToRoot false keeps the root detached until the explicit addView.
        View root = inflater.inflate(R.layout.adapter_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSceneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
