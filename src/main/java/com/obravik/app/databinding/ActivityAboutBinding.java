// Written in the shape that view binding generates for res/layout/activity_about.xml.
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obravik.app.R;
import com.obravik.app.AppView;

/**
 * Holds the about layout's root and the four views the activity reads, each looked up once in
 * bind.
 */
public final class ActivityAboutBinding {
  private final LinearLayout rootView;

  public final RelativeLayout adNativeContainer;
  public final AppView appView;
  public final TextView tvAppName;
  public final TextView tvVersion;

  private ActivityAboutBinding(LinearLayout rootView, RelativeLayout adNativeContainer, AppView appView, TextView tvAppName, TextView tvVersion) {
    this.rootView = rootView;
    this.adNativeContainer = adNativeContainer;
    this.appView = appView;
    this.tvAppName = tvAppName;
    this.tvVersion = tvVersion;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Used by activities before setContentView, with no parent given and nothing attached.
   */
  public static ActivityAboutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply the root's layout params without attaching it. The root is
    // added by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAboutBinding bind(View rootView) {
    // The cast fails if the layout's root is not a LinearLayout, and a missing id gives a null
    // field rather than an error.
    return new ActivityAboutBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.adNativeContainer),
        rootView.findViewById(R.id.appView),
        rootView.findViewById(R.id.tvAppName),
        rootView.findViewById(R.id.tvVersion));
  }
}
