/*
 * Draws a scrollable one-month calendar card and lets the user tap a day or swipe sideways to
 * change month. All sizes are given in a 660x670 design space and rescaled on each onDraw. Each
 * draw paints the previous, shown and next month side by side, shifted by the live drag offset
 * scrollX, and rebuilds the dayCells hit list that onTouchEvent tests taps against. On release, a
 * drag either snaps back, switches month at once, or animates the rest of the way before
 * switchMonth moves currentMonth, pageOffset and the view scroll by one page. Days between minDate
 * and maxDate are recorded as tappable; the others are drawn grey.
 */
package com.garbebex.sharkey.main.activity.calendar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.garbebex.sharkeyII.R;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DateView extends View {
    private final String tag = "HeartRateLine";
    private Paint paint = new Paint();
    private TextPaint textPaint = new TextPaint();
    private float widthScale;   //宽度比例，实际宽度 = scale * 660
    private float heightScale;  //高度比例，实际高度 = scale * 670
    private int circleColor = Color.parseColor("#FE698D");//日期选中圆圈的颜色
    /**
     * Ease-out curve f(t) = (t-1)^5 + 1: f(0)=0, f(0.5)=0.96875, f(1)=1, so most of the motion
     * happens early and the end is slow.
     */
    private static final Interpolator decelerateInterpolator =
            new Interpolator() {
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1;
                }
            };

    private Context context;
    /**
     * Total displacement from the touch-down point, not a per-event delta; positive means the
     * finger moved right, which reveals the previous month.
     */
    private float scrollX;      //手指滑动距离
    private float flingVelocity;//手指滑动速度
    /**
     * The view is scrolled by pageOffset * width in switchMonth, so every drawn x and every touch
     * x adds pageOffset * getWidth() to stay in the same content coordinates.
     */
    private int pageOffset;    //页数的偏移，每翻一页加1或减1

    private GestureDetector gestureDetector;
    private Calendar currentMonth = Calendar.getInstance();//当前月份
    private Calendar minDate = Calendar.getInstance();     //最小选择日期
    private Calendar maxDate = Calendar.getInstance();     //最大选择日期
    private Calendar selectCalendar = Calendar.getInstance();//当前选中日期
    /**
     * Rebuilt during drawing, so taps are only matched against positions from the most recent
     * onDraw.
     */
    private List<DayCell> dayCells = new LinkedList<>();   //所有可点击的日期事件
    /**
     * Set only in onDraw, in content coordinates (already shifted by pageOffset * width);
     * onTouchEvent reads it, so touches rely on a draw having run first.
     */
    private Rect dateBounds;               //记录日期所在的区域，方便手势改月份
    /**
     * Set on each ACTION_DOWN inside the date area: true when the touch landed on a tappable day,
     * false otherwise.
     */
    private boolean daySelected = false;

    public DateView(Context context) {
        super(context);
        // Both callbacks store the total displacement from the down event and request a redraw;
        // onFling also keeps the velocity that ACTION_UP uses to time the settle animation.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollX = e2.getX() - e1.getX();//手指移动部分绘制每个月的时候有加上和减去scrollX
                invalidate(dateBounds);         //只重绘看得到的那个月
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrollX = e2.getX() - e1.getX();
                flingVelocity = velocityX;
                invalidate(dateBounds);
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        this.context = context;
    }

    /**
     * Constructor used when the view is inflated from a layout; gesture handling matches the
     * single-argument constructor.
     */
    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollX = e2.getX() - e1.getX();//手指移动部分绘制每个月的时候有加上和减去scrollX
                invalidate(dateBounds);         //只重绘看得到的那个月
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrollX = e2.getX() - e1.getX();
                flingVelocity = velocityX;
                invalidate(dateBounds);
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        this.context = context;
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollX = e2.getX() - e1.getX();//手指移动部分绘制每个月的时候有加上和减去scrollX
                invalidate(dateBounds);         //只重绘看得到的那个月
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrollX = e2.getX() - e1.getX();
                flingVelocity = velocityX;
                invalidate(dateBounds);
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        this.context = context;
    }

    /**
     * 是否被点选
     * */
    public boolean hasDaySelected() {
        return daySelected;
    }

    /**
     * 设置当前日期
     * */
    public void setNowDate(Date date) {
        // Upper bound of the tappable range; days after it are greyed. Takes effect on the next
        // draw, as no invalidate is issued here.
        maxDate.setTime(date);
    }

    /**
     * 设置手表和手机绑定日期
     * */
    public void setBindDate(Date date) {
        // Lower bound of the tappable range; days before it are greyed.
        minDate.setTime(date);
    }

    /**
     * 设置选中日期
     * */
    public void setSelectDate(Date date) {
        // Also moves the displayed month to the one holding the selected date.
        currentMonth.setTime(date);
        selectCalendar.setTime(date);
    }

    /**
     * 获取当前选中日期
     * */
    public Date getSelectDate() {
        return selectCalendar.getTime();
    }

    /**
     * 设置日期选中圆的颜色
     * */
    public void setCircleColor(int color) {
        // Colour of the ring around tappable days and of the filled circle behind the selected
        // day.
        circleColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        float width = getWidth();
        float height = getHeight();

        // Must run before the draw helpers, which all read widthScale and heightScale.
        updateScale(width, height);       //更新画图的比例

        // Shifting by pageOffset * width cancels the view scroll set in switchMonth, so the card
        // lands in the visible area.
        drawBackground(canvas, paddingLeft + pageOffset * width,
                paddingTop, width - paddingRight + pageOffset * width, height - paddingBottom);
        // Header band spans design y 0..88; weekdays follow at 118..142 and the day grid at 172
        // down to 30 units above the bottom.
        drawHeader(canvas, paddingLeft + pageOffset * width,
                paddingTop, width - paddingRight + pageOffset * width, paddingTop + 88 * heightScale);  //头部绘制
        drawWeekdays(canvas, paddingLeft + pageOffset * width,
                paddingTop + 118.f * heightScale, width - paddingRight + pageOffset * width, paddingTop + 142 * heightScale);  //星期绘制
        drawMonths(canvas, paddingLeft + pageOffset * width,
                paddingTop + 172 * heightScale, width - paddingRight + pageOffset * width, height - paddingBottom - 30 * heightScale);  //月份绘制：前后共3个月份
        // Tap and drag area starts just under the weekday labels (design y 142) and reaches the
        // bottom padding.
        dateBounds = new Rect((int)(paddingLeft + pageOffset * width),
                (int)(paddingTop + 142 * heightScale),
                (int)(width - paddingRight + pageOffset * width),
                (int)(height - paddingBottom));
    }

    // 有用：头部的日期
    private void drawHeader(Canvas canvas, float left, float top, float right, float bottom) {
        textPaint.reset();
        paint.reset();
        textPaint.setColor(Color.parseColor("#333333"));//头部日期文字颜色
        textPaint.setAntiAlias(true);
        // Design size 32 scaled by the mean of both scales; at 660x670 the scales are 1 and the
        // text is 32 px.
        float textSize = 32 * 0.5f * (heightScale + widthScale);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int year = currentMonth.get(Calendar.YEAR);
        int month = currentMonth.get(Calendar.MONTH) + 1;
        String date;
        // Zero-pads the month, so month 3 shows as "03" after the year and a dot.
        if (month < 10) {
            date = year + "." + "0" + month;
        } else {
            date = year + "." + month;
        }
        float centreX = (left + right) / 2;//中心
        float centreY = (top + bottom) / 2;
        float dateWidth = textPaint.measureText(date);//文字宽
        Paint.FontMetrics metrics = textPaint.getFontMetrics();//文字高度

        // FontMetrics top is negative and bottom positive, so subtracting their mean from centreY
        // puts the glyph box's middle on the band's centre line.
        canvas.drawText(date, centreX, centreY - (metrics.bottom + metrics.top) / 2, textPaint);//文字绘制，自己计算还能避免绘制到外面

        //绘制左右箭头
        float arrowHeight = 40 * heightScale;//引入箭头不能随随意缩放，自身的宽高也要改
        float arrowWidth = 40 * widthScale;
        float margin = 80 * widthScale;
        // Arrows sit 80 design units outside each edge of the measured date text, so they follow
        // the text width.
        Rect leftArrow = new Rect((int)(centreX - dateWidth / 2 - margin - arrowWidth),
                (int)(centreY - arrowHeight / 2),
                (int)(centreX - dateWidth / 2 - margin),
                (int)(centreY + arrowHeight / 2));
        Rect rightArrow = new Rect((int)(centreX + dateWidth / 2 + margin),
                (int)(centreY - arrowHeight / 2),
                (int)(centreX + dateWidth / 2 + margin + arrowWidth),
                (int)(centreY + arrowHeight / 2));

        // Bitmaps are decoded for this draw and recycled right after being drawn.
        Bitmap leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.left_arrow_big);
        Bitmap rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.right_arrow_big);
        canvas.drawBitmap(leftBitmap, null, leftArrow, paint);
        canvas.drawBitmap(rightBitmap, null, rightArrow, paint);
        leftBitmap.recycle();
        rightBitmap.recycle();

        paint.setColor(Color.parseColor("#F5F6FA"));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2 * heightScale);
        // Separator line along the bottom edge of the header band.
        canvas.drawLine(left, bottom, right, bottom, paint); //画出分隔线

        textPaint.reset();
        paint.reset();
    }

    // 有用：绘制星期“日~六”
    private void drawWeekdays(Canvas canvas, float left, float top, float right, float bottom) {
        textPaint.reset();
        float leftMargin = 30 * widthScale;//左右间隔
        float rightMargin = 30 * widthScale;
        float circleR = 66 * 0.5f * (heightScale + widthScale);//绘制时文字所在框比日期选中圆要大
        // Same column grid as drawMonth so labels line up with day circles: at design width 660,
        // interval = (660 - 30 - 30 - 132) / 6 = 78.
        float interval = (right - left - leftMargin - rightMargin - 2 * circleR) / 6;
        float textSize = 24 * 0.5f * (heightScale + widthScale);
        String week[] = {
                context.getString(R.string.all_abbreviation_sunday),
                context.getString(R.string.all_abbreviation_monday),
                context.getString(R.string.all_abbreviation_tuesday),
                context.getString(R.string.all_abbreviation_wednesday),
                context.getString(R.string.all_abbreviation_thursday),
                context.getString(R.string.all_abbreviation_friday),
                context.getString(R.string.all_abbreviation_saturday),
        };
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        //文字居中，固定好中间位置，看看文字在不在中间即可
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float centreY = (fontMetrics.bottom + fontMetrics.top) / 2;
        for (int i=0; i<week.length; ++i) {
            // Baseline is the band bottom plus the font's mean of top and bottom, placing the
            // labels relative to that bottom edge.
            canvas.drawText(week[i], left + leftMargin + circleR + i * interval, bottom + centreY, textPaint);//文字中间就在绘制点下面
        }
        textPaint.reset();
    }

    // 有用：绘制日期
    private void drawMonths(Canvas canvas, float left, float top, float right, float bottom) {
        float width = right - left;
        // Pages -1, 0 and +1 are laid out one width apart, so dragging by scrollX slides the
        // neighbour month into view.
        for (int i=-1; i<2; i++) { //绘制三个月：按照宽度偏移来绘制
            Calendar calendar = Calendar.getInstance();
            // Copies the shown month's time, including its time of day, which later day
            // comparisons depend on.
            calendar.setTime(currentMonth.getTime());
            calendar.add(Calendar.MONTH, i);
            // Set to day 1 so drawMonth reads the weekday the month starts on.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            drawMonth(canvas, scrollX + left + i * width,
                    top, scrollX + right + i * width, bottom, calendar);
        }
    }

    // 有用：绘制每一个月
    private void drawMonth(Canvas canvas, float left, float top, float right, float bottom, Calendar calendar) {
        paint.reset();
        textPaint.reset();
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//一个月天数
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), matching the Sunday-first weekday labels.
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK);            //一月第一天
        int nWeek;
        // Cells needed = days + leading blanks; e.g. 31 days starting Friday (6) gives 36 cells,
        // 36 / 7 = 5 remainder 1, so 6 rows; 28 days starting Sunday gives exactly 4 rows.
        if ((maxDay + firstDay - 1)%7 ==0) {
            nWeek = (maxDay + firstDay - 1) / 7;
        } else {
            nWeek = (maxDay + firstDay - 1) / 7 + 1;
        }
        float leftMargin = 30 * widthScale;
        float rightMargin = 30 * widthScale;
        float innerCriceR = 50 * 0.5f * (heightScale + widthScale);
        float circleR = 66 * 0.5f * (heightScale + widthScale);
        float circleWidth = 4 * 0.5f * (heightScale + widthScale);
        float xInterval = (right - left - leftMargin - rightMargin - 2 * circleR) / 6;
        // Spreads rows so the first centre is at top + r and the last at bottom - r; nWeek is at
        // least 4 here, so the divisor is never zero.
        float ytInterval = (bottom - top - 2 * circleR) / (nWeek - 1); //第一个和最后一个不在边界上
        float textSize = 24 * 0.5f * (heightScale + widthScale);

        int dateMonth = calendar.get(Calendar.MONTH);             //绘制的这个月
        // Only the month field is compared, which tells the shown page apart from its two
        // neighbours.
        int currentMonth1 = currentMonth.get(Calendar.MONTH);     //当前的这个月

        //圆形背景
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleWidth);
        paint.setColor(circleColor);
        paint.setAntiAlias(true);
        // 日期文字
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        //固定中心位置，设置绘制文字的话 中间需要下移一半文字高度位置
        float centreY = (textPaint.getFontMetrics().bottom + textPaint.getFontMetrics().top) / 2;

        /*
         * 一排七个日期，行数不定，所以从某个激活了的数值开始排
         * (left, top)为左上顶点坐标
         * */
        int value = 1 - firstDay;
        if (dateMonth == currentMonth1) {//绘制当前页面的日期
            // Emptied only when the shown month is drawn, discarding cells added for the previous
            // page and by earlier draws; the next page is drawn afterwards and its cells are
            // appended.
            dayCells.clear();
        }
        for (int i=0; i<nWeek; ++i) {
            for (int j=0; j<7; ++j) {
                ++value;
                // Leading and trailing blank cells draw nothing.
                if (value <= 0 || value > maxDay) {
                    continue;
                }
                textPaint.setColor(Color.BLACK);//绘制日期文字
                paint.setColor(circleColor);     //绘制日期背景
                calendar.set(Calendar.DAY_OF_MONTH, value);
                // Calendar.compareTo compares full time values, so the time of day carried from
                // currentMonth counts against minDate and maxDate.
                if (calendar.compareTo(minDate) >= 0 && calendar.compareTo(maxDate) <= 0) {
                    //绑定日期与当前日期之间的日期才能点击
                    dayCells.add(new DayCell(left + leftMargin + circleR + j * xInterval,
                            top + circleR + i * ytInterval,
                            calendar.getTime()));
                } else {
                    textPaint.setColor(Color.parseColor("#E5E5E5"));
                    paint.setColor(Color.parseColor("#E5E5E5"));
                }
                /*
                 * 参数1：中心坐标的x
                 * 参数2：中心坐标的y
                 * 参数3：圆的半径
                 * 参数4：使用的Paint对象
                 * */
                canvas.drawCircle(left + leftMargin + circleR + j * xInterval,
                        top + circleR + i * ytInterval, circleR, paint);
                // Exact time match against the selection; the fill is drawn and then the paint
                // goes back to STROKE for the next cell.
                if (calendar.compareTo(selectCalendar) == 0) {//选中了某个日期
                    paint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(Color.WHITE);
                    canvas.drawCircle(left + leftMargin + circleR + j * xInterval,
                            top + circleR + i * ytInterval, innerCriceR, paint);
                    paint.setStyle(Paint.Style.STROKE);
                }

                String text;    //绘制日期
                if (value < 10) {
                    text = "0" + value;
                } else {
                    text = value + "";
                }
                // Baseline below the circle centre by half the text height, so the digits sit
                // centred in the circle.
                float textPti = top + circleR + i * ytInterval - centreY;
                canvas.drawText(text, left + leftMargin + circleR + j * xInterval, textPti, textPaint);
                textPaint.setColor(Color.BLACK);
            }
        }

        textPaint.reset();
        paint.reset();
    }

    // 更新绘制比例
    private void updateScale(float width, float height) {
        // E.g. a view 330 px wide gives widthScale 0.5.
        heightScale = height / 670.f;
        widthScale = width / 660.f;
    }

    private void drawBackground(Canvas canvas, float left, float top, float right, float bottom) {
        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        float radius = 30 * 0.5f * (heightScale + widthScale);
        // Rounded rectangle: straight edges joined by four 90-degree arcs, each inside a 2r square
        // at a corner, going clockwise from the top-left.
        Path path = new Path();
        path.moveTo(left, radius);//左上圆角
        path.arcTo(new RectF(left, top, left+2*radius, top+2*radius), 180, 90);
        path.lineTo(right - radius, top); //右上圆角
        path.arcTo(new RectF(right - 2*radius, top, right, top+2*radius), -90, 90);
        path.lineTo(right, bottom - radius);//右下圆角
        path.arcTo(new RectF(right - 2*radius, bottom - 2*radius, right, bottom), 0, 90);
        path.lineTo(left + radius, bottom); //左下圆角
        path.arcTo(new RectF(left, bottom - 2*radius, left + 2*radius, bottom), 90, 90);
        path.close();// 闭和圆角
        canvas.drawPath(path, paint);
        paint.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content falls back to the 660x670 design size in raw pixels; when neither mode is
        // AT_MOST, the size from super.onMeasure stands.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(660, 670);//最好传入占已知数值
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(660, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 670);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        // Runs first so scrollX already reflects this event before the cases below use it.
        gestureDetector.onTouchEvent(event);//手势检测，判断是否手指滑动
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Converts the view-local x into the content coordinates dateBounds and dayCells
                // use.
                boolean beyondLeft = event.getX() + pageOffset * getWidth() < dateBounds.left;  //日期栏左边缘
                boolean beyondRight = event.getX() + pageOffset * getWidth() > dateBounds.right; //日期栏右边缘
                boolean beyondTop = event.getY() < dateBounds.top;                      // 日期栏上边缘
                boolean beyondBottom = event.getY() > dateBounds.bottom;                   // 日期栏下边缘
                if (!(beyondLeft || beyondRight || beyondTop || beyondBottom)) {
                    // A tap only counts while no drag offset is pending.
                    if (scrollX == 0) {//手指静止才能点选
                        float x = event.getX() + pageOffset * getWidth();//这个是日期栏左上定点坐标 加上每个日期距左上坐标就可推算
                        float y = event.getY();
                        float r = 66 * 0.5f * (heightScale + widthScale);
                        //计算比较日期选中圆的半径
                        for (int i=0; i<dayCells.size(); ++i) {
                            // Hit if within the outer circle radius (66 design units) of a cell
                            // centre, compared as squared distances.
                            if (dayCells.get(i).distanceSquared(x, y) <= r * r) {
                                selectCalendar.setTime(dayCells.get(i).date);
                                invalidate(dateBounds);
                                daySelected = true;
                                // Base View handling begins the press, so the matching ACTION_UP
                                // can deliver the click listener's onClick.
                                return super.onTouchEvent(event);
                            }
                        }
                    }
                    daySelected = false;
                    consumed = true;
                }
                // False outside the date area, so the rest of that gesture is not delivered here;
                // true inside keeps the drag events coming.
                return consumed;
            case MotionEvent.ACTION_UP:
                float width = dateBounds.right - dateBounds.left;
                // At width 660, a drag up to about 94 px snaps back and one of about 566 px or
                // more switches at once; consumed stays false, so base handling still runs for
                // this event.
                if (Math.abs(scrollX) <= width / 7) {//滑动太少，恢复位置
                    scrollX -= scrollX;
                    invalidate();
                } else if (Math.abs(scrollX) >= 6 * width / 7) {//不能进过快，否则会越过一个月
                    // Doubling keeps the sign, which is all switchMonth reads to pick the
                    // direction.
                    scrollX += scrollX;
                    switchMonth(width, scrollX);
                } else {
                    if (width != Math.abs(scrollX)) {//用放量平衡手的放量 防止被弹回
                        // Remaining distance to a full page: scrollX 300 at width 660 gives 360,
                        // animating 300 to 660.
                        float distance = scrollX > 0 ? width - scrollX : -width - scrollX;
                        // Velocity is at least the page width, which caps the duration; leftward
                        // flings have negative velocity and so also use the width.
                        flingVelocity = flingVelocity > width ? flingVelocity : width;
                        animateScroll(distance);
                    }
                    consumed = true;
                }
                break;
            default: break;
        }
        if (!consumed) {
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    private void switchMonth(float width, float scrollX) {
        // Positive offset (dragged right) goes back a month, negative goes forward.
        if (scrollX > 0) {
            currentMonth.add(Calendar.MONTH, -1);
            --pageOffset;
        } else {
            currentMonth.add(Calendar.MONTH, 1);
            ++pageOffset;
        }
        // Moves the view's scroll to the new page, which the pageOffset shifts in onDraw offset.
        scrollTo(pageOffset * getWidth(), 0);
        flingVelocity = 0;
        this.scrollX = 0;
        invalidate();
    }

    private void animateScroll(final float distance) {
        ValueAnimator animator = ValueAnimator.ofFloat(scrollX, scrollX + distance);
        // E.g. distance 360 at velocity 660 lasts about 409 ms.
        long duration =  (long) Math.abs(750 * distance / flingVelocity);
        animator.setDuration(duration);
        animator.setInterpolator(decelerateInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Distance has the same sign as the drag, so the month changes in the direction
                // the user pulled.
                switchMonth(dateBounds.right - dateBounds.left, distance);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Centre and date of one tappable day as last drawn, used for tap hit tests.
     */
    private final class DayCell {//每个可选日期都有个数据结构
        float centerX;
        float centerY;
        Date date;

        public DayCell(float centerX, float centerY, Date date) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.date = date;
        }
        //某点到日期圆心距离的平方
        public float distanceSquared(float x, float y) {
            // Squared so the caller can compare against r * r without a square root.
            return (centerX - x) * (centerX - x) + (centerY - y) * (centerY - y);
        }
    }
}
