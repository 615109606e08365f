// Stand-in for the WeChat SDK: an image to share.
package com.tencent.mm.sdk.openapi;

public class WXImageObject {
	public String imagePath;
}
