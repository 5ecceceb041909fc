/*
 * Binds the point-use-history screen, giving typed access to a buy layout, three text views, a
 * MagicIndicator, a ViewPager and a nested CommonTitleBinding for an included title section. The
 * inflate overloads load activity_point_use_history and pass the tree to bind. bind checks each id
 * in order and either returns a complete binding or throws with the first id it could not find.
 * The nested title binding is built from the child view whose id is root, not from the outer root.
 */
package com.dalvilia.aispoken.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dalvilia.aispoken.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityPointUseHistoryBinding implements ViewBinding {
  /**
   * The whole inflated ConstraintLayout, which is separate from the child view with id root that
   * rootBinding wraps.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout fuelBuyLayout;

  @NonNull
  public final TextView fuelText;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView mouthText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Wraps the child view with id root, so its own children are reached through this binding's
   * fields.
   */
  @NonNull
  public final CommonTitleBinding rootBinding;

  private ActivityPointUseHistoryBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout fuelBuyLayout, @NonNull TextView fuelText,
      @NonNull MagicIndicator magicIndicator, @NonNull TextView mouthText,
      @NonNull TextView totalText, @NonNull ViewPager viewPager,
      @NonNull CommonTitleBinding rootBinding) {
    this.root = root;
    this.fuelBuyLayout = fuelBuyLayout;
    this.fuelText = fuelText;
    this.magicIndicator = magicIndicator;
    this.mouthText = mouthText;
    this.totalText = totalText;
    this.viewPager = viewPager;
    this.rootBinding = rootBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityPointUseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToRoot false, the parent only supplies layout params. addView then attaches the
   * tree, which is why a non-null parent is needed when attachToParent is true.
   */
  @NonNull
  public static ActivityPointUseHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_point_use_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointUseHistoryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error message names the first view found missing.
    int id;
    missingId: {
      id = R.id.m_buy_fuel_ll;
      LinearLayout fuelBuyLayout = rootView.findViewById(id);
      if (fuelBuyLayout == null) {
        break missingId;
      }

      id = R.id.m_fuel_tv;
      TextView fuelText = rootView.findViewById(id);
      if (fuelText == null) {
        break missingId;
      }

      id = R.id.m_magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.m_mouth_tv;
      TextView mouthText = rootView.findViewById(id);
      if (mouthText == null) {
        break missingId;
      }

      id = R.id.m_total_tv;
      TextView totalText = rootView.findViewById(id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.m_view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.root;
      // This local shares its name with the private field but holds only the child whose id is
      // root.
      View root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }
      // Runs only after all six direct lookups succeeded. The lookups for the title section's own
      // children happen inside CommonTitleBinding.bind.
      CommonTitleBinding rootBinding = CommonTitleBinding.bind(root);

      // The cast requires the layout's top element to be a ConstraintLayout, or a
      // ClassCastException is thrown.
      return new ActivityPointUseHistoryBinding((ConstraintLayout) rootView, fuelBuyLayout,
          fuelText, magicIndicator, mouthText, totalText, viewPager, rootBinding);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
