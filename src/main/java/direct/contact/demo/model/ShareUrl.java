package direct.contact.demo.model;

/**
 * 各类分享页面的地址（getShareUrl 的应答）。个人主页地址中含 '{' 占位符，分享时从那里截断。
 */
public class ShareUrl {

    private String aceH5_main;
    private String aceH5_create_bp;
    private String aceH5_profile_ower;
    private String aceH5_profile_other;

    public String getAceH5_main() {
        return aceH5_main;
    }

    public String getAceH5_create_bp() {
        return aceH5_create_bp;
    }

    public String getAceH5_profile_ower() {
        return aceH5_profile_ower;
    }

    public String getAceH5_profile_other() {
        return aceH5_profile_other;
    }
}
