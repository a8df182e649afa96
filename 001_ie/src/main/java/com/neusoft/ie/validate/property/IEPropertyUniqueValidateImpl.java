package com.neusoft.ie.validate.property;

import com.neusoft.ie.IEErrorMessage;
import com.neusoft.ie.xml.model.PropertyConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 属性值唯一性验证实现
 */
public class IEPropertyUniqueValidateImpl implements IEPropertyValidate {

	//保存当前导入sheet属性值唯一性
	private Map<String, String> unique = new HashMap<String, String>();

	private String message;
	
	public boolean validate(int sheetIndex, int rowIndex, String column,
			String data, PropertyConfig config,
			List<IEErrorMessage> errorMessage, List<?> dataList) {
		// Keys stay for the lifetime of this instance, so duplicates are caught across every row
		// it checks. The first occurrence passes and later ones fail; empty cells are never
		// duplicates.
		if (!data.equals("") && unique.containsKey(data)) {
			getErrorMessage(config);
			errorMessage.add(new IEErrorMessage(String.valueOf(sheetIndex),
					column, String.valueOf(rowIndex + 1), data, message));
			return false;
		} else {
			unique.put(data, data);
			return true;
		}
	}

	/**
	 * @Title: getErrorMessage
	 * @Description: 生成并缓存错误信息
	 * @param config
	 */
	private void getErrorMessage(PropertyConfig config) {
		if (message == null) {
			message = config.getName()
					+ config.getValidate().getUniqueErrorMessage();
		}
	}
}
