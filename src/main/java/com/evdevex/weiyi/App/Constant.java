/*
 * Holds app-wide constants and mutable static state shared between screens: tab ids, menu codes,
 * login and search flags, URL prefixes, and a bitmap map and cache. Any class can change the
 * non-final fields, and they last only as long as the process.
 */
package com.evdevex.weiyi.App;

import android.graphics.Bitmap;

import com.evdevex.weiyi.impl.CustomLrucache;

import java.util.HashMap;
import java.util.Map;

public class Constant {
	/** 主页Id */
	public static final int FRG01Id = 0X01;
	public static final int FRG02Id = 0X02;
	public static final int FRG03Id = 0X03;
	public static final int FRG04Id = 0X04;
	public static final int FRG05Id = 0X05;

	public static final int feedBack = 0X01;
	public static final int callServer = 0X02;
	public static final int aboutUs = 0X03;
	/**
	 * gifts is 0, unlike the other menu codes, which run from 1 to 3.
	 */
	public static final int gifts = 0X0;
	
	public static String fileName = null;
	/**
	 * -1 marks "not set" for these ids.
	 */
	public static int fragmentId = -1;
	public static Bitmap bitmap = null;
	public static String rootPath = null;
	public static int currentId = -1;
	public static boolean isManager = false;
	public static int checkId = -1;
	public static boolean isDetailOpen = false;
	public static boolean isLogin = false;
	public static boolean isToLogin = false;
	public static boolean isSearch = false;
	public static String uploadId = null;
	public static String uploadMark = null;
	
	public static final String httpHead = "http://";
	public static final String domain = "www.sample-site.example";
	public static final String urlHead = httpHead + domain;
	public static final String httpw = httpHead + domain;
	public static final String domain2 = "m.sample-site.example";
	public static final String httpm = httpHead + domain2;
	public static Map<String,Bitmap> map = new HashMap<String,Bitmap>();
	public static CustomLrucache mMemoryCache;
	
}
