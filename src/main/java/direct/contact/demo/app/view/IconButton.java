package direct.contact.demo.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import direct.contact.android.R;

/**
 * 图标加文字的按钮。布局属性（declare-styleable IconButton）：icon 图标、icon_size 图标边长、
 * text 文字、text_size 文字大小、text_color 文字颜色。
 */
public class IconButton extends LinearLayout {

    private ImageView mIcon;
    private TextView mText;

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        float density = getResources().getDisplayMetrics().density;
        int iconSize = (int) (20 * density);
        int iconRes = 0;
        CharSequence text = null;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        int textColor = Color.WHITE;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconButton);
            iconSize = a.getDimensionPixelSize(R.styleable.IconButton_icon_size, iconSize);
            iconRes = a.getResourceId(R.styleable.IconButton_icon, 0);
            text = a.getText(R.styleable.IconButton_text);
            textSize = a.getDimension(R.styleable.IconButton_text_size, textSize);
            textColor = a.getColor(R.styleable.IconButton_text_color, textColor);
            a.recycle();
        }

        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (iconRes != 0) {
            mIcon.setImageResource(iconRes);
        } else {
            mIcon.setVisibility(GONE);
        }
        addView(mIcon, new LinearLayout.LayoutParams(iconSize, iconSize));

        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mText.setTextColor(textColor);
        mText.setText(text);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (5 * density);
        addView(mText, textParams);
    }

    /**
     * 设置文字
     */
    public void setText(CharSequence text) {
        mText.setText(text);
    }

    /**
     * 设置图标
     */
    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
        mIcon.setVisibility(VISIBLE);
    }
}
