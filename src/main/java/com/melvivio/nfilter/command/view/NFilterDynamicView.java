/*
 * Builds a keypad view by picking one of three helper classes from the keypad type in the
 * NFilterViewTO and configuring the button grid on a DisplaySizeManager from the screen-layout
 * size and the Android release version. The constructor does this work in order: choose the
 * helper, set the sizes, load resources, add listeners, then show and keep the TO's view.
 * configurationChanged and reset forward to the same helper, and configurationChanged reuses the
 * shared manager. Log tags and the compared layout strings come from de, which rebuilds strings
 * from encodedTable.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.melvivio.nfilter.NFilterCommonUtil;
import com.melvivio.nfilter.NFilterDynamicCharUtil;
import com.melvivio.nfilter.NFilterDynamicNumUtil;
import com.melvivio.nfilter.NFilterDynamicSerialNumUtil;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterDynamicView {

	/**
	 * Helper chosen by the constructor; every later call forwards to it, and it stays null only
	 * when the keypad type matches none of the three codes.
	 */
	private NFilterCommonUtil util = null;
	private DisplaySizeManager displayManager = null;
	private View view = null;

	// Picks the keypad helper and the button layout from the keypad type, screen size and release version
	public NFilterDynamicView(Context context, NFilterViewTO to)
	{
		this.displayManager = new DisplaySizeManager(context);
		String screenlayoutSize = displayManager.getScreenlayoutSize();
		// The branches compare against three fixed 64-bit type codes: the first creates the
		// character helper with first buttonSizeConfig argument 11, and the other two create
		// number helpers with 3.
		if(to.getKeypadType() == 6868156910171058480L){
			NFilterLOG.i(de(encodedTable[20], encodedTable[29], encodedTable[12]), de(44, encodedTable[29], encodedTable[72]));
			this.util = new NFilterDynamicCharUtil(context, to);
			if(screenlayoutSize.equals(de(112, encodedTable[12], encodedTable[147])))
			{
				displayManager.buttonSizeConfig(11, 4);
			}
			else
			{
				// Only release version 4 with a matching layout string gives (11, 9); every other
				// case here ends at (11, 5), including version 3 with or without a match.
				int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
				NFilterLOG.i(de(encodedTable[15] - 1, encodedTable[97] + 1, encodedTable[12]), de(encodedTable[12], encodedTable[29], encodedTable[50] - 1) + releaseVersion);
				if(releaseVersion == 3 && displayManager.getScreenlayoutSize().equals(de(encodedTable[32], encodedTable[43], encodedTable[20])))
				{
					displayManager.buttonSizeConfig(11, 5);
				}
				else if(releaseVersion == 4)
				{
					if(displayManager.getScreenlayoutSize().equals(de(encodedTable[32], encodedTable[43], encodedTable[20])))
					{
						displayManager.buttonSizeConfig(11, 9);
					}
					else
					{
						displayManager.buttonSizeConfig(11, 5);
					}
				}
				else
				{
					displayManager.buttonSizeConfig(11, 5);
				}
			}
		}else if(to.getKeypadType() == -2516352365369848050L){
			NFilterLOG.i(de(encodedTable[20], encodedTable[29], encodedTable[12]), de(encodedTable[1] - 1, encodedTable[147], seed & 0xb8));
			this.util = new NFilterDynamicNumUtil(context, to);
			int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
			NFilterLOG.i(de(141, encodedTable[97] + 1, encodedTable[12]), de(encodedTable[12], encodedTable[29], encodedTable[50] - 1) + releaseVersion);
			// Release version 4 with a matching layout string gives (3, 8); any other version or
			// layout gives (3, 4), the same rule the serial-number branch below follows.
			if(releaseVersion == 4)
			{
				if(displayManager.getScreenlayoutSize().equals(de(encodedTable[32], encodedTable[43], encodedTable[20])))
				{
					displayManager.buttonSizeConfig(3, 8);
				}
				else
				{
					displayManager.buttonSizeConfig(3, 4);
				}
			}
			else
			{
				displayManager.buttonSizeConfig(3, 4);
			}
		}
		else if(to.getKeypadType() == -2515736638855147762L){
			NFilterLOG.i(de(encodedTable[20], encodedTable[29], encodedTable[12]), de(encodedTable[1] - 1, encodedTable[147], seed & 0xb8));
			this.util = new NFilterDynamicSerialNumUtil(context, to);
			if(NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 4)
			{
				if(displayManager.getScreenlayoutSize().equals(de(encodedTable[32], encodedTable[43], encodedTable[20])))
				{
					displayManager.buttonSizeConfig(3, 8);
				}
				else
				{
					displayManager.buttonSizeConfig(3, 4);
				}
			}
			else
			{
				displayManager.buttonSizeConfig(3, 4);
			}
		}
		// Runs after the size branch, so getResource receives the manager with buttonSizeConfig
		// already applied; it needs util set by one of the three branches.
		this.util.getResource(displayManager);
		this.util.nFilterAddListener();

		// The TO's view is made visible here and kept, so getNFilterDynamicView returns this same
		// instance.
		to.getView().setVisibility(View.VISIBLE);
		this.view = to.getView();
	}

	public View getNFilterDynamicView()
	{
		if(this.view == null)
			return null;
		return this.view;
	}

	public void configurationChanged()
	{
		if(this.util != null){
			NFilterLOG.i(getClass().getName() + de(encodedTable[152], encodedTable[32], encodedTable[72]), de(108, encodedTable[13], encodedTable[72]));
			// The manager is re-initialised before it is handed to the helper, so the helper works
			// from its refreshed state after a configuration change.
			displayManager.init();
			this.util.configurationChanged(displayManager);
		}
	}

	public void reset()
	{
		// Unlike configurationChanged there is no null check, so this relies on the constructor
		// having set util.
		this.util.resetData();
	}

	/**
	 * Read by de as a chain of differences from a starting value, not as characters directly.
	 */
	private final static byte encodedTable[] = {4,54,-61,126,-4,39,7,12,-11,17,-24,23,0,22,-83,83,7,-5,0,13,10,-15,23,-7,10,3,-26,35,7,6,-15,12,15,-2,-8,15,4,16,3,-4,7,2,18,1,-13,23,-7,10,3,-39,41,-3,17,-3,2,3,-64,71,2,15,4,-3,3,-4,39,7,12,-11,17,-43,41,-3,21,-78,83,7,-5,0,13,10,-15,23,-7,10,3,-26,35,7,6,-15,12,15,11,-4,-73,79,-2,24,-5,-11,7,9,-3,21,-78,79,-2,24,-5,-11,7,16,3,-4,7,2,18,1,-13,23,-7,10,3,-39,41,-3,17,-3,2,3,-8,-7,21,-7,2,-4,39,7,12,-11,17,-24,23,0,22,-13,17,5,-6,10,3,-74,34,4,4};
	/**
	 * Used only as seed & 0xb8 in de arguments on two log lines.
	 */
	private static int seed = 98;

	// Decodes a string stored as running differences in encodedTable
	private static String de(int offset, int length, int start) {
		int value = start + 78;
		int index = 144 - offset;
		int size = length + 5;
		byte[] table = encodedTable;
		byte[] out = new byte[size];
		int last = size - 1;
		int pos = 0;
		if (table == null) {
			value = last + value - 4;
		}
		while (true) {
			index++;
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0).intern();
			}
			pos++;
			value = value + table[index] - 4;
		}
	}

}
