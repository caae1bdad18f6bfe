/*
 * Image span built from a drawable resource that leaves its click reaction to subclasses through
 * onClick.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.text.style.ImageSpan;
import android.view.View;

public abstract class ClickAbleImageSpan extends ImageSpan{
	public ClickAbleImageSpan(Context mContext, int resourceId) {
		super(mContext, resourceId);
	}

	public abstract void onClick(View view);

}
