/*
 * Binds activity_preview_doc, a LinearLayout root holding an ImageView, a GradientView, a TextView
 * and an X5WebView, to typed fields. The inflate overloads delegate to bind. bind resolves the
 * four child ids, throws a NullPointerException naming the first missing one, and otherwise builds
 * the binding.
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

import com.fenvero.common.widget.GradientView;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.widget.X5WebView;

public final class PreviewDocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * The same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final GradientView rightTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final X5WebView webView;

  /**
   * rightTv comes before contentLayout in the parameters, unlike the field order, and bind passes
   * them in that order.
   */
  private PreviewDocBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull GradientView rightTv, @NonNull LinearLayout contentLayout,
      @NonNull TextView titleTv, @NonNull X5WebView webView) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.rightTv = rightTv;
    this.contentLayout = contentLayout;
    this.titleTv = titleTv;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewDocBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.m_back_iv;
      ImageView backIv = rootView.findViewById(id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.m_right_tv;
      GradientView rightTv = rootView.findViewById(id);
      if (rightTv == null) {
        break missingId;
      }

      // No lookup here: contentLayout is the root itself cast to LinearLayout, so it can never be
      // missing. A root of another type fails with ClassCastException before the title lookup.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.m_title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.webview;
      X5WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new PreviewDocBinding((LinearLayout) rootView, backIv, rightTv, contentLayout,
          titleTv, webView);
    }
    // id holds the last id tried. The cast above never sets id, so the message can only name one
    // of the four looked-up views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
