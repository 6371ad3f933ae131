package direct.contact.demo.model;

import android.view.View;
import android.widget.TextView;

/**
 * 推荐页一个兴趣标签的视图：标签区域、标签文字和人数文字。
 */
public class LikeView {

    private View fieldView;
    private TextView fieldText;
    private TextView numText;

    public LikeView(View fieldView, TextView fieldText, TextView numText) {
        this.fieldView = fieldView;
        this.fieldText = fieldText;
        this.numText = numText;
    }

    public View getFieldView() {
        return fieldView;
    }

    public TextView getFieldText() {
        return fieldText;
    }

    public TextView getNumText() {
        return numText;
    }
}
