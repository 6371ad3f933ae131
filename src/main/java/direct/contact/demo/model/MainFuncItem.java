package direct.contact.demo.model;

/**
 * 首页功能入口：背景、图标和文字。
 */
public class MainFuncItem {

    private int bgId;
    private int iconId;
    private String text;

    public MainFuncItem(int bgId, int iconId, String text) {
        this.bgId = bgId;
        this.iconId = iconId;
        this.text = text;
    }

    public int getBgId() {
        return bgId;
    }

    public int getIconId() {
        return iconId;
    }

    public String getText() {
        return text;
    }
}
