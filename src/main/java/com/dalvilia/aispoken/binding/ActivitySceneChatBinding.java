/*
 * Wraps the views of activity_scene_chat. inflate builds the layout detached, adds it to the
 * parent on request and calls bind, which looks up twenty-two required views one by one. It builds
 * the instance only if all are found; the first missing ID ends the search with a
 * NullPointerException naming it. No included title binding is wrapped, and every field is
 * non-null once construction succeeds.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvilia.aispoken.R;

/**
 * Holds the views of activity_scene_chat that bind looks up.
 */
public final class ActivitySceneChatBinding implements ViewBinding {
    /**
     * The inflated root, cast to LinearLayout in bind and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A TextView from m_chat_end, not a Button widget, despite the field name.
     */
    @NonNull
    public final TextView chatEndButton;

    @NonNull
    public final RecyclerView chatRecyclerView;

    /**
     * chatSpeakButton (m_chat_speak_iv) and speakButton (m_speak_iv) are two different ImageViews;
     * bind requires both.
     */
    @NonNull
    public final ImageView chatSpeakButton;

    /**
     * An ImageView found by m_chat_trans_iv.
     */
    @NonNull
    public final ImageView transButton;

    /**
     * EditText found by m_input_et; the field name does not follow the ID, so renaming either side
     * means updating the lookup in bind.
     */
    @NonNull
    public final EditText messageEdit;

    @NonNull
    public final TextView recordHintText;

    /**
     * recordIdleLayout (m_record_idle_ll) and recordingLayout (m_recording_ll) are separate
     * LinearLayouts, both required.
     */
    @NonNull
    public final LinearLayout recordIdleLayout;

    /**
     * A TextView from m_record_tv, like chatEndButton not a Button widget.
     */
    @NonNull
    public final TextView recordButton;

    @NonNull
    public final ImageView recordingImage;

    @NonNull
    public final LinearLayout recordingLayout;

    /**
     * ImageView from m_scene_iv.
     */
    @NonNull
    public final ImageView sceneImage;

    /**
     * A NestedScrollView from m_scroll_view; a plain ScrollView under that ID fails the cast in
     * bind.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageView speakButton;

    /**
     * An ImageView from m_status_iv.
     */
    @NonNull
    public final ImageView statusButton;

    /**
     * A LinearLayout from m_text_ll.
     */
    @NonNull
    public final LinearLayout textInputLayout;

    /**
     * tipsContentLayout (m_tips_content_ll) and tipsLayout (m_tips_ll) are distinct LinearLayouts.
     */
    @NonNull
    public final LinearLayout tipsContentLayout;

    /**
     * An ImageView from m_tips_iv.
     */
    @NonNull
    public final ImageView tipsButton;

    @NonNull
    public final LinearLayout tipsLayout;

    /**
     * A LottieAnimationView from m_tips_loading.
     */
    @NonNull
    public final LottieAnimationView tipsLoadingView;

    /**
     * tipsSentenceText and tipsTransText come from m_tips_sentence_tv and m_tips_trans_tv.
     */
    @NonNull
    public final TextView tipsSentenceText;

    @NonNull
    public final TextView tipsTransText;

    /**
     * A FrameLayout from m_voice_fl.
     */
    @NonNull
    public final FrameLayout voiceInputLayout;

    /**
     * Private: instances come only from bind, which passes the views in field order.
     */
    private ActivitySceneChatBinding(@NonNull LinearLayout rootView,
            @NonNull TextView chatEndButton, @NonNull RecyclerView chatRecyclerView,
            @NonNull ImageView chatSpeakButton, @NonNull ImageView transButton,
            @NonNull EditText messageEdit, @NonNull TextView recordHintText,
            @NonNull LinearLayout recordIdleLayout, @NonNull TextView recordButton,
            @NonNull ImageView recordingImage, @NonNull LinearLayout recordingLayout,
            @NonNull ImageView sceneImage, @NonNull NestedScrollView scrollView,
            @NonNull ImageView speakButton, @NonNull ImageView statusButton,
            @NonNull LinearLayout textInputLayout, @NonNull LinearLayout tipsContentLayout,
            @NonNull ImageView tipsButton, @NonNull LinearLayout tipsLayout,
            @NonNull LottieAnimationView tipsLoadingView, @NonNull TextView tipsSentenceText,
            @NonNull TextView tipsTransText, @NonNull FrameLayout voiceInputLayout) {
        this.rootView = rootView;
        this.chatEndButton = chatEndButton;
        this.chatRecyclerView = chatRecyclerView;
        this.chatSpeakButton = chatSpeakButton;
        this.transButton = transButton;
        this.messageEdit = messageEdit;
        this.recordHintText = recordHintText;
        this.recordIdleLayout = recordIdleLayout;
        this.recordButton = recordButton;
        this.recordingImage = recordingImage;
        this.recordingLayout = recordingLayout;
        this.sceneImage = sceneImage;
        this.scrollView = scrollView;
        this.speakButton = speakButton;
        this.statusButton = statusButton;
        this.textInputLayout = textInputLayout;
        this.tipsContentLayout = tipsContentLayout;
        this.tipsButton = tipsButton;
        this.tipsLayout = tipsLayout;
        this.tipsLoadingView = tipsLoadingView;
        this.tipsSentenceText = tipsSentenceText;
        this.tipsTransText = tipsTransText;
        this.voiceInputLayout = voiceInputLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySceneChatBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller adds getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySceneChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent so layout params can be computed, but attaching is left to the next
        // step.
        View root = inflater.inflate(R.layout.activity_scene_chat, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, otherwise addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySceneChatBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each search so a break leaves it on the failing ID; with m_chat_end
            // present and m_chat_rv absent, the message names m_chat_rv and no later ID is
            // checked.
            id = R.id.m_chat_end;
            TextView chatEndButton = rootView.findViewById(id);
            if (chatEndButton == null) {
                break missingId;
            }

            id = R.id.m_chat_rv;
            // Each assignment casts to the declared type, so a view of the wrong class under an ID
            // throws ClassCastException here instead of the missing-ID error.
            RecyclerView chatRecyclerView = rootView.findViewById(id);
            if (chatRecyclerView == null) {
                break missingId;
            }

            id = R.id.m_chat_speak_iv;
            ImageView chatSpeakButton = rootView.findViewById(id);
            if (chatSpeakButton == null) {
                break missingId;
            }

            id = R.id.m_chat_trans_iv;
            ImageView transButton = rootView.findViewById(id);
            if (transButton == null) {
                break missingId;
            }

            id = R.id.m_input_et;
            EditText messageEdit = rootView.findViewById(id);
            if (messageEdit == null) {
                break missingId;
            }

            id = R.id.m_record_hint_tv;
            TextView recordHintText = rootView.findViewById(id);
            if (recordHintText == null) {
                break missingId;
            }

            id = R.id.m_record_idle_ll;
            LinearLayout recordIdleLayout = rootView.findViewById(id);
            if (recordIdleLayout == null) {
                break missingId;
            }

            id = R.id.m_record_tv;
            TextView recordButton = rootView.findViewById(id);
            if (recordButton == null) {
                break missingId;
            }

            id = R.id.m_recording_iv;
            ImageView recordingImage = rootView.findViewById(id);
            if (recordingImage == null) {
                break missingId;
            }

            id = R.id.m_recording_ll;
            LinearLayout recordingLayout = rootView.findViewById(id);
            if (recordingLayout == null) {
                break missingId;
            }

            id = R.id.m_scene_iv;
            ImageView sceneImage = rootView.findViewById(id);
            if (sceneImage == null) {
                break missingId;
            }

            id = R.id.m_scroll_view;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.m_speak_iv;
            ImageView speakButton = rootView.findViewById(id);
            if (speakButton == null) {
                break missingId;
            }

            id = R.id.m_status_iv;
            ImageView statusButton = rootView.findViewById(id);
            if (statusButton == null) {
                break missingId;
            }

            id = R.id.m_text_ll;
            LinearLayout textInputLayout = rootView.findViewById(id);
            if (textInputLayout == null) {
                break missingId;
            }

            id = R.id.m_tips_content_ll;
            LinearLayout tipsContentLayout = rootView.findViewById(id);
            if (tipsContentLayout == null) {
                break missingId;
            }

            id = R.id.m_tips_iv;
            ImageView tipsButton = rootView.findViewById(id);
            if (tipsButton == null) {
                break missingId;
            }

            id = R.id.m_tips_ll;
            LinearLayout tipsLayout = rootView.findViewById(id);
            if (tipsLayout == null) {
                break missingId;
            }

            id = R.id.m_tips_loading;
            // A plain ImageView under m_tips_loading would fail the cast to LottieAnimationView.
            LottieAnimationView tipsLoadingView = rootView.findViewById(id);
            if (tipsLoadingView == null) {
                break missingId;
            }

            id = R.id.m_tips_sentence_tv;
            TextView tipsSentenceText = rootView.findViewById(id);
            if (tipsSentenceText == null) {
                break missingId;
            }

            id = R.id.m_tips_trans_tv;
            TextView tipsTransText = rootView.findViewById(id);
            if (tipsTransText == null) {
                break missingId;
            }

            id = R.id.m_voice_fl;
            FrameLayout voiceInputLayout = rootView.findViewById(id);
            // Last of the twenty-two lookups; passing it means every required view was found.
            if (voiceInputLayout == null) {
                break missingId;
            }

            // Reached only after all lookups returned views; the argument order must match the
            // constructor's parameters, since several neighbours share a type and a swap would
            // still compile.
            return new ActivitySceneChatBinding((LinearLayout) rootView, chatEndButton,
                    chatRecyclerView, chatSpeakButton, transButton, messageEdit, recordHintText,
                    recordIdleLayout, recordButton, recordingImage, recordingLayout, sceneImage,
                    scrollView, speakButton, statusButton, textInputLayout, tipsContentLayout,
                    tipsButton, tipsLayout, tipsLoadingView, tipsSentenceText, tipsTransText,
                    voiceInputLayout);
        }
        // getResourceName turns the failing int ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
