package direct.contact.entity;

import java.io.Serializable;

/**
 * 相册照片（AceUser.photoList 的 JSON 键 photoMediumUrl）。选图时用本地路径构造。
 */
public class AcePhoto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String photoMediumUrl;

    public AcePhoto(String photoMediumUrl) {
        this.photoMediumUrl = photoMediumUrl;
    }

    public String getPhotoMediumUrl() {
        return photoMediumUrl;
    }
}
