/*
 * Fails only an exactly empty cell, adding one error with the property name and required message.
 */
package com.neusoft.ie.validate.property;

import com.neusoft.ie.IEErrorMessage;
import com.neusoft.ie.xml.model.PropertyConfig;

import java.util.List;

/**
 * 必填验证
 */
public class IEPropertyRequiredValidateImpl implements IEPropertyValidate {

	public boolean validate(int sheetIndex, int rowIndex, String column,
			String data, PropertyConfig config,
			List<IEErrorMessage> errorMessage, List<?> dataList) {
		// A value of spaces is not equal to "" and so passes this check.
		if (data.equals("")) {
			errorMessage.add(new IEErrorMessage(String.valueOf(sheetIndex),
					column, String.valueOf(rowIndex + 1), data, config.getName()
							+ config.getValidate().getRequiredErrorMessage()));
			return false;
		}
		return true;
	}
}
