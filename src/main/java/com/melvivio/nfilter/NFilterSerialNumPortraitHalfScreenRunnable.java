/*
 * Runnable bound to an NFilterSerialNum. When run, it takes the window y position of the owner's
 * layoutView and passes three values to `topLayout.xlargeHalfScreenOrientation`: that y, the
 * button height from displaySizeManager, and a fixed string from `decodeString`.
 */
package com.melvivio.nfilter;

final class NFilterSerialNumPortraitHalfScreenRunnable implements Runnable
{											
		private static final byte encodedBytes[] = {
			89, -106, -59, -67, -3, -7, -6, 15, -12, -15
		};
		private static int seed = 146;

		final NFilterSerialNum this$0;
		
		NFilterSerialNumPortraitHalfScreenRunnable(NFilterSerialNum _pNFilterSerialNum)
		{
			this$0 = _pNFilterSerialNum;
		}
		
		@Override
		public final void run()											
		{ 
			int viewLoc[] = new int[2];                             
			this$0.layoutView.getLocationInWindow(viewLoc);         
			this$0.topLayout.xlargeHalfScreenOrientation(decodeString().intern(), this$0.displaySizeManager.getBtnHeight(), viewLoc[1]);

		}

		/**
		 * Always builds 7 bytes. The first byte is 112, and each next byte is the previous one
		 * minus an entry of `encodedBytes` minus 4, using indices 4 through 9 of the 10-entry
		 * table.
		 */
		private static String decodeString() {
			
			byte[] encoded = encodedBytes;
			
			byte[] decoded = new byte[7];
			int key = 4;
			int idx = 0;
			int rd = 4;
			int step;
			if (encodedBytes == null)
			{
				step = 6;
			}
			else
			{
				// the first character is the starting key itself
				key = 112;
				decoded[idx] = (byte) key;
				idx++;
				step = encoded[rd];
			}
			
			while(true)
			{
				// The extra 4 is subtracted on every step, so a table entry of 0 still lowers the
				// byte by 4.
				key = key - step - 4;
				rd++;
				decoded[idx] = (byte) key;
				
				if(idx == 6)
				{
					break;
				}
				idx++;
				step = encoded[rd];
			}
			
			return new String(decoded, 0);
		}
	
}
