/*
 * Matches a cell against a regular expression taken from a named shared entry when regxpRef is
 * non-empty, or from the inline regxp otherwise. The pattern and the error text are both resolved
 * on first use and cached in the instance, so later calls reuse them whatever config they pass. A
 * static helper and main let a pattern be tried on its own.
 */
package com.neusoft.ie.validate.property;

import com.neusoft.ie.IEErrorMessage;
import com.neusoft.ie.util.IEConstant;
import com.neusoft.ie.xml.IEXmlReader;
import com.neusoft.ie.xml.model.PropertyConfig;
import com.neusoft.ie.xml.model.RegxpValidateConfig;
import com.neusoft.ie.xml.model.ValidateConfig;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式验证
 */
public class IEPropertyRegxpValidateImpl implements IEPropertyValidate {
	private Matcher matcher;
	private Pattern pattern;
	private String message;

	public boolean validate(int sheetIndex, int rowIndex, String column,
			String data, PropertyConfig config,
			List<IEErrorMessage> errorMessage, List<?> dataList) {
		boolean validate = regxpValidater(config.getValidate(), data);
		if (validate)
			return true;
		else {
			getErrorMessage(config);
			errorMessage.add(new IEErrorMessage(String.valueOf(sheetIndex),column,
					String.valueOf(rowIndex + 1), data,
					message));
			return false;
		}
	}

	/**
	 * @Title: regxpValidater
	 * @Description: 编译一次正则（优先使用引用），然后匹配数据
	 * @param validate
	 * @param data
	 * @return boolean
	 */
	@SuppressWarnings("unchecked")
	private boolean regxpValidater(ValidateConfig validate, String data) {
		String regxp = validate.getRegxp();
		String regxpRef = validate.getRegxpRef();

		// Compiled only once per instance; the manager creates one instance per column, so each
		// column keeps its own pattern.
		if (pattern == null) {
			if (!regxpRef.equals("")) {
				Map<String, RegxpValidateConfig> map = IEXmlReader
						.getRegxpRefMap();
				RegxpValidateConfig config = map.get(regxpRef);
				pattern = Pattern.compile(config.getValue());
			} else
				pattern = Pattern.compile(regxp);
		}

		matcher = pattern.matcher(data);

		// matches() needs the whole value to match, not just a part of it.
		return matcher.matches();
	}

	@SuppressWarnings("unchecked")
	private String getErrorMessage(PropertyConfig config) {
		if (message == null) {
			ValidateConfig validate = config.getValidate();

			message = validate.getRegxpErrorMessage();
			if (message == null || message.equals("")) {
				Map<String, RegxpValidateConfig> map = IEXmlReader
						.getRegxpRefMap();
				RegxpValidateConfig referenceClass = map
						.get(validate.getRegxpRef());
				// A missing shared entry leaves the message null, which falls through to the
				// default constant.
				message = referenceClass == null ? null : referenceClass.getErrorMessage();
				if (message == null || message.equals(""))
					message = config.getName() + IEConstant.REGXP_ERROR_MESSAGE;
				else
					message = config.getName() + message;
			}
		}
		return message;
	}

	
	
	/**
	 * @Title: regxp
	 * @param regex
	 * 正则表达式
	 * @param value
	 * 要校验的字符串
	 * @return
	 * boolean
	 */
	public static boolean regxp(String regex,String value){
		System.out.println("==========正则============="+regex);
		System.out.println("==========value==========="+value);
		// Compiles a fresh Pattern on each call and prints both inputs to standard output.
		Pattern p = Pattern.compile(regex);
		return p.matcher(value).matches();
	}

	/**
	 * @Title: main
	 * @Description: 测试正则
	 * @param args
	 * @return: void
	 */
	public static void main(String[] args) {
		//长度在6到12位之间的数字
		String str= "^[0-9]{6,12}$";
		/**测试regxp方法**/
		System.out.println(regxp(str,"123456123456"));
		// Too short for the 6-to-12-digit rule, so false; the 12-digit line above prints true and
		// "www" below prints false.
		System.out.println(regxp(str,"1"));
		System.out.println(regxp(str,"www"));
	}
}
