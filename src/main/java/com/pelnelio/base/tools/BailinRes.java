/*
 * Stores a context and a name prefix once, then resolves resource ids by type and by prefixed name
 * through Resources.getIdentifier.
 */
package com.pelnelio.base.tools;

import android.content.Context;

/** 资源配置: 工具类按类型和名字 (加前缀) 查找资源 */
public class BailinRes {

	private static Context mContext;
	private static String mPrefix = "";

	public static void initConfigPrams(Context context, String prefix) {
		mContext = context;
		mPrefix = prefix;
	}

	/**
	 * initConfigPrams must have run first. With prefix p_, type drawable and name assistive_touch,
	 * the lookup is drawable p_assistive_touch, and a name that is not found returns 0.
	 */
	public static int getResId(String type, String name) {
		return mContext.getResources().getIdentifier(mPrefix + name, type, mContext.getPackageName());
	}
}
