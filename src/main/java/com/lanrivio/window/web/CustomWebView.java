/*
 * A WebView that turns two-finger pinches into stepwise zoomIn and zoomOut calls. When the second
 * finger goes down, both finger positions become the baseline. Each two-finger move compares the
 * current finger distance with the baseline distance, zooms one step per 25 px change, and then
 * resets the baseline. Every touch event is still passed on to the WebView.
 */
package com.lanrivio.window.web;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 定制webview，实现webview双指手势缩放
 * 
 *
 */
public class CustomWebView extends WebView{

	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The last fields hold the baseline positions of pointers 0 and 1; the start fields hold the
	 * positions from the current move.
	 */
	private float lastX0;
	private float lastY0;
	private float lastX1;
	private float lastY1;
	private float startX0;
	private float startY0;
	private float startX1;
	private float startY1;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		// 第二个手指按下
		case MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):
			if(ev.getPointerCount()==2){
				for (int i=0; i<ev.getPointerCount(); i++) {
					if(i==0){
						lastX0 = ev.getX(i);
						lastY0 = ev.getY(i);
					}else if(i==1){
						lastX1 = ev.getX(i);
						lastY1 = ev.getY(i);
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(ev.getPointerCount()==2){
				for (int i=0; i<ev.getPointerCount(); i++) {
					if(i==0){
						startX0 = ev.getX(i);
						startY0 = ev.getY(i);
					}else if(i==1){
						startX1 = ev.getX(i);
						startY1 = ev.getY(i);
					}
				}
				// Euclidean distance between the two baseline points; points (0,0) and (120,160)
				// give 200.
				float disOld = (float) Math.sqrt(
						Math.pow(lastX1-lastX0, 2)+
						Math.pow(lastY1-lastY0, 2));
				float disNew = (float) Math.sqrt(
						Math.pow(startX1-startX0, 2)+
						Math.pow(startY1-startY0, 2));
				Log.d("onTouch", "disOld="+disOld+"|disNew="+disNew);
				// One zoom step happens when the finger distance changes by at least 25 px since
				// the last zoom step, e.g. 200 to 230 zooms in.
				if(disOld-disNew>=25){//缩小
					this.zoomOut();
				}else if(disNew-disOld>=25){//放大
					this.zoomIn();
				}
				// The baseline resets after every zoom step, so each step needs another 25 px change.
				if(Math.abs(disNew-disOld)>=25){
					lastX0 = startX0;
					lastX1 = startX1;
					lastY0 = startY0;
					lastY1 = startY1;
				}
			}
			break;
		default:
			break;
		}
		// Passing every event on keeps the WebView's own scrolling and taps working alongside the
		// pinch steps.
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean zoomIn() {
		return super.zoomIn();
	}
	
	@Override
	public boolean zoomOut() {
		return super.zoomOut();
	}

}
