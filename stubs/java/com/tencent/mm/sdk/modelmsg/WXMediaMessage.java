// Stand-in for the WeChat SDK's WXMediaMessage: title, description and thumbnail around one
// media object (AceUtil.shareWeixin passes a WXWebpageObject).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** 消息中的媒体对象 */
    public interface IMediaObject {
    }
}
