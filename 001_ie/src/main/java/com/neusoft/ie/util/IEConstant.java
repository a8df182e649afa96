package com.neusoft.ie.util;

import java.io.File;
import java.net.URL;

public class IEConstant {
	public final static int TYPE_IMPORT = 1;
	public final static int TYPE_EXPORT = 2;
	public final static int TYPE_EXCEL = 5;
	public final static int TYPE_CSV = 6;
	public final static String CSV_SEPARATOR = ",";
	public final static String END_LINE = "\r\n";
	private final static String IE_CONFIG_PATH = "ie-config.xml";
	private final static String ERROR_LOG_PATH = "../../../temp/example/errorlog.txt";
	public static final String CLASS_PATH;
	
	static {
		// Runs once at class load. If ie-config.xml is not on the context class path, getResource
		// returns null and getFile throws, so class initialization fails with
		// IllegalArgumentException.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL url =  loader.getResource(IE_CONFIG_PATH);
		String path = null;
		try {
			path = loader.getResource(IE_CONFIG_PATH).getFile();
			File file = new File(path);
			// CLASS_PATH holds the path of the ie-config.xml file itself, not of its directory.
			path = file.getPath();
		} catch (Exception e) {
			throw new IllegalArgumentException("ie-config.xml not exist in CLASS_PATH!");
		}
		if (url == null) throw new IllegalArgumentException("ie-config.xml not exist in CLASS_PATH!");
		CLASS_PATH = path;
	}
	
	public static String getIEConfigPath() {
		return CLASS_PATH;
	}

	public static String getIEErrorLogPath() {
		// Plain string concatenation onto CLASS_PATH, with no separator inserted between the two
		// parts.
		return CLASS_PATH + ERROR_LOG_PATH;
	}

	public final static String REFERENCE_ERROR_MESSAGE = "无效";
	public final static String MIN_ERROR_MESSAGE = "低于最短位数: ";
	public final static String MAX_ERROR_MESSGAE = "高于最长位数: ";
	public final static String UNIQUE_ERROR_MESSAGE = "在导入文件中不唯一";
	public final static String SCOPE_ERROR_MESSAGE = "超出取值范围: ";
	public final static String REGXP_ERROR_MESSAGE = "格式不正确";
	public final static String REQUIRE_ERROR_MESSAGE = "为空";
}
