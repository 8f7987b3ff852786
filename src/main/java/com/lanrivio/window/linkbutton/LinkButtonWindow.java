/*
 * Shows a link button's background image on a plain Button. getView creates the button and sets
 * the image, or hides the button when the material's file check fails; start has nothing to run.
 * replaceMaterial swaps in the image for a matching material, and onWinStop clears the background,
 * so both expect getView to have created the button.
 */
package com.lanrivio.window.linkbutton;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lanrivio.entity.sdkxml.material.Material;
import com.lanrivio.entity.sdkxml.material.MaterialEvent;
import com.lanrivio.entity.sdkxml.program.LinkButton;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.window.BaseWindow;
import com.lanrivio.window.view.ProgramLayout;

/**
 * @ClassName: LinkButtonWindow
 * @Description: 显示链接按钮背景图片的窗口
 * 
 */
public class LinkButtonWindow extends BaseWindow {
	private LinkButton linkButton;
	private Button button = null;

	public LinkButtonWindow(ProgramLayout programLayout, Windows winObject) {
		super(programLayout, winObject);
		linkButton = winObject.getLinkButton();
	}

	@Override
	public View getView(Context context) {
		button = new Button(context);
		String backPicPath = linkButton.getBackPicPath();
		// The check is made on the material, but the image is loaded from getBackPicPath.
		if (checkFile(linkButton.getMaterial())) {
			button.setBackground(getImageDrawable(backPicPath));
		} else {
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			button.setVisibility(View.INVISIBLE);
		}
		return button;
	}

	@Override
	public void start() {
	}

	@Override
	public void onWinStop() {
		super.onWinStop();
		button.setBackground(null);
	}

	@Override
	public boolean isPlayingMaterial(MaterialEvent materialEvent) {
		return isSameMaterial(linkButton.getMaterial(), materialEvent);
	}

	@Override
	public boolean replaceMaterial(MaterialEvent materialEvent) {
		Material m = linkButton.getMaterial();
		if (isSameMaterial(m, materialEvent)) {
			if (checkFile(m)) {
				// The background changes and a button hidden in getView is shown again.
				button.setBackground(getImageDrawable(m.getPath()));
				button.setVisibility(View.VISIBLE);
			}
			// True for a matching material even when its file is missing, in which case the button
			// keeps its current state.
			return true;
		}
		return false;
	}

}
