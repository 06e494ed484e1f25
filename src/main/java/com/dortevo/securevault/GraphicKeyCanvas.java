package com.dortevo.securevault;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Graphic key: a grid of dots on which the password is drawn as strokes.
 */
public class GraphicKeyCanvas extends View
{
	// Touched points as fractions of the view size. A null entry ends a stroke.
	public static ArrayList<PointF> pointList = new ArrayList<PointF>();
	public static Context appContext;
	// Dots per side of the grid.
	public static int graphicKeySize = 5;
	// The last pattern read by getPattern.
	public static String enteredPattern;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicKeyCanvas(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	// Grid column (or row) holding the fraction f of the view's width (or height).
	private static int cellOf(float f)
	{
		return Math.min(graphicKeySize - 1, Math.max(0, (int)(f * graphicKeySize)));
	}

	/**
	 * The grid cells the strokes pass through, numbered row by row from 0, joined by "-" within a
	 * stroke and by "|" between strokes, e.g. "0-1-2|4-8"; "" when nothing is drawn.
	 */
	public static String getPattern()
	{
		StringBuilder pattern = new StringBuilder();
		PointF previous = null;
		int lastCell = -1;
		for(PointF point : pointList)
		{
			if(point == null)
			{
				previous = null;
				lastCell = -1;
				continue;
			}
			PointF from = (previous == null) ? point : previous;
			// Walk the segment in half-cell steps so that no cell on the way is skipped.
			int steps = 1 + (int)(2 * graphicKeySize * Math.max(Math.abs(point.x - from.x), Math.abs(point.y - from.y)));
			for(int i = 1; i <= steps; i++)
			{
				int cell = cellOf(from.y + (point.y - from.y) * i / steps) * graphicKeySize
					+ cellOf(from.x + (point.x - from.x) * i / steps);
				if(cell != lastCell)
				{
					pattern.append(lastCell >= 0 ? "-" : (pattern.length() > 0 ? "|" : "")).append(cell);
					lastCell = cell;
				}
			}
			previous = point;
		}
		enteredPattern = pattern.toString();
		return enteredPattern;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float cellWidth = getWidth() / (float)graphicKeySize, cellHeight = getHeight() / (float)graphicKeySize;
		paint.setColor(Color.GRAY);
		for(int row = 0; row < graphicKeySize; row++)
		{
			for(int column = 0; column < graphicKeySize; column++)
			{
				canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight,
					Math.min(cellWidth, cellHeight) / 8, paint);
			}
		}
		paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
		for(int i = 1; i < pointList.size(); i++)
		{
			PointF from = pointList.get(i - 1), to = pointList.get(i);
			if(from != null && to != null)
			{
				canvas.drawLine(from.x * getWidth(), from.y * getHeight(), to.x * getWidth(), to.y * getHeight(), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		pointList.add(new PointF(event.getX() / getWidth(), event.getY() / getHeight()));
		// Lifting the finger ends the stroke.
		if(event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
		{
			pointList.add(null);
		}
		invalidate();
		return true;
	}
}
