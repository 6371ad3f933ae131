package direct.contact.entity;

/**
 * 众筹项目亮点的应答。
 */
public class ProjectBrightSpotsResult {

    /** 项目亮点的附件（下载列表的一项） */
    public static class BrightSpot {
        private String attachName;

        public String getAttachName() {
            return attachName;
        }
    }
}
