/*
 * The value lives in a public static field, defaulting to 0, shared across the process.
 */
package com.yunos.tv.app;

/**
 * 保存左侧栏入口的风格类型。
 */
public class StyleFetcher {
	public static int left_nav_bar_type = 0;
	public static void setStyle(int type){
		left_nav_bar_type = type;
	}
	public static int getStyle(){
		return left_nav_bar_type;
	}
}
