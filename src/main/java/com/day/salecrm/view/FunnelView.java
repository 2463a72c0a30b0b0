/*
 * Draws a five-band sales funnel: four stacked trapezoids and a bottom rectangle, each filled with
 * its own color and labeled with two centered white text lines, a name above an amount. Callers
 * pass every corner, label and the text size through setCoordinate, which stores them in fields
 * and schedules a redraw; onDraw reads only those fields. Neighbouring bands share edges, so one
 * band's lower edge is the next band's upper edge. The measured height comes from y6, so
 * setCoordinate should run before the layout pass that sizes this view.
 */
package com.day.salecrm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.day.salecrm.R;

public class FunnelView extends View
{
	/**
	 * Band fills: one is the top trapezoid, one1 to one3 the next three, one4 the bottom
	 * rectangle.
	 */
	private int one4 = 0xFFF6433C;
	private int one3 = 0xFFFB544D;
	private int one2 = 0xFFFB6862;
	private int one1 = 0xFFFF8883;
	private int one = 0xFFFFA6A2;

	/**
	 * y1 to y6 are the successive band boundaries; each x pair gives the two ends of one boundary.
	 * All stay zero until setCoordinate runs, so every shape has no area before then.
	 */
	float x1= 0;
	float x2= 0;
	float x3= 0;
	float x4= 0;
	float x5= 0;
	float x6= 0;
	float y1= 0;
	float y2 = 0;
	float y3 = 0;
	float y4 = 0;
	float y5 = 0;
	float y6 = 0;
	
	float x1two = 0;
	float x2two = 0;
	
	float x1three = 0;
	float x2three = 0;
	
	/**
	 * Label text size in pixels; size + 2 is also the drop from a band's name line to its amount
	 * line.
	 */
	int size = 18;
	
	public String oneName= "";
	public String oneYuan= "";
	public String twoName = "";
	public String twoYuan = "";
	public String threeName = "";
	public String threeYuan = "";
	public String fourName = "";
	public String fourYuan = "";
	public String sixName = "";
	public String sixYuan = "";
	
	private Context context;
	
	public FunnelView(Context context)
	{
		super(context);
		this.context = context;
	}
	public FunnelView(Context context, AttributeSet set)
	{
		super(context, set);
		this.context = context;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
		// Width comes from a fixed dimension resource rather than the measure specs, and height
		// from y6, the bottom of the rectangle.
		int width = (int) this.getResources().getDimension(R.dimen.trapezoid_x3);
		setMeasuredDimension(width, (int)y6);
    }
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(one);
		Path path = new Path();
		// Top band: upper edge between x4 and x3 at y1, lower edge between x1 and x2 at y2.
		path.moveTo(x1, y2);
		path.lineTo(x2, y2);
		path.lineTo(x3, y1);
		path.lineTo(x4, y1);

		path.close();
		canvas.drawPath(path, paint);

		paint.setTextSize(size);
		paint.setColor(Color.WHITE);
		int textlength =   (int) paint.measureText(oneName);
		int textlengths =   (int) paint.measureText(oneYuan);
		// Centers the label over the upper edge: with x4 = 0, x3 = 300 and a 60-pixel label, x =
		// 150 + 0 - 30 = 120. The baseline sits halfway down the band, and the amount line goes
		// size + 2 lower, 20 pixels for size 18.
		canvas.drawText(oneName,(x3 -x4) /2+ x4 - textlength / 2,y1+((y2-y1)/2),paint);
		canvas.drawText(oneYuan,(x3 -x4) /2+ x4 - textlengths / 2,y1+((y2-y1)/2)+size+2,paint);
		
		paint.setColor(one1);
		Path path1 = new Path( );
		// Reuses the top band's lower edge as its upper edge and closes onto x1two and x2two at
		// y3; its labels are centered on that upper edge.
		path1.moveTo(x1two, y3);
		path1.lineTo(x2two, y3);
		path1.lineTo(x2, y2);
		path1.lineTo(x1, y2);
		path1.close( );
		canvas.drawPath( path1, paint );

		paint.setTextSize(size);
		paint.setColor(Color.WHITE);
		int textlength1 =   (int) paint.measureText(twoName);
		int textlength1s =   (int) paint.measureText(twoYuan);
		canvas.drawText(twoName,(x2-x1) /2+ x1 - textlength1 / 2,(y3-y2)/2+y2,paint);
		canvas.drawText(twoYuan,(x2-x1)/2+ x1 - textlength1s/ 2,(y3-y2)/2+y2+size+2,paint);

		//承包商
		paint.setColor(one2);
		Path chengBao = new Path( );
		chengBao.moveTo(x1three, y4);
		chengBao.lineTo(x2three, y4);
		chengBao.lineTo(x2two, y3);
		chengBao.lineTo(x1two, y3);
		chengBao.close( );
		canvas.drawPath( chengBao, paint );
		
		paint.setTextSize(size);
		paint.setColor(Color.WHITE);
		int textlengthThree =   (int) paint.measureText(threeName);
		int textlengthThreeYuan =   (int) paint.measureText(threeYuan);
		canvas.drawText(threeName,(x2two-x1two) /2+ x1two - textlengthThree / 2,(y4-y3)/2+y3,paint);
		canvas.drawText(threeYuan,(x2two-x1two)/2+ x1two - textlengthThreeYuan/ 2,(y4-y3)/2+y3+size+2,paint);
		
		//商务谈判
		paint.setColor(one3);
		Path shangWu = new Path();
		// Fourth band narrows from the y4 edge to x5 and x6 at y5, which is also the rectangle's
		// top.
		shangWu.moveTo(x5, y5);
		shangWu.lineTo(x6, y5);
		shangWu.lineTo(x2three, y4);
		shangWu.lineTo(x1three, y4);
		shangWu.close( );
		canvas.drawPath(shangWu, paint );
		
		paint.setTextSize(size);
		paint.setColor(Color.WHITE);
		int textlengthFour =   (int) paint.measureText(fourName);
		int textlengthFourYuan =   (int) paint.measureText(fourYuan);
		canvas.drawText(fourName,(x2three-x1three) /2+ x1three - textlengthFour / 2,(y5-y4)/2+y4,paint);
		canvas.drawText(fourYuan,(x2three-x1three)/2+ x1three - textlengthFourYuan/ 2,(y5-y4)/2+y4+size+2,paint);

		paint.setColor(one4);
		Path path2 = new Path( );
		canvas.drawRect(x5, y5, x6, y6, paint);
		path2.close( );
		paint.setTextSize(size);
		paint.setColor(Color.WHITE);
		int textlength2 =   (int) paint.measureText(sixName);
		int textlength2s =   (int) paint.measureText(sixYuan);
		canvas.drawText(sixName,(x6-x5) /2+ x5 - textlength2 / 2,(y6-y5)/2+y5,paint);
		canvas.drawText(sixYuan,(x6-x5)/2+ x5 - textlength2s/ 2,(y6-y5)/2+y5+size+2,paint);

	}
	
	/**
	 * Stores every coordinate, label and the size, then posts an invalidate, so it may be called
	 * from any thread. It requests no new layout, so the onMeasure height follows y6 only after
	 * the next measure pass.
	 */
	public void setCoordinate(float x1,float x2,float x1two,float x2two,float x1three,float x2three,float x3,float x4,float x5,
							  float x6,float y1,float y2,float y3,float y4,float y5,float y6,String oneName,String oneYuan,
							  String twoName,String twoYuan,int size,String sixName,String sixYuan,String threeName,String threeYuan,
							  String fourName,String fourYuan)
	{
		this.x1 = x1;
		this.x2 = x2;
		this.x3 = x3;
		this.x4 = x4;
		this.x5 = x5;
		this.x6 = x6;

		this.x1two = x1two;
		this.x2two = x2two;

		this.x1three = x1three;
		this.x2three = x2three;

		this.y1 = y1;
		this.y2 = y2;
		this.y3 = y3;
		this.y4 = y4;
		this.y5 = y5;
		this.y6 = y6;
		this.oneName = oneName;
		this.oneYuan = oneYuan;
		this.twoName = twoName;
		this.twoYuan = twoYuan;
		this.size = size;
		this.sixName = sixName;
		this.sixYuan = sixYuan;
		this.threeName = threeName;
		this.threeYuan = threeYuan;
		this.fourName = fourName;
		this.fourYuan = fourYuan;
		postInvalidate();
	}
	
	

}
