/*
 * Binds the activity's list view by its id into the mListView field, and clears that field again
 * on unbind.
 */
package com.dorrivik.yunhetong.auth2.industry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class IndustryActivity_ViewBinding implements Unbinder {
  private IndustryActivity target;

  @UiThread
  public IndustryActivity_ViewBinding(IndustryActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set before
    // this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndustryActivity_ViewBinding(IndustryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists or if it has the wrong type,
    // and it names the field in the message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndustryActivity target = this.target;
    // A second call to unbind fails here. This check works because target is set to null just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
