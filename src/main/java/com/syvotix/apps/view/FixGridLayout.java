/*
 * Computes a pixel rectangle for each child in onMeasure and keeps it in map, keyed by the child;
 * onLayout only applies those rectangles. Rows start at y 5, and a wrapped row starts 5 px below
 * the lowest bottom seen so far.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.syvotix.apps.utils.MyLogUtil;

import java.util.Hashtable;

/**
 * Flows children left to right (8 px apart) and wraps to a new row when the next child would pass
 * the right padding; positions are computed in onMeasure and applied in onLayout.
 */
public class FixGridLayout extends LinearLayout
{
	int mTop;
	int mBottom;
	int mLeft;
	int mRight;

	// 存放每个子控件的top，bottom，left和right的hashmap
	Hashtable map = new Hashtable();

	// 构造函数
	public FixGridLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	
	  public FixGridLayout(Context context)
	  {
	    super(context);
	  }

	  public FixGridLayout(Context context, int theme, int style)
	  {
	    super(context);
	  }

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int specMode=View.MeasureSpec.getMode(widthMeasureSpec);
		int specMode_h=View.MeasureSpec.getMode(heightMeasureSpec);
		
		MyLogUtil.e("specMode_h=="+specMode_h);
		// These branches only log the width and height modes; they do not change placement.
		if(specMode==1073741824){
			MyLogUtil.e("EXACTLY=="+MeasureSpec.EXACTLY);
		}
		
		if (specMode_h==MeasureSpec.AT_MOST) {
			MyLogUtil.e("AT_MOST=="+MeasureSpec.AT_MOST);
		}
 		MyLogUtil.e("FixGridLayout=="+width+"=="+"specMode=="+specMode+"=width="+widthMeasureSpec+"=height="+heightMeasureSpec);
		
		
		
		// 子控件个数
		int count = getChildCount();

		// FixGridLayout布局对象的初始left和top值
		mTop = 5;
		mLeft = 0;
		mRight = 0;
		mBottom = 0;

		// 当前行width
		int curWidth = 0;
		int curHeight = 0;
		// 当前行row
		int curRow = 0;

		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			// A spec of 0 is UNSPECIFIED mode with size 0, so each child reports the size it
			// wants, whatever this layout's width is.
			child.measure(0, 0);
			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();
			curWidth += cWidth;

			Position pos = new Position();
			
			// The x of child i is paddingLeft plus the widths of the earlier children in its row
			// plus 8 px per gap. With paddingLeft 10 and widths 50 and 60, the second child starts
			// at 10 + 50 + 8 = 68.
			mRight=mLeft = getPosition(i - curRow, i) ;
			mRight=mLeft+ child.getMeasuredWidth();
			// 换行
			if (mRight > width - getPaddingRight())
			{
				// A wrapped child starts at x 0, and curRow makes it the first child of the new
				// row.
				mLeft = 0;
				mRight=0+ child.getMeasuredWidth();
				mTop = curHeight + 5;
				curRow = i;
				curWidth=cWidth;
			}
			
			mBottom = mTop + child.getMeasuredHeight();
			curHeight=Math.max(curHeight, mBottom);
			pos.left = mLeft;
			pos.top =mTop+3;
			pos.right = mRight;
			pos.bottom = mBottom;
			// 保存每个子控件的top，bottom，left和right4个属性
			map.put(child, pos);
		}

		// The measured height is the last child's bottom, or 0 when there are no children.
		setMeasuredDimension(width, mBottom);
	}

	protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams()
	{
		// onMeasure never reads these params, so a zero size does not shrink children.
		return new LayoutParams(0, 0);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int count = getChildCount();

		for (int i = 0; i < count; i++)
		{
			View childView = getChildAt(i);
			Position pos = (Position) map.get(childView);
			if (pos != null)
			{
				childView.layout(pos.left, pos.top, pos.right, pos.bottom);
			}
		}
	}

	private class Position
	{
		int top;
		int bottom;
		int left;
		int right;
	}

	/**
	 * Recurses once for each earlier child in the row; a curIndex of 0 ends the recursion at
	 * paddingLeft.
	 */
	public int getPosition(int curIndex, int i)
	{
		if (curIndex > 0)
		{
			return getChildAt(i - 1).getMeasuredWidth()
					+ getPosition(curIndex - 1, i - 1) + 8;
		}
		return getPaddingLeft();
	}

}
