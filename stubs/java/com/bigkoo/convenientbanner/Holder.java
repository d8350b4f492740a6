// Stand-in for the page holder of the ConvenientBanner library (com.bigkoo, not served by Maven
// Central).
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and fills it with that page's data.
 */
public interface Holder<T> {

    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
