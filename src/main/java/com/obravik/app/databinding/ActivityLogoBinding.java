// Written in the shape that view binding generates for res/layout/activity_logo.xml.
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.obravik.app.R;

/**
 * Holds the splash layout's FrameLayout root and its progress bar.
 */
public final class ActivityLogoBinding {
  private final FrameLayout rootView;

  public final ProgressBar loadingView;

  private ActivityLogoBinding(FrameLayout rootView, ProgressBar loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Short form for use with setContentView.
   */
  public static ActivityLogoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLogoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so attachToParent alone decides whether the root joins parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.activity_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLogoBinding bind(View rootView) {
    // The root is cast to FrameLayout, so this layout's root must stay one, and loadingView is
    // null if its id is missing.
    return new ActivityLogoBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.loadingView));
  }
}
