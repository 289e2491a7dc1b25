/*
 * Shows a bottom-centred horizontal row of two dots that marks the current page. The constructor
 * builds the row hidden and selects dot 0. Callers then show or hide the row, recolour the dots
 * and move the selection by index. curPageIndex carries the selected dot from one selection call
 * to the next.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinedor.adcommon.R;
import com.brinedor.adcommon.Utils;

public class ViewPageIndicator extends FrameLayout {

	private LinearLayout pageIndicator = null;
	/**
	 * The array length sets how many dots are built.
	 */
	private ColorImageView[] dots = new ColorImageView[2];
	
	private int	curPageIndex = 0;
	
	public ViewPageIndicator(Context context) {
		this(context, null);
	}

	public ViewPageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createPageIndicator(context);
	}

	private void createPageIndicator(Context context) {
		if (pageIndicator == null) {
			pageIndicator = new LinearLayout(context);
			pageIndicator.setOrientation(LinearLayout.HORIZONTAL);
			// The row starts GONE, but displayPageIndicator(false) uses INVISIBLE, so once shown
			// the row keeps its space when hidden.
			pageIndicator.setVisibility(View.GONE);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM; //底部水平居中
			addView(pageIndicator, params);
			
			
			for (int i = 0; i < dots.length; i++)
			{
				ColorImageView circleDot = new ColorImageView(context);
				circleDot.setBackgroundResource(R.mipmap.dot2);
				circleDot.setImageColor(0x7AFFFFFF, 0xFFFFFFFF);
				circleDot.setSelected(false);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Utils.dip2px(context, 10), Utils.dip2px(context, 10), 16);
				int padding = Utils.dip2px(context, 5);
				linearParams.setMargins(padding, padding, padding, padding);
				pageIndicator.addView(circleDot, linearParams);
				
				
				dots[i] = circleDot;
			}
			
			// Selects dot 0 so exactly one dot starts highlighted.
			pageSelectedAtIndex(0);
		}
	}
	
	/**
	 * Applies the same pair to every dot: normalColor when unselected, selectedColor when
	 * selected.
	 */
	public void setIndicatorColor(int normalColor, int selectedColor) {
		for (ColorImageView dot : dots) {
			dot.setImageColor(normalColor, selectedColor);
		}
	}

	public void displayPageIndicator(boolean isDisPlay)
	{
		if (isDisPlay)
		{
			pageIndicator.setVisibility(View.VISIBLE);
		}
		else
		{
			pageIndicator.setVisibility(View.INVISIBLE);
		}
	}
	
	public void pageSelectedAtIndex(int selectIndex)
	{
		try
		{
			// The old dot is cleared before the index is checked. With two dots, selectIndex 5
			// leaves no dot selected and curPageIndex unchanged. A negative index throws here and
			// is swallowed.
			dots[curPageIndex].setSelected(false);
			if (selectIndex < dots.length) {
				dots[selectIndex].setSelected(true);
				curPageIndex = selectIndex;
			}
		}
		catch (Throwable err)
		{
		}
	}
}
