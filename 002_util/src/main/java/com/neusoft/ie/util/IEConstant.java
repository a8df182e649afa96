/*
 * Holds import/export mode, file format and validation message constants, and on class load finds
 * ie-config.xml on the context classpath to derive the config and error-log paths; loading fails
 * if the file is missing.
 */
package com.neusoft.ie.util;

import java.io.File;
import java.net.URL;

/**
 * 导入导出使用的常量。 1 class里面的常量，可以被其他类访问。 2 常量的命名全部使用大写 3 xml配置文件的路径从类路径中取得，
 * 错误记录文件的路径相对于该路径。
 */
public class IEConstant {
	// Import model

	public static final int TYPE_IMPORT = 1;
	public static final int TYPE_EXPORT = 2;

	// resource
	private static final String IE_CONFIG_PATH = "ie-config.xml";
	private static final String ERROR_LOG_PATH = "../../../temp/example/errorlog.txt";

	/**
	 * Holds the path of ie-config.xml itself, not a directory; both getters read it.
	 */
	public static String CLASS_PATH;

	static {
		URL url = Thread.currentThread().getContextClassLoader().getResource(
				IEConstant.IE_CONFIG_PATH);
		if (url == null)
			throw new java.lang.IllegalArgumentException("ie-config.xml not exist in CLASS_PATH!");
		// URL.getPath() keeps escapes such as %20 for a space, so the path is taken decoded from the URI.
		String path;
		try {
			path = url.toURI().getSchemeSpecificPart();
		} catch (java.net.URISyntaxException e) {
			// Falls back to the raw, still-escaped path.
			path = url.getPath();
		}
		// for windows
		if (System.getProperty("file.separator").equals("\\"))
		{
			// On Windows the path looks like "/C:/app/ie-config.xml"; dropping the first character
			// gives "C:/app/ie-config.xml".
			CLASS_PATH = path.substring(1);
		}
		else{
			CLASS_PATH = path;
		}
	}

	public static String getIEConfigPath() {
		return CLASS_PATH;
	}

	public static String getIEErrorLogPath() {
		// For /app/ie-config.xml this yields /app/../../../temp/example/errorlog.txt, left
		// unnormalized.
		return new File(new File(CLASS_PATH).getParentFile(), ERROR_LOG_PATH).getPath();
	}

	// filemodel
	public static final int TYPE_EXCEL = 5;
	public static final int TYPE_CSV = 6;
	public static final String CSV_SEPARATOR = ",";
	/**
	 * CSV lines end with CRLF on every platform.
	 */
	public static final String END_LINE = "\r\n";

	// Validate error message
	public static final String REFERENCE_ERROR_MESSAGE = "无效";
	public static final String MIN_ERROR_MESSAGE = "低于最短位数: ";
	public static final String MAX_ERROR_MESSGAE = "高于最长位数: ";
	public static final String UNIQUE_ERROR_MESSAGE = "在导入文件中不唯一";
	public static final String SCOPE_ERROR_MESSAGE = "超出取值范围: ";
	public static final String REGXP_ERROR_MESSAGE = "格式不正确";

	public static final String REQUIRE_ERROR_MESSAGE = "为空";

}
