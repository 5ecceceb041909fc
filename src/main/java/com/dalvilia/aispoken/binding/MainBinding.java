/*
 * Binds the activity_main layout to typed fields. The layout holds a bottom bar, a
 * NoSlideViewPager and four groups named find, home, mine and word, each with an image, a text and
 * an enclosing LinearLayout. inflate builds the tree, and bind looks up fifteen views by id in a
 * fixed order before the private constructor stores them. Every public field is therefore non-null
 * once a binding exists. The first id not found ends the scan and is reported by name through a
 * NullPointerException.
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
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.NoSlideViewPager;

public final class MainBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the view it receives to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ImageView findImage;

    @NonNull
    public final LinearLayout mFindLl;

    @NonNull
    public final TextView findTv;

    @NonNull
    public final ImageView homeImage;

    @NonNull
    public final LinearLayout mHomeLl;

    @NonNull
    public final TextView homeTv;

    @NonNull
    public final ImageView mineImage;

    @NonNull
    public final LinearLayout mMineLl;

    @NonNull
    public final TextView mineTv;

    /**
     * Looked up by id m_root_ll. findViewById also matches rootView itself, so this can be the
     * same object as getRoot if that id sits on the top view.
     */
    @NonNull
    public final LinearLayout mRootLl;

    @NonNull
    public final NoSlideViewPager viewPager;

    @NonNull
    public final ImageView wordImage;

    @NonNull
    public final LinearLayout mWordLl;

    @NonNull
    public final TextView wordTv;

    /**
     * Private, so only bind creates instances. Parameters keep id-style names while most fields
     * are renamed; for example, mBottomLl becomes bottomLayout, mFindIv becomes findImage, and
     * mViewPager becomes viewPager.
     */
    private MainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mBottomLl,
            @NonNull ImageView mFindIv, @NonNull LinearLayout mFindLl, @NonNull TextView mFindTv,
            @NonNull ImageView mHomeIv, @NonNull LinearLayout mHomeLl, @NonNull TextView mHomeTv,
            @NonNull ImageView mMineIv, @NonNull LinearLayout mMineLl, @NonNull TextView mMineTv,
            @NonNull LinearLayout mRootLl, @NonNull NoSlideViewPager mViewPager,
            @NonNull ImageView mWordIv, @NonNull LinearLayout mWordLl, @NonNull TextView mWordTv) {
        this.rootView = rootView;
        this.bottomLayout = mBottomLl;
        this.findImage = mFindIv;
        this.mFindLl = mFindLl;
        this.findTv = mFindTv;
        this.homeImage = mHomeIv;
        this.mHomeLl = mHomeLl;
        this.homeTv = mHomeTv;
        this.mineImage = mMineIv;
        this.mMineLl = mMineLl;
        this.mineTv = mMineTv;
        this.mRootLl = mRootLl;
        this.viewPager = mViewPager;
        this.wordImage = mWordIv;
        this.mWordLl = mWordLl;
        this.wordTv = mWordTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's root, which bind
        // needs, rather than the parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // Reached only with attachToParent true, where a null parent throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id still set.
        int id;
        missingId: {
            // id always holds the id of the lookup in progress, so a break leaves it at the first
            // missing view. For example, if m_home_iv is absent, the four find-group and bottom
            // views were found, the message names m_home_iv, and the ten later lookups are
            // skipped.
            id = R.id.m_bottom_ll;
            LinearLayout mBottomLl = rootView.findViewById(id);
            if (mBottomLl == null) {
                break missingId;
            }

            id = R.id.m_find_iv;
            ImageView mFindIv = rootView.findViewById(id);
            if (mFindIv == null) {
                break missingId;
            }

            id = R.id.m_find_ll;
            LinearLayout mFindLl = rootView.findViewById(id);
            if (mFindLl == null) {
                break missingId;
            }

            id = R.id.m_find_tv;
            TextView mFindTv = rootView.findViewById(id);
            if (mFindTv == null) {
                break missingId;
            }

            id = R.id.m_home_iv;
            ImageView mHomeIv = rootView.findViewById(id);
            if (mHomeIv == null) {
                break missingId;
            }

            id = R.id.m_home_ll;
            LinearLayout mHomeLl = rootView.findViewById(id);
            if (mHomeLl == null) {
                break missingId;
            }

            id = R.id.m_home_tv;
            TextView mHomeTv = rootView.findViewById(id);
            if (mHomeTv == null) {
                break missingId;
            }

            id = R.id.m_mine_iv;
            ImageView mMineIv = rootView.findViewById(id);
            if (mMineIv == null) {
                break missingId;
            }

            id = R.id.m_mine_ll;
            LinearLayout mMineLl = rootView.findViewById(id);
            if (mMineLl == null) {
                break missingId;
            }

            id = R.id.m_mine_tv;
            TextView mMineTv = rootView.findViewById(id);
            if (mMineTv == null) {
                break missingId;
            }

            id = R.id.m_root_ll;
            LinearLayout mRootLl = rootView.findViewById(id);
            if (mRootLl == null) {
                break missingId;
            }

            id = R.id.m_view_pager;
            // findViewById casts to the assigned type, so a view of another class under
            // m_view_pager throws ClassCastException rather than returning null.
            NoSlideViewPager mViewPager = rootView.findViewById(id);
            if (mViewPager == null) {
                break missingId;
            }

            id = R.id.m_word_iv;
            ImageView mWordIv = rootView.findViewById(id);
            if (mWordIv == null) {
                break missingId;
            }

            id = R.id.m_word_ll;
            LinearLayout mWordLl = rootView.findViewById(id);
            if (mWordLl == null) {
                break missingId;
            }

            id = R.id.m_word_tv;
            TextView mWordTv = rootView.findViewById(id);
            if (mWordTv == null) {
                break missingId;
            }

            // Reached only after all fifteen views were found. The cast requires the root to be a
            // LinearLayout.
            return new MainBinding((LinearLayout) rootView, mBottomLl, mFindIv, mFindLl, mFindTv,
                    mHomeIv, mHomeLl, mHomeTv, mMineIv, mMineLl, mMineTv, mRootLl, mViewPager,
                    mWordIv, mWordLl, mWordTv);
        }
        // getResourceName yields the form package:id/entry for the message. The local missingId is
        // a separate String from the block label of the same name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
