/*
 * Edit text that, each time it draws, rewrites numeric input with comma thousands separators and
 * at most two decimals.
 */
package com.day.salecrm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class SymbolEditText extends EditText
{
	private String oldText = "";

	public SymbolEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		NumberFormat nf;
		String text = getText().toString().replace(",", "").trim();

		// Empty or unchanged text draws as is; comparing with the last formatted value ends the
		// redraw cycle that setText below starts.
		if (oldText.equals(text) || text.equals(""))
		{
			super.onDraw(canvas);
			return;
		}
		oldText = text;

		if (text.contains(".") && text.length() <= 1)
			return;
		// The pattern follows the typed decimals: a trailing dot is kept, one digit is kept, two
		// or more are rounded to two; 1234567.891 becomes 1,234,567.89.
		if (text.contains(".") && text.endsWith("."))
		{
			nf = new DecimalFormat(",##0.");
		}
		else if (text.contains("."))
		{
			String[] str = text.split("\\.");


			if (str[1].length() > 1)
			{
				nf = new DecimalFormat(",##0.00");
			}
			else
			{
				nf = new DecimalFormat(",##0.0");
			}
		}
		else
		{
			nf = new DecimalFormat(",##0");
		}

		try
		{
			((DecimalFormat) nf).setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
			String str = nf.format(Double.valueOf(oldText.toString()));
			setText(str);
			setSelection(str.length());
		}
		catch (Exception e)
		{

		}
		super.onDraw(canvas);
	}
}
