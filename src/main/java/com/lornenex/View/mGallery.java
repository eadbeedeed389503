package com.lornenex.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Gallery used by the focus carousel and the photo viewer.
 */
public class mGallery extends Gallery {
	public mGallery(Context context) {
		super(context);
	}

	public mGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
