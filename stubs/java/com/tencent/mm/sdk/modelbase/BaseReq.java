// Stand-in for the WeChat SDK's BaseReq: the request type IWXAPI.sendReq takes, with the
// transaction tag callers set.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** 请求标识，各请求不同即可 */
    public String transaction;
}
