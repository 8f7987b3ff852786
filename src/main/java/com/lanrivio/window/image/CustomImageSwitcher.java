/*
 * Extends ImageSwitcher with two parallel tables of animation resource IDs, one for the view
 * coming in and one for the view going out, plus a field holding an image-state listener set from
 * outside.
 */
package com.lanrivio.window.image;

import android.widget.ImageSwitcher;

import com.melrovo.log.Logger;
import com.lanrivio.activity.R;

public class CustomImageSwitcher extends ImageSwitcher {
	private static final Logger logger = Logger.getLogger("CustomImageSwitcher", "WINDOW");
	
	
	/**
	 * Pairs with outAnimations by index: entry i here and entry i there are the two halves of one
	 * transition, so both tables must keep the same twelve-entry order.
	 */
	private static final int[] inAnimations = {
		   R.anim.invalid_alpha_in,
		   R.anim.push_right_in,
		   R.anim.push_left_in,
		   R.anim.push_up_in,
		   R.anim.push_down_in,
		   R.anim.fade_in,
		   R.anim.middle_exit_in,
		   R.anim.middle_rotate_in, 
		   R.anim.appear_bottom_right_in, 
		   R.anim.appear_top_left_in, 
		   R.anim.flip_horizontal_in,
		   R.anim.flip_vertical_in
	};
	private static final int[] outAnimations = {
		   R.anim.invalid_alpha_out, 
		   R.anim.push_right_out,
		   R.anim.push_left_out,
		   R.anim.push_up_out,
		   R.anim.push_down_out,
		   R.anim.fade_out,
		   R.anim.middle_exit_out,
		   R.anim.middle_rotate_out,
		   R.anim.appear_bottom_right_out, 
		   R.anim.appear_top_left_out, 
		   R.anim.flip_horizontal_out, 
		   R.anim.flip_vertical_out
	};

    /**
     * 图片状态回调监听
     */
    private ImageStateCallbacks.ImageStateListener stateListener;
    /**
     * 设置图片状态回调监听
     * @param listener 图片状态回调监听
     */
    public void setOnImageStateListener(ImageStateCallbacks.OnImageStateListener listener)  {
        this.stateListener = listener;
    }

	protected CustomImageSwitcher() {
		super(null);
	}
}
