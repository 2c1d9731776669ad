/*
 * Click listener with an empty `onClick`, so any view it is set on accepts clicks with no effect.
 */
package com.melvivio.nfilter;

import android.view.View;

final class NFilterDynamicCharUtilNoOpClickListener implements View.OnClickListener
{											
		final NFilterDynamicCharUtil this$0;
		
		NFilterDynamicCharUtilNoOpClickListener(NFilterDynamicCharUtil _pNFilterDynamicCharUtil)
		{
			this$0 = _pNFilterDynamicCharUtil;
			
		}
		
		@Override
		public final void onClick(View v)
		{
		}
		
}
