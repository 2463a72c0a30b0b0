// Stand-in for Tencent QQ SDK's UiError (the callers read nothing from it).
package com.tencent.tauth;

public class UiError {
}
