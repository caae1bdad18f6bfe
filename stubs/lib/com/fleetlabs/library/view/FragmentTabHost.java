// Stand-in for the fleetlabs library's FragmentTabHost: the support FragmentTabHost, usable from XML.
package com.fleetlabs.library.view;

import android.content.Context;
import android.util.AttributeSet;

public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {
    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
