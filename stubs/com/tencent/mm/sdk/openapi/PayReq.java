// Stand-in for the WeChat SDK: a payment request.
package com.tencent.mm.sdk.openapi;

public class PayReq extends BaseReq {
	public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
