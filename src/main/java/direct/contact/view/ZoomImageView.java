package direct.contact.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、拖动、双击放大/还原，单击回调 OnSingleTapListener。
 * <p>
 * 未操作前按布局给出的 scaleType 显示；第一次缩放或拖动时以当前显示的矩阵为起点改用 MATRIX。
 */
public class ZoomImageView extends ImageView {

    /**
     * 单击监听
     */
    public interface OnSingleTapListener {
        void onSingleTap(android.view.View view);
    }

    /** 最大放大倍数（相对初始显示） */
    private static final float MAX_SCALE = 4f;
    /** 双击放大倍数（相对初始显示） */
    private static final float DOUBLE_TAP_SCALE = 2f;

    private OnSingleTapListener mSingleTapListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    /** 当前使用的矩阵 */
    private final Matrix mMatrix = new Matrix();
    /** 开始缩放时的初始矩阵（缩放的下限） */
    private final Matrix mBaseMatrix = new Matrix();
    private boolean mMatrixMode = false;
    /** 改用 MATRIX 之前的显示方式 */
    private ScaleType mOriginalScaleType;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTapListener != null) {
                    mSingleTapListener.onSingleTap(ZoomImageView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getDrawable() == null) {
                    return true;
                }
                enterMatrixMode();
                if (getRelativeScale() > 1.01f) {
                    mMatrix.set(mBaseMatrix);
                    setImageMatrix(mMatrix);
                } else {
                    zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                if (getDrawable() == null || mScaleDetector.isInProgress()) {
                    return false;
                }
                enterMatrixMode();
                mMatrix.postTranslate(-distanceX, -distanceY);
                checkBounds();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * 设置单击监听
     */
    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 换图后回到布局给出的显示方式
        if (mMatrixMode) {
            mMatrixMode = false;
            setScaleType(mOriginalScaleType);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() != null) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * 以当前显示的矩阵为起点改用 MATRIX 方式
     */
    private void enterMatrixMode() {
        if (!mMatrixMode) {
            mOriginalScaleType = getScaleType();
            mBaseMatrix.set(getImageMatrix());
            mMatrix.set(mBaseMatrix);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(mMatrix);
            mMatrixMode = true;
        }
    }

    private float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** 当前缩放相对初始显示的倍数 */
    private float getRelativeScale() {
        float base = getScale(mBaseMatrix);
        return base == 0 ? 1f : getScale(mMatrix) / base;
    }

    private void zoom(float factor, float focusX, float focusY) {
        enterMatrixMode();
        float relative = getRelativeScale();
        float target = relative * factor;
        if (target < 1f) {
            factor = 1f / relative;
        } else if (target > MAX_SCALE) {
            factor = MAX_SCALE / relative;
        }
        mMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
        setImageMatrix(mMatrix);
    }

    /**
     * 图片小于控件时居中，大于控件时不留空白边
     */
    private void checkBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float width = getWidth();
        float height = getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }
}
