/*
 * Runnable bound to an NFilterChar. When run, it takes the window position of the owner's
 * overlayView and passes three values to `topLayout.xlargeHalfScreenOrientation`: its y
 * coordinate, the button height from displaySizeManager, and a string built by `decodeString`.
 */
package com.melvivio.nfilter;

final class NFilterCharPortraitHalfScreenRunnable implements Runnable
{											
		private static final byte encodedBytes[] = {
			78, 51, -22, -126, 2, 6, 5, 1, -14, 11, 
			14
		};
		private static int seed = 72;

		final NFilterChar this$0;
		
		NFilterCharPortraitHalfScreenRunnable(NFilterChar _pNFilterChar)
		{
			this$0 = _pNFilterChar;
		}
		
		@Override
		public final void run()											
		{ 

			int viewLoc[] = new int[2]; 
			// Coordinates here are relative to the window, not the screen, and only `viewLoc[1]`
			// is used.
			this$0.overlayView.getLocationInWindow(viewLoc);
			this$0.topLayout.xlargeHalfScreenOrientation(decodeString(encodedBytes[7]-1, -encodedBytes[7], encodedBytes[7]-1).intern(), this$0.displaySizeManager.getBtnHeight(), viewLoc[1]);
			
		}

		/**
		 * The length is len * 4 + 8 and the first byte is var * 3 + 112. Since rd is raised by 4
		 * and then incremented before each byte is written, the first entry read is at rd + 5.
		 * Each later byte adds that entry minus 3.
		 */
		private static String decodeString(int var, int rd, int len) {
			
			byte[] encoded = encodedBytes;
			
			int idx = 0;
			
			rd += 4;
			int key = var * 3 + 112;
			
			byte[] decoded = new byte[len * 4 + 8];
			int sub = decoded.length;
			--sub;
			if (encodedBytes == null)
			{
				key = sub + key - 3;
				idx = 0;
			}
			
			while(true)
			{
				rd++;
				decoded[idx] = (byte) key;
				
				if(idx == sub)
				{
					break;
				}
				idx++;
				key = key + encoded[rd] - 3;
			}
			
			return new String(decoded, 0);
		}
}
