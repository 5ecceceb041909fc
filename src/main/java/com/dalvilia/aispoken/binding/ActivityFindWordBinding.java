/*
 * Gives typed access to the views of the activity_find_word layout. Either inflate overload builds
 * the tree and passes it to bind, and bind can also take a tree inflated elsewhere. bind looks up
 * eight children by id in a fixed order and stops at the first one missing. If all are found it
 * builds the binding, with the view under R.id.root wrapped by CommonTitleBinding.bind as a nested
 * binding.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

/**
 * View Binding using for Layout : activity_find_word.xml
 */
public final class ActivityFindWordBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to FrameLayout without a check, so a different
   * root type fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final EditText inputEt;

  @NonNull
  public final RecyclerView labelRv;

  @NonNull
  public final LinearLayout rootLl;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final LinearLayout searchLl;

  @NonNull
  public final RecyclerView searchRv;

  /**
   * Wraps the child whose id is R.id.root. That child is found by lookup and is a different object
   * from rootView.
   */
  @NonNull
  public final CommonTitleBinding rootBinding;

  private ActivityFindWordBinding(@NonNull FrameLayout rootView, @NonNull ImageView deleteIv,
      @NonNull EditText inputEt, @NonNull RecyclerView labelRv, @NonNull LinearLayout rootLl,
      @NonNull ImageView searchIv, @NonNull LinearLayout searchLl,
      @NonNull RecyclerView searchRv, @NonNull CommonTitleBinding rootBinding) {
    this.rootView = rootView;
    this.deleteIv = deleteIv;
    this.inputEt = inputEt;
    this.labelRv = labelRv;
    this.rootLl = rootLl;
    this.searchIv = searchIv;
    this.searchLl = searchLl;
    this.searchRv = searchRv;
    this.rootBinding = rootBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindWordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's top view is not given layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it always returns the layout's own top view for
    // bind. Attaching is done by hand below, and a true attachToParent with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.activity_find_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindWordBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // id is updated before each lookup so that, after a break, it names the view that was
      // absent. For example, a missing m_input_et leaves id at R.id.m_input_et, and its resource
      // name goes into the message.
      id = R.id.m_delele_iv;
      ImageView deleteIv = rootView.findViewById(R.id.m_delele_iv);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.m_input_et;
      EditText inputEt = rootView.findViewById(R.id.m_input_et);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.m_label_rv;
      RecyclerView labelRv = rootView.findViewById(R.id.m_label_rv);
      if (labelRv == null) {
        break missingId;
      }

      id = R.id.m_root_ll;
      LinearLayout rootLl = rootView.findViewById(R.id.m_root_ll);
      if (rootLl == null) {
        break missingId;
      }

      id = R.id.m_search_iv;
      ImageView searchIv = rootView.findViewById(R.id.m_search_iv);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.m_search_ll;
      LinearLayout searchLl = rootView.findViewById(R.id.m_search_ll);
      if (searchLl == null) {
        break missingId;
      }

      id = R.id.m_search_rv;
      RecyclerView searchRv = rootView.findViewById(R.id.m_search_rv);
      if (searchRv == null) {
        break missingId;
      }

      id = R.id.root;
      View root = rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }
      // Reached only after the R.id.root lookup succeeded, so CommonTitleBinding.bind is never
      // given null here.
      CommonTitleBinding rootBinding = CommonTitleBinding.bind(root);

      return new ActivityFindWordBinding((FrameLayout) rootView, deleteIv, inputEt, labelRv,
          rootLl, searchIv, searchLl, searchRv, rootBinding);
    }
    // Runs only after a break out of the labelled block. It turns the numeric id into its resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
