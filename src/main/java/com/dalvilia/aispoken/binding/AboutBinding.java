/*
 * Wraps the activity_about layout so callers reach its views through typed final fields instead of
 * repeated lookups. Both inflate overloads lead into bind. bind resolves every required view under
 * the root by id and wraps the included title view in a CommonTitleBinding. It then passes
 * everything to the private constructor in one call. Construction succeeds only after all
 * twenty-one lookups find a view, so every public field is set for the life of the binding. The
 * first absent id stops the scan and surfaces as a NullPointerException naming that resource.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvero.common.widget.MultiImageView;
import com.dalvilia.aispoken.R;

public final class AboutBinding implements ViewBinding {
    /**
     * The layout's top-level view, returned by getRoot. bind casts the view it receives to
     * LinearLayout, so a root of any other type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView company;

    @NonNull
    public final TextView contact;

    @NonNull
    public final TextView icpTv;

    @NonNull
    public final MultiImageView logo;

    @NonNull
    public final LinearLayout mContactLl;

    @NonNull
    public final LinearLayout mEvaLl;

    @NonNull
    public final TextView mEvaTv;

    @NonNull
    public final LinearLayout mFeedbackLl;

    /**
     * Holds the view with id m_log_ll. The field name differs from the id, so trace it in the
     * layout by m_log_ll.
     */
    @NonNull
    public final LinearLayout logLayout;

    @NonNull
    public final LinearLayout mPersonalLl;

    @NonNull
    public final TextView mPersonalTv;

    @NonNull
    public final LinearLayout mPrivacyLl;

    @NonNull
    public final LinearLayout mPublicityLl;

    @NonNull
    public final LinearLayout mShareSdkLl;

    @NonNull
    public final LinearLayout mUserStatementLl;

    @NonNull
    public final LinearLayout mVersionLl;

    @NonNull
    public final TextView mVersionNumTv;

    @NonNull
    public final TextView privacy;

    /**
     * Binding for the included title block. It is built from the view with id root, not from this
     * binding's own rootView.
     */
    @NonNull
    public final CommonTitleBinding includeBinding;

    @NonNull
    public final TextView statement;

    @NonNull
    public final TextView version;

    /**
     * Private, so instances come only from bind after every argument has been found. The
     * parameters mLogLl and root are stored under the field names logLayout and includeBinding.
     */
    private AboutBinding(@NonNull LinearLayout rootView, @NonNull TextView company,
            @NonNull TextView contact, @NonNull TextView icpTv, @NonNull MultiImageView logo,
            @NonNull LinearLayout mContactLl, @NonNull LinearLayout mEvaLl,
            @NonNull TextView mEvaTv, @NonNull LinearLayout mFeedbackLl,
            @NonNull LinearLayout mLogLl, @NonNull LinearLayout mPersonalLl,
            @NonNull TextView mPersonalTv, @NonNull LinearLayout mPrivacyLl,
            @NonNull LinearLayout mPublicityLl, @NonNull LinearLayout mShareSdkLl,
            @NonNull LinearLayout mUserStatementLl, @NonNull LinearLayout mVersionLl,
            @NonNull TextView mVersionNumTv, @NonNull TextView privacy,
            @NonNull CommonTitleBinding root, @NonNull TextView statement,
            @NonNull TextView version) {
        this.rootView = rootView;
        this.company = company;
        this.contact = contact;
        this.icpTv = icpTv;
        this.logo = logo;
        this.mContactLl = mContactLl;
        this.mEvaLl = mEvaLl;
        this.mEvaTv = mEvaTv;
        this.mFeedbackLl = mFeedbackLl;
        this.logLayout = mLogLl;
        this.mPersonalLl = mPersonalLl;
        this.mPersonalTv = mPersonalTv;
        this.mPrivacyLl = mPrivacyLl;
        this.mPublicityLl = mPublicityLl;
        this.mShareSdkLl = mShareSdkLl;
        this.mUserStatementLl = mUserStatementLl;
        this.mVersionLl = mVersionLl;
        this.mVersionNumTv = mVersionNumTv;
        this.privacy = privacy;
        this.includeBinding = root;
        this.statement = statement;
        this.version = version;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root gets no layout params from a
        // container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes parent only so the inflater can build matching layout params, and always passes
        // false for attach. When the inflater attaches, it returns the parent rather than the
        // layout's root. Attaching separately below keeps bind working on the layout's own root.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true. A null parent here
            // throws NullPointerException before any binding exists.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id still set.
        int id;
        // Each step writes id before searching, so breaking out of this labeled block leaves id at
        // the first view not found. For example, if contact is absent, company was already found,
        // id equals R.id.contact, and the nineteen later lookups never run.
        missingId: {
            id = R.id.company;
            // findViewById checks rootView itself and then its descendants, so these views may sit
            // at any depth.
            TextView company = rootView.findViewById(id);
            if (company == null) {
                break missingId;
            }

            id = R.id.contact;
            TextView contact = rootView.findViewById(id);
            if (contact == null) {
                break missingId;
            }

            id = R.id.icp_tv;
            TextView icpTv = rootView.findViewById(id);
            if (icpTv == null) {
                break missingId;
            }

            id = R.id.logo;
            MultiImageView logo = rootView.findViewById(id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.m_contact_ll;
            LinearLayout mContactLl = rootView.findViewById(id);
            if (mContactLl == null) {
                break missingId;
            }

            id = R.id.m_eva_ll;
            LinearLayout mEvaLl = rootView.findViewById(id);
            if (mEvaLl == null) {
                break missingId;
            }

            id = R.id.m_eva_tv;
            TextView mEvaTv = rootView.findViewById(id);
            if (mEvaTv == null) {
                break missingId;
            }

            id = R.id.m_feedback_ll;
            LinearLayout mFeedbackLl = rootView.findViewById(id);
            if (mFeedbackLl == null) {
                break missingId;
            }

            // The view found here is stored in the logLayout field.
            id = R.id.m_log_ll;
            LinearLayout mLogLl = rootView.findViewById(id);
            if (mLogLl == null) {
                break missingId;
            }

            id = R.id.m_personal_ll;
            LinearLayout mPersonalLl = rootView.findViewById(id);
            if (mPersonalLl == null) {
                break missingId;
            }

            id = R.id.m_personal_tv;
            TextView mPersonalTv = rootView.findViewById(id);
            if (mPersonalTv == null) {
                break missingId;
            }

            id = R.id.m_privacy_ll;
            LinearLayout mPrivacyLl = rootView.findViewById(id);
            if (mPrivacyLl == null) {
                break missingId;
            }

            id = R.id.m_publicity_ll;
            LinearLayout mPublicityLl = rootView.findViewById(id);
            if (mPublicityLl == null) {
                break missingId;
            }

            id = R.id.m_share_sdk_ll;
            LinearLayout mShareSdkLl = rootView.findViewById(id);
            if (mShareSdkLl == null) {
                break missingId;
            }

            id = R.id.m_user_statement_ll;
            LinearLayout mUserStatementLl = rootView.findViewById(id);
            if (mUserStatementLl == null) {
                break missingId;
            }

            id = R.id.m_version_ll;
            LinearLayout mVersionLl = rootView.findViewById(id);
            if (mVersionLl == null) {
                break missingId;
            }

            id = R.id.m_version_num_tv;
            TextView mVersionNumTv = rootView.findViewById(id);
            if (mVersionNumTv == null) {
                break missingId;
            }

            id = R.id.privacy;
            TextView privacy = rootView.findViewById(id);
            if (privacy == null) {
                break missingId;
            }

            id = R.id.root;
            View root = rootView.findViewById(id);
            if (root == null) {
                break missingId;
            }
            // The title block's binding is built from the view with id root. This happens before
            // statement and version are checked, so it is ready when the constructor runs.
            CommonTitleBinding binding_root = CommonTitleBinding.bind(root);

            id = R.id.statement;
            TextView statement = rootView.findViewById(id);
            if (statement == null) {
                break missingId;
            }

            id = R.id.version;
            TextView version = rootView.findViewById(id);
            if (version == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast requires the inflated root to be
            // a LinearLayout.
            return new AboutBinding((LinearLayout) rootView, company, contact, icpTv, logo,
                    mContactLl, mEvaLl, mEvaTv, mFeedbackLl, mLogLl, mPersonalLl, mPersonalTv,
                    mPrivacyLl, mPublicityLl, mShareSdkLl, mUserStatementLl, mVersionLl,
                    mVersionNumTv, privacy, binding_root, statement, version);
        }
        // This local shares the name missingId with the block label but is a separate String.
        // getResourceName turns the numeric id into the form package:id/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get either a complete binding or this exception, never a partly filled one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
