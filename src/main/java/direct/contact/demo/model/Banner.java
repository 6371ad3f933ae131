package direct.contact.demo.model;

/**
 * 首页轮播图（getBanner 的 bannerList 一项）：imageUrl 图片地址，linkUrl 点击后打开的网页（可为空），
 * title 网页标题。
 */
public class Banner {

    private String imageUrl;
    private String linkUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }
}
