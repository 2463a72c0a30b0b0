/*
 * Reformats its own numeric text with US-style thousands separators whenever it draws. Commas are
 * stripped and the bare number is compared with the last one handled; a changed, non-empty value
 * is then parsed, formatted, written back, and the cursor is put at the end.
 */
package com.day.salecrm.opportunity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SymbolEditText extends EditText {
	/**
	 * Holds the comma-free text last handled; setText causes another draw, and a match here then
	 * stops the text being reformatted again.
	 */
	private String oldText="";

	public SymbolEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		String text = this.getText().toString().replace(",", "").trim();
		if(!oldText.equals(text) && !text.equals("")){
			oldText=text;
			if(text.contains(".") && text.length() <= 1){
				return;
			}
			DecimalFormat df;
			// The decimal pattern follows what was typed: "1234.5" uses ",##0.0" and shows
			// "1,234.5", while three or more decimals are rounded to two.
			if(text.contains(".") && text.endsWith(".")){
				df = new DecimalFormat(",##0.");
			}else if(text.contains(".")){
				String[] aa = text.split("\\."); 
				if(aa[1].length()>1){
					df = new DecimalFormat(",##0.00");
				}else{
					df = new DecimalFormat(",##0.0");
				}
			}else{
				df = new DecimalFormat(",##0");
			}
			try {
				df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
				String ss = df.format(Double.valueOf(oldText.toString()));
				this.setText(ss);
				this.setSelection(ss.length());
			} catch (Exception e) {
				
			}
		}
		super.onDraw(canvas);
	}

}
