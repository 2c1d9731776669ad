/*
 * Runnable bound to an NFilterNum. When run, it takes the window y position of the owner's
 * overlayView and passes three values to `topLayout.xlargeHalfScreenOrientation`: that y, the
 * button height from displaySizeManager, and a string built by `decodeString`.
 */
package com.melvivio.nfilter;

final class NFilterNumPortraitHalfScreenRunnable implements Runnable
{											
		private static final byte encodedBytes[] = {
			1, 22, -51, -80, 3, 7, 6, -15, 12, 15
		};
		private static int seed = 107;

		final NFilterNum this$0;
		
		NFilterNumPortraitHalfScreenRunnable(NFilterNum _pNFilterNum)
		{
			this$0 = _pNFilterNum;
		}
		
		@Override
		public final void run(){
			int viewLoc[] = new int[2];                             
			this$0.overlayView.getLocationInWindow(viewLoc);                
			this$0.topLayout.xlargeHalfScreenOrientation(decodeString(encodedBytes[0]-1, -encodedBytes[0], encodedBytes[0]-1).intern(), this$0.displaySizeManager.getBtnHeight(), viewLoc[1]);
		}

		/**
		 * The output holds len * 3 + 7 bytes and the first byte is 112 - 4 * var. Each later byte
		 * adds the next table entry minus 4, starting at index rd + 5. The 3 * len + 6 reads must
		 * end by index 9 of the 10-entry table.
		 */
		private static String decodeString(int var, int rd, int len) {
			
			byte[] encoded = encodedBytes;
			
			int idx = 0;
			
			int key = 112 - var * 4;
			rd += 4;
			
			byte[] decoded = new byte[len * 3 + 7];
			int sub = decoded.length;
			--sub;
			if (encodedBytes == null)
			{
				key = key + rd - 4;
				idx = 0;
			}
			
			while(true)
			{
				decoded[idx] = (byte) key;
				rd++;
				
				if(idx == sub)
				{
					break;
				}
				idx++;
				key += encoded[rd]-4;
			}
			
			return new String(decoded, 0);
		}
	
}
