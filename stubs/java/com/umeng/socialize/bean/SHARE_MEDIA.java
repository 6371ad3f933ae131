// Stand-in for Umeng social's SHARE_MEDIA: the platforms AceShareDialog shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /** 微信好友 */
    WEIXIN,
    /** 微信朋友圈 */
    WEIXIN_CIRCLE,
    /** 新浪微博 */
    SINA
}
