package com.melvivio.nfilter;

import android.content.Context;

import com.melvivio.nfilter.command.view.NFilterViewTO;

/**
 * The serial-number keypad of NFilterDynamicView: the same 12-button number pad (ten digits and two blank slots) as
 * NFilterSerialNumUtil.
 */
public class NFilterDynamicSerialNumUtil extends NFilterSerialNumUtil {

	public NFilterDynamicSerialNumUtil(Context context, NFilterViewTO nFilterViewTO) {
		super(context, nFilterViewTO);
	}
}
