/*
 * Runnable bound to an NFilterChar. When run, it reads where the owner's overlayView sits on
 * screen and passes three values to `topLayout.xlargeHalfScreenOrientation`: the vertical
 * coordinate, the button height from displaySizeManager, and a fixed string from `decodeString`.
 */
package com.melvivio.nfilter;

final class NFilterCharLandscapeHalfScreenRunnable implements Runnable
{											
		private static final byte encodedBytes[] = {
			86, 119, 109, 70, -11, 13, -10, 15, -16, -2, 
			15, -11
		};
		private static int seed = 98;

		final NFilterChar this$0;
		
		NFilterCharLandscapeHalfScreenRunnable(NFilterChar _pNFilterChar)
		{
			this$0 = _pNFilterChar;
		}
		
		@Override
		public final void run()											
		{ 
			// `getLocationOnScreen` fills [x, y] relative to the whole screen, and only y
			// (`viewLoc[1]`) is passed on.
			int viewLoc[] = new int[2]; 
			this$0.overlayView.getLocationOnScreen(viewLoc);
			
			this$0.topLayout.xlargeHalfScreenOrientation(decodeString().intern(), this$0.displaySizeManager.getBtnHeight(), viewLoc[1]);
		}

		/**
		 * Always builds 9 bytes. The first byte is 108, and each later byte adds the next entry of
		 * `encodedBytes`, reading indices 4 through 11 of the 12-entry table.
		 */
		private static String decodeString() {
			
			byte[] encoded = encodedBytes;
			
			byte[] decoded = new byte[9];
			int rd = 4;
			int idx = 0;
			int key;
			if (encodedBytes == null)
			{
				rd++;
				key = 9 + 4;
			}
			else
			{
				key = 108;
			}
			
			while(true)
			{
				decoded[idx] = (byte) key;
				
				if(++idx == 9)
				{
					break;
				}
				key += encoded[rd];
				rd++;
			}
			
			return new String(decoded, 0);
		}
}
