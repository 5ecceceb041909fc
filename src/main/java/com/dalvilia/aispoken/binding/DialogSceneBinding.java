/*
 * Gives typed access to the views of the dialog_scene layout, which is rooted at a ScrollView: a
 * cancel text, delete and search icons, an input field, two recycler views, a frame and two linear
 * layouts. Callers either inflate the layout through one of the two inflate overloads or bind an
 * existing view, and both paths finish in bind. bind checks nine ids in a fixed order, and the
 * first one that is absent stops construction with a NullPointerException naming that id, so a
 * returned binding has every field non-null.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.R;

public final class DialogSceneBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final LinearLayout emptyLl;

  @NonNull
  public final EditText inputEt;

  @NonNull
  public final FrameLayout sceneFl;

  @NonNull
  public final RecyclerView sceneGv;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final LinearLayout searchLl;

  @NonNull
  public final RecyclerView searchRv;

  private DialogSceneBinding(@NonNull ScrollView rootView, @NonNull TextView cancelTv,
      @NonNull ImageView deleteIv, @NonNull LinearLayout emptyLl, @NonNull EditText inputEt,
      @NonNull FrameLayout sceneFl, @NonNull RecyclerView sceneGv, @NonNull ImageView searchIv,
      @NonNull LinearLayout searchLl, @NonNull RecyclerView searchRv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.deleteIv = deleteIv;
    this.emptyLl = emptyLl;
    this.inputEt = inputEt;
    this.sceneFl = sceneFl;
    this.sceneGv = sceneGv;
    this.searchIv = searchIv;
    this.searchLl = searchLl;
    this.searchRv = searchRv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, so the inflated tree stays detached and the
    // caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added to parent
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSceneBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the first view not found.
    int id;
    // id is set just before each lookup, so after a break it still holds the id that failed. For
    // example, if only m_search_ll is absent, the first seven lookups succeed and the message ends
    // in the resource name of m_search_ll.
    missingId: {
      id = R.id.m_cancle_tv;
      TextView cancleTv = rootView.findViewById(id);
      if (cancleTv == null) {
        break missingId;
      }

      id = R.id.m_delele_iv;
      ImageView deleleIv = rootView.findViewById(id);
      if (deleleIv == null) {
        break missingId;
      }

      id = R.id.m_empty_ll;
      LinearLayout emptyLl = rootView.findViewById(id);
      if (emptyLl == null) {
        break missingId;
      }

      id = R.id.m_input_et;
      EditText inputEt = rootView.findViewById(id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.m_scene_fl;
      FrameLayout sceneFl = rootView.findViewById(id);
      if (sceneFl == null) {
        break missingId;
      }

      id = R.id.m_scene_gv;
      RecyclerView sceneGv = rootView.findViewById(id);
      if (sceneGv == null) {
        break missingId;
      }

      id = R.id.m_search_iv;
      ImageView searchIv = rootView.findViewById(id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.m_search_ll;
      LinearLayout searchLl = rootView.findViewById(id);
      if (searchLl == null) {
        break missingId;
      }

      id = R.id.m_search_rv;
      RecyclerView searchRv = rootView.findViewById(id);
      if (searchRv == null) {
        break missingId;
      }

      // The locals cancleTv and deleleIv fill the fields cancelTv and deleteIv. The ScrollView
      // cast throws if the root is any other type.
      return new DialogSceneBinding((ScrollView) rootView, cancleTv, deleleIv, emptyLl, inputEt,
          sceneFl, sceneGv, searchIv, searchLl, searchRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
