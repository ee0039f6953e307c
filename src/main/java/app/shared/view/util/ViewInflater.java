package app.shared.view.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {

  /**
   * Inflates a layout with the context of the view that will hold it.
   */
  public static View inflate(View parent, int layoutId, ViewGroup root, boolean attachToRoot) {
    // parent must not be null; its context supplies the inflater.
    return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
  }
}
