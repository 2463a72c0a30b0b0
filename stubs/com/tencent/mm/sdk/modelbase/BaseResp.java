// Stand-in for WeChat SDK's BaseResp (the callers read nothing from it).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
