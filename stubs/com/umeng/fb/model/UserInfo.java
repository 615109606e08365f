// Stand-in for Umeng feedback's user info.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
	public Map<String, String> remark;

	public void setRemark(Map<String, String> remark) {
		this.remark = remark;
	}
}
