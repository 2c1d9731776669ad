package com.melvivio.nfilter;

import android.content.Context;

import com.melvivio.nfilter.command.view.NFilterViewTO;

/**
 * The number keypad (PIN, simple password) of NFilterNum and of the embedded NFilterView: the same 12-button number pad (ten digits and two blank slots) as
 * NFilterSerialNumUtil.
 */
public class NFilterNumUtil extends NFilterSerialNumUtil {

	public NFilterNumUtil(Context context, String defPackage, NFilterViewTO nFilterViewTO) {
		super(context, defPackage, nFilterViewTO);
	}

	public NFilterNumUtil(Context context, NFilterViewTO nFilterViewTO) {
		super(context, nFilterViewTO);
	}
}
