/*
 * Runnable bound to an NFilterSerialNum. When run, it takes the window y position of the owner's
 * layoutView and passes three values to `topLayout.xlargeHalfScreenOrientation`: that y, the
 * button height from displaySizeManager, and a fixed string from `decodeString`.
 */
package com.melvivio.nfilter;

final class NFilterSerialNumLandscapeHalfScreenRunnable implements Runnable
{											
		private static final byte encodedBytes[] = {
			57, 50, 31, 36, 11, -13, 10, -15, 16, 2, 
			-15, 11
		};
		private static int seed = 16;

		final NFilterSerialNum this$0;
		
		NFilterSerialNumLandscapeHalfScreenRunnable(NFilterSerialNum _pNFilterSerialNum)
		{
			this$0 = _pNFilterSerialNum;
		}
		
		@Override
		public final void run()											
		{ 
			
			int viewLoc[] = new int[2];                             
			// The position is taken from layoutView rather than an overlay view, and only the y
			// coordinate is passed on.
			this$0.layoutView.getLocationInWindow(viewLoc);                
			this$0.topLayout.xlargeHalfScreenOrientation(decodeString().intern(), this$0.displaySizeManager.getBtnHeight(), viewLoc[1]);       
		}

		/**
		 * Always builds 9 bytes. The first byte is 108, and each later byte subtracts the next
		 * entry of `encodedBytes`, from index 4 through 11.
		 */
		private static String decodeString() {
			
			byte[] encoded = encodedBytes;
			
			byte[] decoded = new byte[9];
			int rd = 4;
			int key = 108;
			int idx = 0;
			if (encodedBytes == null)
			{
				key += -rd;
				rd = 4 + 1;
				idx = 0;
			}
			
			while(true)
			{
				decoded[idx] = (byte) key;
				idx++;
				
				if(idx == 9)
				{
					break;
				}
				key += -encoded[rd];
				rd++;
			}
			
			return new String(decoded, 0);
		}
	
}
