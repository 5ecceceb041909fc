/*
 * Displays a score passed through the fragment arguments in a single text view, formatted by
 * Utils.setFormat with the pattern "0". onCreateView inflates the binding, registers with RxBus
 * and fills the text, and onDestroyView unregisters, so each view creation is matched by one
 * unregistration.
 */
package com.dalvilia.aispoken.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.RxBus;
import com.dalvilia.aispoken.binding.ScoreBinding;
import com.dalvilia.aispoken.utils.Utils;

public class ScoreFragment extends Fragment {
    ScoreBinding binding;
    String score;

    public ScoreFragment() {

    }

    public static ScoreFragment newInstance(String score) {
        ScoreFragment scoreSpeakFragment = new ScoreFragment();
        Bundle args = new Bundle();
        args.putString("score", score);
        scoreSpeakFragment.setArguments(args);
        return scoreSpeakFragment;
    }

    /**
     * score stays null when there are no arguments; it is read each time a view is built, so a
     * recreated view shows the same value.
     */
    private void showScore() {
        if (getArguments() != null) {
            score = getArguments().getString("score");
        }
        binding.scoreText.setText(Utils.setFormat("0", score));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = ScoreBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        RxBus.get().register(this);
        showScore();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregistered here rather than in onDestroy, because registration happens on every
        // onCreateView.
        RxBus.get().unregister(this);
        super.onDestroyView();
    }
}
