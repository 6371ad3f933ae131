package direct.contact.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 弹出菜单的一项：标题、可选的图标、编号和是否选中。
 */
public class ActionItem {

    /** 图标，可为 null */
    Drawable mDrawable;

    /** 标题 */
    CharSequence mTitle;

    /** 是否选中（SearchPopup 中高亮） */
    boolean mSelected;

    /** 编号，由调用方给出 */
    public int itemId;

    /**
     * @param context    上下文
     * @param title      标题
     * @param drawableId 图标资源，0 表示无图标
     */
    public ActionItem(Context context, String title, int drawableId) {
        mTitle = title;
        if (drawableId != 0) {
            mDrawable = context.getResources().getDrawable(drawableId);
        }
    }

    /**
     * @param title  标题
     * @param itemId 编号
     */
    public ActionItem(String title, int itemId) {
        mTitle = title;
        this.itemId = itemId;
    }

    /**
     * @param title    标题
     * @param itemId   编号
     * @param selected 是否选中
     */
    public ActionItem(String title, int itemId, boolean selected) {
        mTitle = title;
        this.itemId = itemId;
        mSelected = selected;
    }

    /**
     * 得到编号
     */
    public int getId() {
        return itemId;
    }
}
