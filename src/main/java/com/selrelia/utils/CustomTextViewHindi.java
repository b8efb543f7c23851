package com.selrelia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the Hindi titles in list rows.
 */
public class CustomTextViewHindi extends TextView {

	public CustomTextViewHindi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
