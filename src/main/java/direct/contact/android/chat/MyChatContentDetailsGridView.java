package direct.contact.android.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 聊天详情中的成员网格：不自己滚动，按全部成员测量高度，随外层ScrollView滚动。
 */
public class MyChatContentDetailsGridView extends GridView {

    public MyChatContentDetailsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
