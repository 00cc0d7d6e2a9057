/*
 * Builds a one-second attention animation for any view from keyframed scale and rotation values.
 */
package com.syvotix.apps.utils.BUtil;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimUtil {

	/**
	 * "Tada": the view grows a little and wobbles left and right, then settles back. The caller starts it.
	 */
	public static ObjectAnimator tada(View view) {
		// Scale dips to 0.9 in the first tenth, grows to 1.1 by 30%, holds until 90% and returns
		// to 1, so the view ends at its normal size.
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
				Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.3f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
				Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.3f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
		// Rotation flips between -3 and +3 degrees every tenth from 20% to 90% and ends at 0, so
		// no tilt remains afterwards.
		PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
				Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -3f), Keyframe.ofFloat(.2f, -3f),
				Keyframe.ofFloat(.3f, 3f), Keyframe.ofFloat(.4f, -3f), Keyframe.ofFloat(.5f, 3f),
				Keyframe.ofFloat(.6f, -3f), Keyframe.ofFloat(.7f, 3f), Keyframe.ofFloat(.8f, -3f),
				Keyframe.ofFloat(.9f, 3f), Keyframe.ofFloat(1f, 0f));
		return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(1000);
	}
}
