// Written in the shape that view binding generates for res/layout/activity_main.xml.
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.obravik.app.R;

/**
 * Holds the main layout's root and its six views: the add, export and menu extended buttons, the
 * banner container, the ivEmpty image and the page list.
 */
public final class ActivityMainBinding {
  private final RelativeLayout rootView;

  public final ExtendedFloatingActionButton add;
  public final RelativeLayout bannerAdViewContainer;
  public final ExtendedFloatingActionButton export;
  public final ImageView ivEmpty;
  public final ExtendedFloatingActionButton menu;
  public final RecyclerView recyclerView;

  /**
   * Fields take the parameters in order, and bind passes them in the same order. add, export and
   * menu share a type, so reordering one list without the other swaps buttons silently.
   */
  private ActivityMainBinding(RelativeLayout rootView, ExtendedFloatingActionButton add, RelativeLayout bannerAdViewContainer, ExtendedFloatingActionButton export, ImageView ivEmpty, ExtendedFloatingActionButton menu, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.add = add;
    this.bannerAdViewContainer = bannerAdViewContainer;
    this.export = export;
    this.ivEmpty = ivEmpty;
    this.menu = menu;
    this.recyclerView = recyclerView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the root joins parent only when attachToParent is true, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // Each id is looked up once. The RelativeLayout cast fails if the layout's root changes type,
    // and a missing id leaves its field null.
    return new ActivityMainBinding((RelativeLayout) rootView,
        rootView.findViewById(R.id.add),
        rootView.findViewById(R.id.bannerAdViewContainer),
        rootView.findViewById(R.id.export),
        rootView.findViewById(R.id.ivEmpty),
        rootView.findViewById(R.id.menu),
        rootView.findViewById(R.id.recyclerView));
  }
}
