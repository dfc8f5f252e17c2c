// Written in the shape that view binding generates for res/layout/app_items.xml.
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obravik.app.R;

/**
 * Binds one app row: a LinearLayout root with the ivIcon image and the tvName text.
 */
public final class AppItemsBinding {
  private final LinearLayout rootView;

  public final ImageView ivIcon;
  public final TextView tvName;

  private AppItemsBinding(LinearLayout rootView, ImageView ivIcon, TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached form, for a root the caller places itself.
   */
  public static AppItemsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppItemsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply the row's layout params even when the row is not attached, and
    // attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.app_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppItemsBinding bind(View rootView) {
    // A missing id gives a null field, and a root other than LinearLayout fails the cast.
    return new AppItemsBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.ivIcon),
        rootView.findViewById(R.id.tvName));
  }
}
