// Stand-in for the WeChat SDK's IWXAPI: registerApp and sendReq as the callers use them. The
// stand-in reports that the WeChat app is not installed, so nothing is registered or sent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** 未安装微信时返回 false */
    boolean registerApp(String appId);

    /** 未安装微信时返回 false，请求不发出 */
    boolean sendReq(BaseReq req);

}
