// Written in the shape that view binding generates for res/layout/activity_guide.xml.
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.obravik.app.R;

/**
 * Holds the guide layout's root, its two ad containers and the WebView, looked up once in bind so
 * the activity never searches the tree again.
 */
public final class ActivityGuideBinding {
  private final LinearLayout rootView;

  public final RelativeLayout adBannerContainer;
  public final RelativeLayout adNativeContainer;
  public final WebView webView;

  private ActivityGuideBinding(LinearLayout rootView, RelativeLayout adBannerContainer, RelativeLayout adNativeContainer, WebView webView) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.adNativeContainer = adNativeContainer;
    this.webView = webView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The no-parent form: the root is inflated detached, ready for setContentView.
   */
  public static ActivityGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When given, the parent only supplies layout params here. The root is added by hand below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGuideBinding bind(View rootView) {
    // A null field means the id is absent from the layout.
    return new ActivityGuideBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.adBannerContainer),
        rootView.findViewById(R.id.adNativeContainer),
        rootView.findViewById(R.id.webView));
  }
}
