/*
 * Lets two-finger gestures pick, rotate and resize child TextViews of this layout, and reports
 * one-finger horizontal swipes through a callback. When the second finger goes down, onTouchEvent
 * selects the paramsList entry whose midpoint is nearest the fingers' midpoint. It then takes the
 * TextView at that same index in textViews and loads its saved rotation and size as baselines.
 * Moves rotate and scale that view against those baselines, and lifting a finger writes the view's
 * state back into paramsList. Callers exchange saved state through setListTvParams and
 * getListTvParams.
 */
package com.solmelix.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hotpost.www.jyxcodelibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可移动旋转缩放的自定义View
 */
@SuppressLint("NewApi")
public class MoveTextView extends RelativeLayout {
    /**
     * Saved state of one TextView, matched to its view by tag. updateParams fills it with size in
     * sp, the view's centre, rotation, scale, bounds, text and colour. onTouchEvent reads the
     * centre to pick which view a gesture edits, and reads rotation, scale and size to resume
     * from.
     */
    public class TextViewParams {
        private float textSize;

        /**
         * x and y come from getX and getY, so they include any translation; width and height are
         * the laid-out pixel size.
         */
        private float rotation;
        private float scale;
        private int width;
        private int height;
        private float x;
        private float y;
        private int textColor;

        /**
         * 文字中点，用来选择被编辑的TextView
         */
        private Point midPoint;

        /**
         * textView内容
         */
        private String content;
        /**
         * textView标志
         */
        private String tag;

        public Point getMidPoint() {
            return midPoint;
        }

        public float getRotation() {
            return rotation;
        }

        public float getScale() {
            return scale;
        }

        public String getTag() {
            return tag;
        }

        public float getTextSize() {
            return textSize;
        }

        public void setContent(String str) {
            this.content = str;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setMidPoint(Point midPoint) {
            this.midPoint = midPoint;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setTextSize(float size) {
            this.textSize = size;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        @Override
        public String toString() {
            return "TextViewParams{" +
                    "tag='" + tag + '\'' +
                    ", textSize=" + textSize +
                    ", midPoint=" + midPoint +
                    ", rotation=" + rotation +
                    ", scale=" + scale +
                    ", content='" + content + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", x=" + x +
                    ", y=" + y +
                    ", textColor=" + textColor +
                    '}';
        }
    }

    /**
     * Called only from ACTION_UP, for a one-finger gesture that travelled at least 10 pixels and
     * moved more horizontally than vertically.
     */
    public interface RelativeTouchCallBack {
        /**
         * 滑动回调,有左滑和右滑
         *
         * @param direction 6代表左滑，7代表右滑
         */
        void onSwipe(int direction);
    }

    /**
     * Parallel to paramsList: the index chosen from paramsList distances is used to index this
     * list, so both must hold the same views in the same order.
     */
    private List<TextView> textViews;
    private List<TextViewParams> paramsList;
    private Context context;
    /**
     * 锁标志
     */
    private boolean locked = false;
    /**
     * 第一根手指的pointerID
     */
    private int primaryPointerId;
    /**
     * 第二根手指的pointerID
     */
    private int secondaryPointerId;
    /**
     * 两个手指的初始距离
     */
    private float initialSpan = 0;
    /**
     * 用以储存两个手指中点距离各个TextViewParams中点的距离
     */
    private List<Double> distances;
    /**
     * 被选中的TextView的index
     */
    private int selectedIndex = 0;
    /**
     * 选中的TextView
     */
    private TextView selectedView;
    /**
     * 旋转开始前的角度
     */
    private float baseAngle;
    /**
     * 最后一次旋转的角度
     */
    private float currentAngle;
    /**
     * 缩放的基准文字尺寸
     */
    private float baseTextSize = 0f;
    /**
     * 最后一次缩放的倍数
     */
    private float currentScale;

    /**
     * Pixels per sp, measured once by initDefaultTextSize; updateParams divides a view's pixel
     * size by it so sizes are stored in sp.
     */
    private double defaultTextSize = 1f;
    private int spareIndex, spareId;
    private boolean insideView = false;// true if user touched inside its
    // boundaries

    private boolean hasMoved;
    private boolean rotatable = true;
    private RelativeTouchCallBack touchCallback;
    private MotionEvent lastEvent;

    /**
     * Where the first finger landed relative to the selected view's top-left corner, set in
     * ACTION_DOWN only when the touch falls inside that view.
     */
    float touchOffsetX;
    float touchOffsetY;


    /**
     * Set when a second finger selects a view; the midpoint is computed in whole pixels, so any
     * fraction is dropped.
     */
    float initialOffsetX;// difference between fingers' midpoint and view position
    float initialOffsetY;
    /**
     * Positions of both fingers when the second one went down. They stay fixed for the whole
     * two-finger gesture, so every move measures rotation from this starting line rather than from
     * the previous event.
     */
    private float firstDownX;
    private float firstDownY;
    private float secondDownX;
    private float secondDownY;

    /**
     * Bounds of the selected view captured at ACTION_DOWN for the inside-view hit test.
     */
    private int viewWidth;
    private int viewHeight;
    private float viewX;
    private float viewY;

    /**
     * Where the first finger went down; ACTION_UP measures swipe length and direction from downX
     * and downY.
     */
    private float startX, startY;
    private float downX, downY;

    public MoveTextView(Context context) {
        this(context, null);
    }

    public MoveTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The lists and the 1sp pixel size must exist before any touch arrives, since onTouchEvent and
     * updateParams read them.
     */
    public MoveTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDefaultTextSize();
        initLists();
    }

    /**
     * 计算两条直线的夹角
     */
    private float calculateRotation(float pointerFirstX1, float pointerFirstY1, float pointerFirstX2,
                                    float pointerFirstY2, float pointerSecondX1, float pointerSecondY1, float pointerSecondX2,
                                    float pointerSecondY2) {
        // Each atan2 gives the direction of one finger line in radians; their difference is how
        // far the second line has turned from the first.
        float angle1 = (float) Math.atan2(pointerFirstY1 - pointerFirstY2, pointerFirstX1 - pointerFirstX2);
        float angle2 = (float) Math.atan2(pointerSecondY1 - pointerSecondY2, pointerSecondX1 - pointerSecondX2);
        // Example: a first line at 170° and a second at -170° give 340, which the check below
        // folds to -20, so the method returns 20.
        float degrees = (float) Math.toDegrees(angle1 - angle2) % 360;
        // Folding into -180..180 takes the shorter turn, so crossing the ±180° seam of atan2 never
        // produces a near full-circle jump.
        if (degrees < -180.f) {
            degrees += 360.0f;
        }
        if (degrees > 180.f) {
            degrees -= 360.0f;
        }
        // Negated so that, with screen y growing downward, a clockwise turn of the fingers yields
        // a positive angle, the same sign View.setRotation uses for clockwise.
        return -degrees;
    }

    private Point midPoint(int x1, int y1, int x2, int y2) {
        // Integer division truncates, so x values 3 and 4 give a midpoint x of 3.
        return new Point((x1 + x2) / 2, (y1 + y2) / 2);
    }

    private TextViewParams findParams(TextView textView) {
        for (int i = 0; i < paramsList.size(); i++) {
            // The view's tag must be a Long; its decimal string is compared with each stored tag
            // and the first match wins, otherwise null is returned.
            if (paramsList.get(i).getTag().equals(String.valueOf((long) textView.getTag()))) {
                return paramsList.get(i);
            }
        }
        return null;
    }

    public List<TextViewParams> getListTvParams() {
        // Returns a new list, but the TextViewParams objects inside are the same instances held
        // here.
        List<TextViewParams> result = new ArrayList<>();
        result.addAll(paramsList);
        return result;
    }

    private Point getViewCenter(View view) {
        Point point = new Point();
        if (view != null) {
            float viewX = view.getX();
            float viewY = view.getY();
            // width / 2 is integer division done before adding, so odd sizes lose half a pixel; a
            // null view gives (0,0).
            point.set((int) (viewX + view.getWidth() / 2), (int) (viewY + view.getHeight() / 2));
        } else
            point.set(0, 0);
        return point;
    }

    private void initLists() {
        // -1 marks no finger tracked; ACTION_MOVE transforms only when both ids differ from -1.
        primaryPointerId = -1;
        secondaryPointerId = -1;
        textViews = new ArrayList<>();
        paramsList = new ArrayList<>();
        distances = new ArrayList<>();
        spareId = -1;
        spareIndex = -1;
    }

    /**
     * 两点间距离
     */
    private double distance(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 两点间距离
     */
    private double pointDistance(Point point1, Point point2) {
        double xTemp = point1.x - point2.x;
        double yTemp = point1.y - point2.y;
        return Math.sqrt(xTemp * xTemp + yTemp * yTemp);
    }

    /**
     * 两根手指之间的距离
     */
    private float fingerSpan(MotionEvent event, int firstIndex, int secondIndex) {
        // Any exception while reading pointer coordinates yields a span of 0 instead of
        // propagating.
        try {
            float x = event.getX(firstIndex) - event.getX(secondIndex);
            float y = event.getY(firstIndex) - event.getY(secondIndex);
            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            e.printStackTrace();
            return 0f;
        }
    }

    /**
     * 获取1sp文字对应的像素大小
     */
    private void initDefaultTextSize() {
        TextView textView = new TextView(context);
        // setTextSize(float) takes sp while getTextSize returns pixels, so the result is the pixel
        // size of 1sp, for example 3.0 on a screen with scale factor 3.
        textView.setTextSize(1);
        defaultTextSize = textView.getTextSize();
        Log.e("HHHHHHH", "缩放倍数" + defaultTextSize);
    }


    /**
     * 更新参数
     */
    private void updateParams(TextView textView, float rotation, float scale) {
        for (int i = 0; i < paramsList.size(); i++) {
            TextViewParams params = new TextViewParams();
            // Matches by the tag's toString rather than the long conversion findParams uses; only
            // the first entry with that tag is replaced, by a fresh object rather than edited in
            // place.
            if (textView.getTag().toString().equals(paramsList.get(i).getTag())) {
                params.setRotation(rotation);
                // Stored in sp: 48-pixel text with defaultTextSize 3 is saved as 16.
                params.setTextSize((float) (textView.getTextSize() / defaultTextSize));
                params.setMidPoint(getViewCenter(textView));
                params.setScale(scale);
                // Also resets the scaling baseline to half the current pixel size, which the next
                // scaleText call multiplies.
                baseTextSize = textView.getTextSize() / 2;
                params.setWidth(textView.getWidth());
                params.setHeight(textView.getHeight());
                params.setX(textView.getX());
                params.setY(textView.getY());
                params.setTag(paramsList.get(i).getTag());
                params.setContent(textView.getText().toString());
                params.setTextColor(textView.getCurrentTextColor());
                paramsList.set(i, params);
                break;
            }
        }
    }

    /**
     * 缩放
     */
    private void scaleText(float scale) {
        // Each call multiplies the running size, and ACTION_MOVE resets initialSpan after each
        // call, so ratios compound: spans 100 → 110 → 121 give factors 1.1 and 1.1, turning 20
        // into 24.2.
        baseTextSize = baseTextSize * scale;
        // setTextSize(float) reads the value as sp.
        selectedView.setTextSize(baseTextSize);
    }

    private void setTextViewParams(TextViewParams params) {
        // Loads the selected view's saved state so the new gesture continues from its last
        // committed rotation, scale and size instead of from zero.
        currentScale = params.getScale();
        baseTextSize = params.getTextSize();
        baseAngle = currentAngle = params.getRotation();
        Log.d("HHH", "defaultAngle " + baseAngle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastEvent = event;
        // Until a baseline is set, the selected view's current pixel size is used.
        if (baseTextSize == 0f && selectedView != null) {
            baseTextSize = selectedView.getTextSize();
        }
        // Masking strips the pointer-index bits so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Log.d("HHHH", "ACTION_DOWN");
                // True marks a gesture that stays one-finger; ACTION_POINTER_DOWN clears it, so a
                // pinch never ends in the tap hint or a swipe callback.
                hasMoved = true;
                downX = event.getX();
                downY = event.getY();
                startX = event.getX();
                startY = event.getY();
                primaryPointerId = event.getPointerId(event.getActionIndex());

                // 判断是否点在选中的TextView内部
                if (selectedView != null) {
                    viewWidth = selectedView.getWidth();
                    viewHeight = selectedView.getHeight();
                    viewX = selectedView.getX();
                    viewY = selectedView.getY();

                    // Hit test against the view's unrotated box with inclusive edges; insideView
                    // keeps its old value when nothing is selected.
                    if (event.getX() <= viewX + viewWidth && event.getX() >= viewX
                            && event.getY() <= viewY + viewHeight && event.getY() >= viewY) {
                        insideView = true;
                        touchOffsetX = event.getX() - viewX;
                        touchOffsetY = event.getY() - viewY;
                    } else
                        insideView = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:// 第二根手指按下
                Log.d("HHHH", "ACTION_DOWN_POINTER");
                hasMoved = false;
                secondaryPointerId = event.getPointerId(event.getActionIndex());

                // Ids are mapped back to indexes because a finger's index can change between
                // events while its id stays fixed.
                firstDownX = event.getX(event.findPointerIndex(primaryPointerId));
                firstDownY = event.getY(event.findPointerIndex(primaryPointerId));
                secondDownX = event.getX(event.findPointerIndex(secondaryPointerId));
                secondDownY = event.getY(event.findPointerIndex(secondaryPointerId));

                insideView = false;

                if (paramsList != null && !paramsList.isEmpty()) {
                    // 选择一个与手指中点最近的被编辑文字View
                    distances.clear();
                    for (int i = 0; i < paramsList.size(); i++) {
                        // One distance per params entry, measured from the fingers' whole-pixel
                        // midpoint to that entry's saved midpoint.
                        distances.add(pointDistance(midPoint((int) secondDownX, (int) secondDownY, (int) firstDownX, (int) firstDownY), paramsList.get(i).getMidPoint()));
                    }
                    if (textViews != null && !textViews.isEmpty()) {
                        selectedIndex = 0;
                        double temp = distances.get(0);
                        // Linear scan for the smallest distance; the strict comparison keeps the
                        // lower index on ties, so distances [50, 30, 30] select index 1.
                        for (int i = 1; i < distances.size(); i++) {
                            if (temp > distances.get(i)) {
                                selectedIndex = i;
                                temp = distances.get(i);
                            }
                        }

                        selectedView = null;
                        // The index found through paramsList picks the view from textViews,
                        // relying on both lists sharing one order.
                        selectedView = textViews.get(selectedIndex);

                        // 计算偏移量
                        initialOffsetX =
                                (midPoint((int) secondDownX, (int) secondDownY, (int) firstDownX, (int) firstDownY).x - selectedView
                                        .getX());
                        initialOffsetY =
                                (midPoint((int) secondDownX, (int) secondDownY, (int) firstDownX, (int) firstDownY).y - selectedView
                                        .getY());

                        // 两指间距离
                        initialSpan = fingerSpan(event, primaryPointerId, secondaryPointerId);
                        setTextViewParams(findParams(selectedView));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.d("HHHH", "ACTION_UP");
                if (hasMoved) {
                    // One-finger release: less than 10 pixels of travel counts as a tap and only
                    // shows a hint.
                    double distance = distance(downX, downY, event.getX(), event.getY());
                    if (distance < 10) {
                        Toast.makeText(context, R.string.tip_move_view, Toast.LENGTH_SHORT).show();
                    } else if (touchCallback != null) {
                        // Only a mostly horizontal move reports a swipe: a release at (40,210)
                        // after a down at (100,200) moves 60 across and 10 down and reports 6,
                        // while a mostly vertical move reports nothing.
                        if (Math.abs(downX - event.getX()) > Math.abs(downY - event.getY()))
                            if (downX < event.getX()) {
                                Log.d("HHH", "你应该是在右滑吧");
                                touchCallback.onSwipe(7);
                            } else {
                                Log.d("HHH", "你应该是在左滑吧");
                                touchCallback.onSwipe(6);
                            }

                    }
                }
                primaryPointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.d("HHHH", "ACTION_UP_POINTER");
                // When the first finger lifts, the one still down becomes the first.
                if (event.getPointerId(event.getActionIndex()) == primaryPointerId) {
                    primaryPointerId = secondaryPointerId;
                }
                // Clearing the second id stops ACTION_MOVE from transforming until another finger
                // goes down.
                secondaryPointerId = -1;
                if (textViews != null && !textViews.isEmpty()) {
                    // Commits the view's current rotation, scale and size to its params entry,
                    // which the next gesture loads back as its baseline.
                    updateParams(textViews.get(selectedIndex), currentAngle, currentScale);
                }
                break;
            case MotionEvent.ACTION_MOVE: // a pointer was moved
                Log.d("HHHH", "ACTION_MOVE");
                if (selectedView != null) {
                    if (primaryPointerId != -1 && secondaryPointerId != -1) {
                        float nx1, nx2, ny1, ny2;
                        nx1 = event.getX(event.findPointerIndex(primaryPointerId));
                        ny1 = event.getY(event.findPointerIndex(primaryPointerId));
                        nx2 = event.getX(event.findPointerIndex(secondaryPointerId));
                        ny2 = event.getY(event.findPointerIndex(secondaryPointerId));

                        // 计算旋转夹角
                        float newAngle = calculateRotation(secondDownX, secondDownY, firstDownX, firstDownY, nx2, ny2, nx1, ny1);

                        currentAngle = baseAngle + newAngle;
                        selectedView.setRotation(currentAngle);

                        float newLen = fingerSpan(event, primaryPointerId, secondaryPointerId);
                        // This is the ratio since the last applied step, because initialSpan is
                        // reset whenever text is scaled.
                        currentScale = newLen / initialSpan;

                        // A 1-pixel dead zone each way ignores jitter; a change of 1 pixel or less
                        // leaves both the size and initialSpan unchanged.
                        if (newLen > initialSpan + 1) {
                            // 放大
                            scaleText(currentScale);
                            initialSpan = newLen;
                        }
                        if (newLen < initialSpan - 1) {
                            // 缩小
                            scaleText(currentScale);
                            initialSpan = newLen;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.d("HHHH", "ACTION_CANCEL");
                // Drops both tracked fingers without writing the view's state back to paramsList.
                primaryPointerId = -1;
                secondaryPointerId = -1;
                break;
        }
        // Consuming every event keeps this layout receiving the rest of the gesture, including
        // later pointer moves and ups.
        return true;
    }

    public MoveTextView.RelativeTouchCallBack getMyRelativeTouchCallBack() {
        return touchCallback;
    }

    /**
     * 设置背景图片
     */
    @TargetApi(16)
    public void setBackGroundBitmap(Bitmap bitmap) {
        // Wraps the bitmap as the layout's background; setBackground exists from API 16, which the
        // TargetApi annotation marks.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        setBackground(bitmapDrawable);
    }

    /**
     * 把保存的参数数据填到当前View
     *
     */
    public void setListTvParams(List<TextViewParams> listParam) {
        // Stores a copy of the list, so later adds or removes on the caller's list don't reach
        // this view; the entries themselves are shared.
        List<TextViewParams> ListParams = new ArrayList<>();
        ListParams.addAll(listParam);
        this.paramsList = ListParams;
    }

    public void setMyRelativeTouchCallBack(MoveTextView.RelativeTouchCallBack callBack) {
        this.touchCallback = callBack;
    }

    public void setTextViewColor(int tag) {
        // Applies one colour to every TextView in textViews; codes outside 0 to 4 leave colours
        // unchanged.
        for (TextView textView : textViews) {
            switch (tag) {
                case 0:
                    textView.setTextColor(Color.GREEN);
                    break;
                case 1:
                    textView.setTextColor(Color.GRAY);
                    break;
                case 2:
                    textView.setTextColor(Color.BLACK);
                    break;
                case 3:
                    textView.setTextColor(Color.RED);
                    break;
                case 4:
                    textView.setTextColor(Color.WHITE);
                    break;
            }
        }
    }
}
