/*
 * Click handler that hides the owning NFilterDynamicCharUtil's rootView and then notifies its
 * listeners with a fixed event code.
 */
package com.melvivio.nfilter;

import android.view.View;

final class NFilterDynamicCharUtilCloseClickListener implements View.OnClickListener
{											
		final NFilterDynamicCharUtil this$0;
		
		NFilterDynamicCharUtilCloseClickListener(NFilterDynamicCharUtil _pNFilterDynamicCharUtil)
		{
			this$0 = _pNFilterDynamicCharUtil;
			
		}
		
		@Override
		public final void onClick(View v)
		{
			
			// GONE removes the view from layout as well as from sight, before listeners hear about
			// it.
			this$0.rootView.setVisibility(View.GONE);  
																					
			this$0.notifyListeners(203009789166367937L);
		
		}
}
