/*
 * Dialog built with a theme resource chosen by the caller; adds no behaviour.
 */
package com.daldavel.jumpiing.definedview;

import android.app.Dialog;
import android.content.Context;

public class StyledDialog extends Dialog {

	public StyledDialog(Context context, int theme) {
		super(context, theme);
	}

}
