/*
 * Holds typed references to seven views of the fragment_scene1 layout, whose root is a
 * FrameLayout. The inflate overloads create that layout and pass its root to bind, which finds
 * each required view by id below the root and builds the binding only if none is missing. The
 * views include an AppBarLayout, its CollapsingToolbarLayout, a ViewPager and a MagicIndicator,
 * handed to the caller unconfigured. Nothing else is stored beside the views and the root.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dalvilia.aispoken.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class Scene1FragmentBinding implements ViewBinding {
    /**
     * Exposed through getRoot as a FrameLayout, matching the cast bind applies to the root it
     * receives.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final LinearLayout chatLl;

    @NonNull
    public final LinearLayout resLl;

    /**
     * Found by id m_root_ll beneath this binding's own root; findViewById searches only that
     * subtree, so the same id in other layouts does not clash.
     */
    @NonNull
    public final LinearLayout rootLl;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private; bind calls it only after all seven lookups have returned non-null views.
     */
    private Scene1FragmentBinding(@NonNull FrameLayout rootView,
                                  @NonNull AppBarLayout appBar,
                                  @NonNull CollapsingToolbarLayout collapsingToolbar,
                                  @NonNull LinearLayout chatLl, @NonNull LinearLayout resLl,
                                  @NonNull LinearLayout rootLl,
                                  @NonNull MagicIndicator magicIndicator,
                                  @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.chatLl = chatLl;
        this.resLl = resLl;
        this.rootLl = rootLl;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Scene1FragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Scene1FragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; the parent only informs layout params, and addView
        // below needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_scene1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Scene1FragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Lookups run from appbar to viewpager in field order, with id updated before each, so a
        // break leaves id on the first absent view and skips the rest.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appBar = rootView.findViewById(R.id.appbar);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(R.id.collapsingToolbar);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.m_chat_ll;
            LinearLayout chatLl = rootView.findViewById(R.id.m_chat_ll);
            if (chatLl == null) {
                break missingId;
            }

            id = R.id.m_res_ll;
            LinearLayout resLl = rootView.findViewById(R.id.m_res_ll);
            if (resLl == null) {
                break missingId;
            }

            id = R.id.m_root_ll;
            LinearLayout rootLl = rootView.findViewById(R.id.m_root_ll);
            if (rootLl == null) {
                break missingId;
            }

            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewPager = rootView.findViewById(R.id.viewpager);
            if (viewPager == null) {
                break missingId;
            }

            // The FrameLayout cast happens only after all seven views are found; a root of another
            // type fails here with ClassCastException.
            return new Scene1FragmentBinding((FrameLayout) rootView, appBar, collapsingToolbar,
                    chatLl, resLl, rootLl, magicIndicator, viewPager);
        }
        // Example: if appbar and collapsingToolbar are found but m_chat_ll is not, id is
        // R.id.m_chat_ll here, and the message ends with its full resource name, ':id/m_chat_ll'.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
