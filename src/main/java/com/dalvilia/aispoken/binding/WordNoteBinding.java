/*
 * Binds activity_word_note: a FrameLayout root with a TextView, a MagicIndicator, a ViewPager and
 * an included title block wrapped as a CommonTitleBinding. inflate creates the tree, and bind
 * resolves the children by ID, building the nested title binding between the indicator and pager
 * lookups. The indicator and pager are only exposed here; nothing in this class links them
 * together.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.aispoken.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class WordNoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView editText;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final CommonTitleBinding contentBinding;

  @NonNull
  public final ViewPager viewPager;

  private WordNoteBinding(@NonNull FrameLayout rootView, @NonNull TextView editText,
      @NonNull MagicIndicator magicIndicator, @NonNull CommonTitleBinding contentBinding,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.editText = editText;
    this.magicIndicator = magicIndicator;
    this.contentBinding = contentBinding;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the returned view is the screen root rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_word_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordNoteBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share the single throw after it, with id naming
    // the view that was not found.
    missingId: {
      id = R.id.m_edit_tv;
      TextView editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      // The title include is resolved before the viewpager, so with both absent the exception
      // names R.id.root. The nested bind also runs before the pager is checked, so errors from
      // inside it surface first.
      id = R.id.root;
      View root_ = rootView.findViewById(id);
      if (root_ == null) {
        break missingId;
      }
      CommonTitleBinding contentBinding = CommonTitleBinding.bind(root_);

      id = R.id.viewpager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; by this point all four children
      // have been found.
      return new WordNoteBinding((FrameLayout) rootView, editText, magicIndicator, contentBinding,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
