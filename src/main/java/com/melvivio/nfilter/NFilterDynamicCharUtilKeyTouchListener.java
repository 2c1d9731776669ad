/*
 * Touch handler for one key of an NFilterDynamicCharUtil keypad, identified by `buttonIndex`. On
 * press it shows a tooltip for that key, and on release it hides the tooltip. If `access$6500`
 * permits, the release then records the key: it advances `inputIndex`, stores an encrypted byte in
 * `inputBytes` and, unless padding is off, stores a padded form in `inputChars` that is joined
 * into `setClickData`. Listeners are notified after that. It returns false in every case, so the
 * touch is not consumed.
 */
package com.melvivio.nfilter;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

final class NFilterDynamicCharUtilKeyTouchListener implements View.OnTouchListener
{											
		private static final short encodedChars[] = {
			89, 115, -54, 92, -1, -1, -1, -1, -1, -1, 
			-1, -1, 9, 3293, 1695, -19460, 15052, -4324, -28, -10700, 
			21518, -21518, 14491, 3936, 40, -35, -3, -8, 15, -13
		};
		private static int seed = 217;

		private final int buttonIndex;
		final NFilterDynamicCharUtil this$0;

		NFilterDynamicCharUtilKeyTouchListener(NFilterDynamicCharUtil _pNFilterDynamicCharUtil, int _iIndex)
		{
			this$0 = _pNFilterDynamicCharUtil;
			buttonIndex = _iIndex;
		}
		
		@Override
		public final boolean onTouch(View v, MotionEvent event)
		{
			
			int deviceOrientation = this$0.context.getResources().getConfiguration().orientation;
			int sdkint = NFilterUtils.getReleaseVersion(android.os.Build.VERSION.SDK_INT);
	
			if(event.getAction() == MotionEvent.ACTION_DOWN){   

				// The tooltip is shown only outside landscape, when tooltips are enabled and the
				// release check is not 3; the same condition guards hiding it on release.
				if(sdkint != 3 && deviceOrientation != Configuration.ORIENTATION_LANDSCAPE && this$0.nFilterViewTO.isTooltip()){                
					this$0.toolTipView.invalidate();
					int[] btnXY = this$0.btnXY(v);                          
					BitmapFactory.decodeResource(this$0.context.getResources(), NFilterDynamicCharUtil.access$6600(this$0, v, buttonIndex));  
					NFilterDynamicCharUtil.access$6700(this$0, NFilterDynamicCharUtil.access$6600(this$0, v, buttonIndex), btnXY);                                                                     
				}   

			}
			else if(event.getAction() == MotionEvent.ACTION_UP){
				
				if(sdkint != 3 && deviceOrientation != Configuration.ORIENTATION_LANDSCAPE && this$0.nFilterViewTO.isTooltip()){
					NFilterDynamicCharUtil.access$6800(this$0);                                                
				}  
				
				
				// When `access$6500` is false no character is recorded, but the shift double-tap
				// step still runs before returning.
				if(!NFilterDynamicCharUtil.access$6500(this$0))
				{
					if(this$0.currentMode == -6247240307665525874L && !this$0.doubleTapFlag && this$0.nFilterViewTO.isShiftDoubleTap())
					{
						NFilterDynamicCharUtil.access$6400(this$0, 854218771530054135L);		
					}
					
					return false;						
				}
				
				NFilterDynamicCharUtil.access$5900(this$0);
				
				// `inputIndex` is raised before use, so it names this key's slot in both
				// `inputChars` and `inputBytes`.
				this$0.inputIndex++;                                              
				byte[] inputChar = NFilterDynamicCharUtil.access$6200(this$0, v.getTag());    
				if (!this$0.nFilterViewTO.isNoPadding()) {
					byte tempInput = inputChar[0];    
					// `GenPadString(1, 10)` supplies two bytes, read as unsigned. `idx` becomes
					// the size passed for the random run and `br` the slot that receives the real
					// byte; for example, with br 3 the key byte replaces `rd[3]`.
					byte[] pos = this$0.nFilterIP.GenPadString(1, 10);
					int idx = 0xff&pos[0];
					int br = 0xff&pos[1];

					byte[] rd = this$0.nFilterIP.GenRandFromSeedChar(idx);
					rd[br] = tempInput;

					StringBuffer sb = new StringBuffer();
					// Bytes other than the one at `br` are mapped into 33..126 by (b & 0xff) % 94
					// + 33, so 200 becomes 200 % 94 + 33 = 45. The key byte itself is kept as is.
					for (int i = 0; i < rd.length; i++) {
						if (i == br)
							sb.append((char) (0xff&rd[i]));
						else
							sb.append((char) ((0xff&rd[i]) % 94 + 33));
					}
					this$0.inputChars[this$0.inputIndex]  = sb.toString();
				}



				// Only element 0 of the encrypt result is stored for this key.
				this$0.inputBytes[this$0.inputIndex] = NFilterUtils.getInstance().encrypt(decodeString(encodedChars[4], encodedChars[4]+1, encodedChars[4]+3).intern(), inputChar)[0];
				
				if(this$0.toolTipView != null)                 
					this$0.toolTipView.invalidate();                 

				if (!this$0.nFilterViewTO.isNoPadding()) {
					String clearData = "";    
					// `clearData` is rebuilt from slots 0 through `inputIndex` on every key, so it
					// always carries the whole padded input entered so far.
					for (int i=0; i< this$0.inputIndex+1; i++)
					{
						if(!this$0.inputChars[i].equals(null))                    
							clearData+=this$0.inputChars[i];                    
						else                 
							NFilterLOG.i(decodeString(19, 61, 5).intern(), decodeString(-encodedChars[27], 51047, encodedChars[4]+1).intern());
					}    
	
					this$0.nFilterViewTO.setClickData(clearData.getBytes());         
				}  
																			  
				// Notification comes after both arrays are updated, so listeners see this key's
				// data.
				this$0.notifyListeners(0L);                
				
				if(this$0.currentMode == -6247240307665525874L && !this$0.doubleTapFlag && this$0.nFilterViewTO.isShiftDoubleTap())
				{
					NFilterDynamicCharUtil.access$6400(this$0, 854218771530054135L);		
				}
				
			}

			return false;		
		
		}

		/**
		 * The output holds 12 - len chars and the first char is var + 49. Each later char
		 * subtracts the next entry of `encodedChars`, starting at index offset + 5. Chars are
		 * 16-bit here, so values are not limited to 0..255.
		 */
		private static String decodeString(int offset, int var, int len) {
			
			int rd = offset + 4;
			short[] encoded = encodedChars;
			
			char[] decoded = new char[ 12 - len];
			int key = var + 49;
			int idx = -1;
			int sub = decoded.length;
			--sub;
			if (encodedChars == null)
			{
				key = rd - key;
				idx = -1;
			}
			
			while(true)
			{
				
				decoded[++idx] = (char) key;
				rd++;
				
				if(idx == sub)
				{
					break;
				}
				key += -encoded[rd];
			}
			
			return new String(decoded);
		}
		
}
