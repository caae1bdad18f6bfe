// Stand-in for ConvenientBanner 2.0.x's OnItemClickListener: a tap on a banner page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** position: the index in the data list. */
    void onItemClick(int position);
}
