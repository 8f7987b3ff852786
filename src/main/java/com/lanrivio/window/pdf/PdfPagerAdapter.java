/*
 * Builds the ViewPager pages for a list of PDF play items: each page is an empty
 * touch-intercepting FrameLayout whose background is the document's saved first-page PNG, or
 * transparent when none exists yet. PdfWindow later renders into these layouts, finding them by
 * the tag set here, while the pager adds and removes them from its container.
 */
package com.lanrivio.window.pdf;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;
import com.lanrivio.layout.ViewWrapper;
import com.lanrivio.window.image.FrameLayoutTarget;
import com.lanrivio.window.image.GlideHelper;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class PdfPagerAdapter extends PagerAdapter {

	private Logger logger = Logger.getLogger("PdfPagerAdapter",
			"WINDOW");

	private Context context;
	private List<PlayItemParam> items;

	public PdfPagerAdapter(Context context, List<PlayItemParam> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	@NonNull
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		FrameLayout layout = new ViewWrapper.InterceptTouchFrameLayout(context);
		loadBackground(position, layout);
		// PdfWindow finds pages with findViewWithTag using this exact "pdf_" plus position format,
		// so both must change together.
		layout.setTag("pdf_" + position);
		container.addView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key object.
		return view == object;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position,
			@NonNull Object object) {
		container.removeView((View) object);
	}

	/**
	 * 设置PDF第一页背景
	 */
	private void loadBackground(int position, FrameLayout layout) {
		logger.d(String.format(Locale.getDefault(),
				"resetTheBackground, position:[%d]", position));
		// The thumbnail sits beside the PDF with .png appended, for example doc.pdf becomes
		// doc.pdf.png; PdfLoader writes it when page 0 is first rendered.
		File image = new File(items.get(position).getFilePath() + ".png");
		if (image.exists()) {
			GlideHelper.getGlide(context).load(image)
					.into(new FrameLayoutTarget(layout));
		} else {
			layout.setBackgroundColor(Color.TRANSPARENT);
		}
	}

}
