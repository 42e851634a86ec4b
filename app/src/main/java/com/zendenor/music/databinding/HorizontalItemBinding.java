/*
 * Wraps horizontal_item, a RelativeLayout root holding two ImageViews and a TextView, as typed
 * fields. inflate builds the tree and passes it to bind, which finds the three children and
 * creates the instance only when none is missing.
 */
package com.zendenor.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendenor.music.R;

public final class HorizontalItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView itemMenu;

  @NonNull
  public final TextView itemTitle;

  private HorizontalItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemImage,
      @NonNull ImageView itemMenu, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemMenu = itemMenu;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.horizontal_item, parent, false);
    // The inflater never attaches, so attaching happens here and attachToParent true requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ItemBinding uses the same three ids, but each class searches only the tree it is given, below
   * rootView. The first missing child, in the order item_image, item_menu, item_title, is named in
   * the exception.
   */
  @NonNull
  public static HorizontalItemBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    missingId: {
      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_menu;
      ImageView itemMenu = ViewBindings.findChildViewById(rootView, id);
      if (itemMenu == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException, so this class
      // cannot wrap an ItemBinding tree even though the child ids match.
      return new HorizontalItemBinding((RelativeLayout) rootView, itemImage, itemMenu, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
