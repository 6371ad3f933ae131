package direct.contact.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 群组的组合头像：把最多9个成员头像排成九宫格（1个占满；2～4个两列；5～9个三列，
 * 不满一行时第一行居中），整体为边长 size dp 的正方形。
 */
@SuppressWarnings("deprecation")
public class MyChatGroupImageView extends AbsoluteLayout {

    /** 最多显示的头像数 */
    private static final int MAX_COUNT = 9;

    public MyChatGroupImageView(Context context) {
        super(context);
    }

    public MyChatGroupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChatGroupImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置成员头像
     *
     * @param urls 头像地址
     * @param size 组合头像的边长（dp）
     */
    public void setList(List<String> urls, int size) {
        removeAllViews();
        if (urls == null || urls.isEmpty()) {
            return;
        }
        int count = Math.min(urls.size(), MAX_COUNT);
        int total = dp(size);
        int gap = Math.max(1, dp(2));
        int columns = count == 1 ? 1 : (count <= 4 ? 2 : 3);
        int rows = (count + columns - 1) / columns;
        int cell = (total - gap * (columns + 1)) / columns;
        int top = (total - rows * cell - (rows - 1) * gap) / 2;
        // 第一行放不满时居中
        int firstRowCount = count % columns == 0 ? columns : count % columns;

        setBackgroundColor(Color.parseColor("#dddddd"));
        setSquareSize(total);

        int index = 0;
        for (int row = 0; row < rows; row++) {
            int inRow = row == 0 ? firstRowCount : columns;
            int left = gap + (columns - inRow) * (cell + gap) / 2;
            for (int col = 0; col < inRow && index < count; col++, index++) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(image, new AbsoluteLayout.LayoutParams(cell, cell,
                        left + col * (cell + gap), top + row * (cell + gap)));
                ImageLoaderManager.chatDisImage(urls.get(index), image);
            }
        }
    }

    /**
     * 让控件本身成为 total×total 的正方形
     */
    private void setSquareSize(int total) {
        if (getLayoutParams() != null) {
            getLayoutParams().width = total;
            getLayoutParams().height = total;
            requestLayout();
        } else {
            setMinimumWidth(total);
            setMinimumHeight(total);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
