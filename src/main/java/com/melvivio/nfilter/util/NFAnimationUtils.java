/*
 * Lazily created singleton that builds 200 ms slide animations with offsets measured as fractions
 * of the animated view's own size. slideInRight moves a view from one width right and one height
 * down to its place, and slideOutRight moves it back out along the same path. setFillAfter keeps
 * the end position once the animation finishes.
 */
package com.melvivio.nfilter.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class NFAnimationUtils {
    private static NFAnimationUtils instance;
    public static synchronized NFAnimationUtils getInstance() {
		if(instance == null) {
			instance = new NFAnimationUtils();
		}
		
		return instance;
	}
	
	public Animation slideInRight() {
	    Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
	    animation.setFillAfter(true);
	    animation.setDuration(200);
	    return animation;
	}
	
	public Animation slideOutRight() {
	    Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
	    animation.setFillAfter(true);
	    animation.setDuration(200);
	    return animation;
	}
}
