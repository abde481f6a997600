/*
 * Draws a chart of percentage readings across a 24-hour axis, on a 740 by 400 design grid scaled
 * to the view: Y labels 70 to 100, hour ticks, an orange reference line, and the readings as dots,
 * a white line and a gradient fill. setMapBloodoxygenData stores hour-to-reading pairs sorted in
 * dataMap; with two or more, a ValueAnimator sweeps animatedX from the first to the last hour, so
 * each frame draws only the readings reached so far. Each draw rebuilds the parallel xPositions
 * and dataKeys lists, which onTouchEvent uses to snap a touch to the nearest reading. The bubble
 * and vertical line replace the hint only while consumeEvent is true.
 */
package com.garbebex.sharkey.main.activity.bloodoxygen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BloodOxygenLineView extends View {

	private final String logTag = "BloodOxygenLineView";

	private Context context;
	private Paint paint = new Paint();
	private TextPaint textPaint = new TextPaint();
	/**
	 * chartTopOffset and bubbleWidth are recomputed from the view size by updateScale at the start
	 * of every onDraw.
	 */
	private float bubbleHeight, chartTopOffset, bubbleWidth;
	/**
	 * Reading and "H:MM" label of the point the touch snapped to; onTouchEvent sets them and
	 * drawBubble shows them.
	 */
	private int selectedValue;
	private String selectedTime = "";

	/**
	 * leftMargin leaves room for the Y labels and bottomMargin for the hour labels; both come from
	 * updateScale.
	 */
	private float leftMargin, bottomMargin;

	/**
	 * Fractional hour (13.5 for 13:30) mapped to reading; the TreeMap keeps keys ascending, which
	 * the line path and touch snapping rely on.
	 */
	private TreeMap<Float, Integer> dataMap = new TreeMap<>(); // 血氧数据
	/**
	 * Parallel lists, index for index, rebuilt by drawLineChart on every draw; onTouchEvent
	 * ignores them when their sizes differ.
	 */
	private List<Float> xPositions = new LinkedList<>(); // 实时记录，每个区域的X坐标
	private List<Float> dataKeys = new LinkedList<>(); // 实时记录，每个区域的时间

	// 动画效果参数
	private float animatedX;

	// 比例参数
	private float scaleY = 0, scaleX = 0;

	/**
	 * -1000 lies left of any plot area, so the range check in onDraw fails and no bubble is drawn.
	 */
	private float touchX = -1000; // 触摸点x坐标

	/**
	 * Gates the bubble in onDraw; only setConsumeEvent sets it true.
	 */
	private boolean consumeEvent = false; // 用户是否在使用触摸事件

	public BloodOxygenLineView(Context context) {
		super(context);
		this.context = context;
	}

	public BloodOxygenLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BloodOxygenLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Null or empty input is logged and ignored, so the previous readings stay on screen;
	 * otherwise dataMap is replaced by a copy of the input.
	 */
	public void setMapBloodoxygenData(Map<Float, Integer> data) {
		// 数据参数合法性判断
		if (data == null || data.size() < 1) {
			Log.e(logTag, "传过来的血氧数据为空！");
			return;
		}
		dataMap.clear();
		dataMap.putAll(data);
		// 处理只有一个数据节点的数据时
		if(dataMap.size() == 1){
			// A single reading has no range to animate because firstKey equals lastKey, so it is
			// drawn at once.
			invalidate();
		}else {
			// 开启动画
			startAnimation();
		}
	}

	/**
	 * Redraws at once so the bubble appears or disappears with the flag.
	 */
	public void setConsumeEvent(boolean value) {
		consumeEvent = value;
		invalidate();
	}

	/**
	 * 重写onDraw方法，主要是绘制图表上的数据和一些修饰的小细节
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		float left;
		float right;
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		// 更新绘制过程中的比例参数
		updateScale(viewWidth, viewHeight);
		// Zero padding falls back to 60 and 80 design units, using the scale of this draw.
		if (getPaddingLeft() == 0) {
			left = 60 * scaleX;
		} else {
			left = getPaddingLeft();
		}

		if (getPaddingRight() == 0) {
			right = 80 * scaleX;
		} else {
			right = getPaddingRight();
		}
		// Top and bottom padding are used as given, with no design-unit fallback.
		int top = getPaddingTop();
		int bottom = getPaddingBottom();
		// 绘制图表上Y轴的数字
		drawYAxisLabels(canvas, left, top + chartTopOffset, left + leftMargin, viewHeight - bottom - bottomMargin);
		// 绘制X轴上的数据
		drawXAxis(canvas, left + leftMargin, viewHeight - bottom - bottomMargin, viewWidth - right, viewHeight - bottom);
		// 绘制折线图表
		drawLineChart(canvas, left + leftMargin, top + chartTopOffset, viewWidth - right, viewHeight - bottom - bottomMargin);

		// touchX is already snapped to a reading's x, so this check fails only for the -1000
		// sentinel or a point outside the plot; the bubble is centred on touchX and fills the
		// strip above the plot.
		if (touchX >= leftMargin + left && touchX <= viewWidth - right && consumeEvent) { // 用户正在选择时显示气泡和竖线
			drawBubble(canvas, touchX - bubbleWidth / 2, top, touchX + bubbleWidth / 2, top + chartTopOffset);
			drawVerticalLine(canvas, touchX, top + chartTopOffset, viewHeight - bottom - bottomMargin);
		} else {
			drawHint(canvas, left, top, viewWidth - right, top + chartTopOffset);
		}
	}

	/**
	 * 绘制图表上Y轴的数字
	 */
	private void drawYAxisLabels(Canvas canvas, float left, float top, float right, float bottom) {
		//初始化文本画笔
		textPaint.reset();
		// Text size is 20 design units at the mean of both scales; for a 1480 by 800 view, m is 2
		// and the size is 40.
		float m = (scaleY + scaleX) / 2;
		float textSize = m * 20;
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.parseColor("#CCFFFFFF"));
		textPaint.setAntiAlias(true);
		//设置y轴标签
		int yValue = 70;
		//获取文本全局属性
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		//计算文本的中间锚点的值
		float lineMiddleValue = (fm.top + fm.bottom) / 2;
		//设置y轴的中间点的值
		float x = (right + left) / 2;
		// The text offset is folded into the span just as drawLineChart does, so each of the 4
		// steps equals 10 reading units. If bottom - top + lineMiddleValue is 280, interval is 70
		// and the chart's unit is 7, so the 70 label and a reading of 70 both centre 70 above
		// bottom.
		float interval = (float)(bottom - top + lineMiddleValue)/(float)4;
		for (int i=1;i<=4;i++){
			// Subtracting lineMiddleValue from the baseline centres each label vertically on its
			// step.
			canvas.drawText("" + yValue, x, (bottom - lineMiddleValue) - i*interval, textPaint);
			yValue += 10;
		}
		//reset画笔
		textPaint.reset();
	}

	/**
	 * 绘制X轴上的数据
	 */

	private void drawXAxis(Canvas canvas, float left, float top, float right, float bottom) {
		textPaint.reset();
		paint.reset();
		//设置X轴文本画笔
		float m = (scaleY + scaleX) / 2;
		float TEXT_SIZE_TIME = m * 20;
		textPaint.setTextSize(TEXT_SIZE_TIME);
		textPaint.setColor(Color.parseColor("#CCFFFFFF"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		//设置X轴画笔
		paint.setColor(Color.parseColor("#CCFFFFFF"));
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		//获取文本全局属性
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float lineMiddleValue = (fm.top + fm.bottom) / 2;
		//获取基准半径
		float mC = (scaleX + scaleY)/2;
		// The plot is inset by one dot radius on each side and split into 24 steps; hour h sits at
		// h*interval + left + circleR, the same mapping drawLineChart uses for readings.
		float circleR = mC * 3;
		//获取X轴间隔
		float interval = (right - left - 2*circleR)/(float)24;
		//绘制文本
		float levelText;
		//绘制X轴的数字
		for(int i=1;i<=24;i++){
			levelText = interval*i + left + circleR;
			// Hours 5, 10, 15 and 20 get a label, the hour plus the heart_rate_hour string, and a
			// dot of twice the radius; the other 20 hours get a plain dot.
			if (i % 5 == 0){
				canvas.drawText(i + context.getString(R.string.heart_rate_hour), levelText, bottom + lineMiddleValue, textPaint);
				canvas.drawCircle(interval*i + left + circleR, top, circleR * 2, paint);
			}else {
				canvas.drawCircle(interval*i + left + circleR, top, circleR, paint);
			}
		}
		//reset画笔
		textPaint.reset();
		paint.reset();
	}

	/**
	 * 绘制自定义折线图表
	 */
	private void drawLineChart(Canvas canvas, float left, float top, float right, float bottom) {
		//初始化文本和画笔
		textPaint.reset();
		paint.reset();
		float m = (scaleY + scaleX) /2;
		float TEXT_SIZE_TIME = m * 20;
		textPaint.setTextSize(TEXT_SIZE_TIME);
		//画图基本参数
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float lineMiddleValue = (fm.top + fm.bottom) / 2;
		float mC = (scaleX + scaleY)/2;
		float circleR = mC * 3;
		float interval = (right - left - 2*circleR)/(float)24;
		float unitHeight = bottom - top;
		// Pixels per reading unit: a reading r plots at bottom - (r - 60)*sum, so 60 sits on the
		// bottom edge and 100 sits 40 units up.
		float sum = (float)(unitHeight + lineMiddleValue)/(float)40;	// 单位高度
		//绘画小点
		float circleRadius = 5*(scaleX+scaleY)/2;
		//画线条
		//画一条水平向右的线
		paint.setColor(Color.parseColor("#F48336"));
		paint.setAntiAlias(true);
		paint.setStrokeWidth((scaleX + scaleY)/2);
		// The reference line sits 35 units up, at the height where a reading of 95 plots.
		canvas.drawLines(new float[]{left, bottom - 35*sum, right, bottom - 35*sum}, paint);
		//绘画血氧的曲线
		if (dataMap == null || dataMap.size() < 1){
			//不处理
		}else if(dataMap.size() == 1){
			//画出第一个点就可以
			paint.reset();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			// A lone reading is also recorded in the touch lists, so a touch snaps to it from
			// anywhere in the plot.
			Float time = dataMap.firstKey();
			float levelText = time*interval + left + circleR;
			xPositions.clear();
			dataKeys.clear();
			xPositions.add(levelText);
			dataKeys.add(time);
			canvas.drawCircle(levelText, bottom - (dataMap.get(time) - 60)*sum, circleR, paint);
			paint.reset();
		}else {
			paint.reset();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			//获取第一个点
			float value = dataMap.firstKey();
			Path path = new Path();
			xPositions.clear();
			dataKeys.clear();
			int max = 0;
			// Keys come in ascending order, so the path runs left to right.
			for(Float time : dataMap.keySet()){
				float levelText = time*interval + left + circleR;
				// Recorded before the animation check, so during the sweep the touch lists also
				// hold the first key not yet drawn.
				xPositions.add(levelText);
				dataKeys.add(time);
				//处理动画
				if(time > animatedX){
					// animatedX starts at 0; with animatedX at 9.2, readings at 8 and 9 are drawn
					// and the key 10 ends the loop.
					break;
				}
				// Reading dots are 5 units of mean scale, larger than the 3-unit circleR used for
				// axis dots and for a lone reading.
				canvas.drawCircle(levelText, bottom - (dataMap.get(time) - 60)*sum, circleRadius, paint);
				if (time == value){
					path.moveTo(levelText, bottom - (dataMap.get(time) - 60)*sum);
				}else {
					path.lineTo(levelText, bottom - (dataMap.get(time) - 60)*sum);
				}
				// Highest drawn reading, which sets where the fill gradient starts.
				max = max < dataMap.get(time) ? dataMap.get(time) : max;
			}
			//画线
			paint.reset();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			// The data line is twice the mean scale thick; the reference line is once.
			paint.setStrokeWidth(scaleX + scaleY);
			paint.setAntiAlias(true);
			canvas.drawPath(path, paint);
			//画填充
			path.lineTo(animatedX*interval + left + circleR, bottom);
			// After the drop from the sweep position to the bottom, this returns to the first
			// reading's x, and close finishes the area under the drawn part of the line.
			path.lineTo(value*interval + left + circleR, bottom);
			path.close();
			int[] colors = new int[]{Color.argb(0x99, 255, 255, 255), Color.argb(0x00, 255, 255, 255)};
			// Runs from 60% white at the highest reading's height to transparent at the bottom,
			// with CLAMP holding the end colours beyond that range.
			LinearGradient mLinearGradient = new LinearGradient(0, bottom - (max - 60)*sum, 0, bottom, colors, null, Shader.TileMode.CLAMP);
			paint.setStyle(Paint.Style.FILL);
			paint.setShader(mLinearGradient);
			canvas.drawPath(path, paint);
			//相关画笔清空
			paint.reset();
			textPaint.reset();
		}
	}

	/**
	 * 绘制自定义气泡
	 */
	private void drawBubble(Canvas canvas, float left, float top, float right, float bottom) {
		//初始化画笔
		textPaint.reset();
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		//气泡画笔
		float radius = (bottom - top) / 2;
		// Pill shape: each end cap is a half circle whose radius is half the bubble height.
		RectF leftArc = new RectF((int)left, (int)top, (int)(left + 2*radius), (int)bottom);
		RectF rightArc = new RectF((int)(right - 2*radius), (int)top, (int)right, (int)bottom);
		Path path = new Path();
		path.moveTo(left + radius, bottom);
		// In canvas angles 90 is straight down, so this traces the left cap from the bottom point
		// up to the top; the right cap below goes from -90 (top) to the bottom, and close joins
		// the bottom edge.
		path.arcTo(leftArc, 90, 180);
		path.lineTo(right - radius, top);
		path.arcTo(rightArc, -90, 180);
		path.close();
		canvas.drawPath(path, paint);
		//气泡内画笔
		float m = (scaleY + scaleX) /2;
		float TEXT_SIZE_FIRST = m * 32;
		textPaint.setColor(Color.parseColor("#FD8143"));
		textPaint.setTextSize(TEXT_SIZE_FIRST);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);
		//获取文本全局属性
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float lineMiddleValue = (fm.top + fm.bottom) / 2;
		//获取选中锚点和显示的间距
		float seletTime = 12*scaleX;
		//数值文本宽度
		float selfLength = textPaint.measureText(selectedValue + "");
		//数值
		canvas.drawText(selectedValue + "", left + seletTime, (bottom + top)/2 - lineMiddleValue, textPaint);
		// The value's width was measured at the 32-unit size before this switch, so the smaller
		// "%" starts right after the digits.
		float TEXT_SIZE_TIME = m * 20;
		textPaint.setTextSize(TEXT_SIZE_TIME);
		canvas.drawText("%", left + seletTime + selfLength, (bottom + top)/2 - lineMiddleValue, textPaint);
		//初始化画笔
		textPaint.reset();
		textPaint.setColor(Color.parseColor("#FD8143"));
		textPaint.setAntiAlias(true);
		float TEXT_SIZE_SECOND = m * 20;
		textPaint.setTextSize(TEXT_SIZE_SECOND);
		//date全局属性
		Paint.FontMetrics fmSecond = textPaint.getFontMetrics();
		float lineMiddleValueSecond = (fmSecond.top + fmSecond.bottom) / 2;
		textPaint.setTextAlign(Paint.Align.RIGHT);
		// The time is right-aligned 12 units in from the bubble's right end, mirroring the value's
		// left inset.
		canvas.drawText(selectedTime, right - seletTime, (bottom + top)/2 - lineMiddleValueSecond, textPaint);
		textPaint.reset();
		paint.reset();
	}

	/**
	 * 绘制默认的操作提示
	 */
	private void drawHint(Canvas canvas, float left, float top, float right, float bottom) {

		//画笔初始化
		textPaint.reset();
		// The hint is drawn in 40% white, centred in the same strip above the plot that the bubble
		// uses.
		textPaint.setColor(Color.parseColor("#66FFFFFF"));
		textPaint.setAntiAlias(true);
		float m = (scaleY + scaleX) / 2;
		float textSize = m * 20;
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		//获取文本全局属性
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float lineMiddleValue = (fm.top + fm.bottom) / 2;
		//绘制文本
		canvas.drawText(context.getString(R.string.slide_it_and_check), (left + right) / 2, (top + bottom) / 2 - lineMiddleValue, textPaint);
		textPaint.reset();
	}

	/**
	 * 绘制竖线
	 */
	private void drawVerticalLine(Canvas canvas, float x, float startY, float stopY) {
		//复位画笔
		paint.reset();
		paint.setStrokeWidth(2 * scaleX);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		canvas.drawLine(x, startY, x, stopY, paint);
		paint.reset();
	}

	// ***********************自定义方法区*****************************
	private void updateScale(float viewWidth, float viewHeight) {
		// Maps the 740 by 400 design grid onto the view; a 370 by 200 view gives both scales 0.5,
		// chartTopOffset 25, leftMargin 20 and bubbleWidth 70.
		scaleY = viewHeight / 400;
		chartTopOffset = 50 * scaleY;
		scaleX = viewWidth / 740;
		leftMargin = 40 * scaleX;
		bottomMargin = 33 * scaleY;
		bubbleWidth = 140 * scaleX;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int mWidth;
		int mHeight;
		// An AT_MOST dimension becomes 600 wide or 400 high in pixels, regardless of the offered
		// maximum; EXACTLY and UNSPECIFIED keep what super.onMeasure set.
		if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {

			mWidth = 600;
			mHeight = 400;
			setMeasuredDimension(mWidth, mHeight);
		} else if (widthMode == MeasureSpec.AT_MOST) {

			mWidth = 600;
			mHeight = heightSize;
			setMeasuredDimension(mWidth, mHeight);
		} else if (heightMode == MeasureSpec.AT_MOST) {

			mWidth = widthSize;
			mHeight = 400;
			setMeasuredDimension(mWidth, mHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//判断用户提示的操作
		switch (event.getAction()){
			// DOWN falls through so a tap snaps the same way a drag does.
			case MotionEvent.ACTION_DOWN:
				//不需要break
			case MotionEvent.ACTION_MOVE:
				//开始判断用户滑动的刻度
				int size = xPositions.size();
				//验证数据的合法性
				if (size < 1 || dataKeys.size() < 1 || xPositions.size() != dataKeys.size()){
					// The lists come from the last draw; while they are empty the touch is ignored
					// and touchX keeps its value.
					Log.e(logTag, "error data!");
					break;
				}
				float actionEventX = event.getX();
				float min = xPositions.get(0);
				float max = xPositions.get(size - 1);
				// A touch left of the first reading clamps to it, and one right of the last clamps
				// to the last.
				if (actionEventX <= min){
					touchX = min;
					float value = dataKeys.get(0);
					// The fraction of the hour becomes zero-padded minutes: 8.05 gives round(3.0)
					// = 3 and "8:03", and 12.5 gives "12:30".
					int minite = Math.round((value - (int)value) * 60);
					selectedTime = ""
							+ ((int) value)+ ":"
							+ (minite >= 10 ? minite
							: ("0" + minite));
					// dataKeys holds the same Float keys as dataMap, so this lookup finds the
					// reading.
					selectedValue = dataMap.get(value);
					break;
				}
				if (actionEventX >= max){
					touchX = max;
					float value = dataKeys.get(size - 1);
					int minite = Math.round((value - (int)value) * 60);
					selectedTime = ""
							+ ((int) value)+ ":"
							+ (minite >= 10 ? minite
							: ("0" + minite));
					selectedValue = dataMap.get(value);
					break;
				}
				for (int i=0;i<size - 1;i++){
					Float value1 = xPositions.get(i);
					Float value2 = xPositions.get(i + 1);
					// Between two neighbours the nearer one wins; an exact midpoint goes to the
					// left one because of <=.
					if (actionEventX >= value1 && actionEventX <= value2){
						if (Math.abs(actionEventX - value1) <= Math.abs(actionEventX - value2)){
							touchX = value1;
							float value = dataKeys.get(i);
							int minite = Math.round((value - (int)value) * 60);
							selectedTime = ""
									+ ((int) value)+ ":"
									+ (minite >= 10 ? minite
									: ("0" + minite));
							selectedValue = dataMap.get(value);
						}else {
							touchX = value2;
							float value = dataKeys.get(i + 1);
							int minite = Math.round((value - (int)value) * 60);
							selectedTime = ""
									+ ((int) value)+ ":"
									+ (minite >= 10 ? minite
									: ("0" + minite));
							selectedValue = dataMap.get(value);
						}
						break;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// Lifting the finger hides the bubble until setConsumeEvent(true) is called
				// again.
				touchX = -1000;
				consumeEvent = false;
				break;
		}
		//刷新界面
		invalidate();
		return super.onTouchEvent(event);
	}

	/**
	 * 开启动画
	 */
	private void startAnimation(){
		// Sweeps from the first to the last hour at 100 ms per reading, so 12 readings take 1200
		// ms.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(dataMap.firstKey(),dataMap.lastKey());
		long time = (long) (0.1 * dataMap.size()*1000);
		valueAnimator.setDuration(time);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each tick stores the new upper hour and redraws, so drawLineChart extends the
				// line step by step.
				animatedX = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		valueAnimator.start();
	}
}
