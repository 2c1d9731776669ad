/*
 * Runnable bound to an NFilterNum. When run, it takes the window y position of the owner's
 * overlayView and passes three values to `topLayout.xlargeHalfScreenOrientation`: that y, the
 * button height from displaySizeManager, and a string from `decodeString`.
 */
package com.melvivio.nfilter;

final class NFilterNumLandscapeHalfScreenRunnable implements Runnable
{											
		private static final byte encodedBytes[] = {
			55, -12, -125, 47, 11, -13, 10, -15, 16, 2, 
			-15, 11
		};
		private static int seed = 1;

		final NFilterNum this$0;
		
		NFilterNumLandscapeHalfScreenRunnable(NFilterNum _pNFilterNum)
		{
			this$0 = _pNFilterNum;
		}
		
		@Override
		public final void run()											
		{ 
			int viewLoc[] = new int[2];                             
			this$0.overlayView.getLocationInWindow(viewLoc);                
			// `seed` is 1, so `decodeString` gets 0 here.
			this$0.topLayout.xlargeHalfScreenOrientation(decodeString(seed - 1).intern(), this$0.displaySizeManager.getBtnHeight(), viewLoc[1]);
		}

		/**
		 * For input var, the output holds 2 * var + 9 bytes and the first byte is 108 - 4 * var.
		 * Each later byte subtracts the next table entry, starting at index 4 - 2 * var. With var
		 * 0 that gives 9 bytes read from indices 4 to 11, and var must stay between 0 and 2 for
		 * every read to fall inside the 12-entry table.
		 */
		private static String decodeString(int var) {
			
			int key = 108 - var * 4;
			byte[] encoded = encodedBytes;
			
			int twice = var * 2;
			int rd = 3 - twice;
			
			byte[] decoded = new byte[twice + 9];
			int sub = decoded.length;
			--sub;
			int idx = 0;
			if (encodedBytes == null)
			{
				key += -sub;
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
				key += -encoded[rd];
				idx++;
			}
			
			return new String(decoded, 0);
		}
	
}
