/*
 * Fails a cell whose text is shorter than the configured minimum, adding one error made of the
 * property name plus the min message.
 */
package com.neusoft.ie.validate.property;

import com.neusoft.ie.IEErrorMessage;
import com.neusoft.ie.xml.model.PropertyConfig;
import com.neusoft.ie.xml.model.ValidateConfig;

import java.util.List;

/**
 * 最小长度验证
 */
public class IEPropertyMinValidateImpl implements IEPropertyValidate {

	public boolean validate(int sheetIndex, int rowIndex, String column,
			String data, PropertyConfig config,
			List<IEErrorMessage> errorMessage, List<?> dataList) {
		boolean valid = true;
		ValidateConfig validate = config.getValidate();

		if (!minValidater(validate, data)) {
			// Row number is reported one-based, so rowIndex 0 shows as "1".
			errorMessage.add(new IEErrorMessage(String.valueOf(sheetIndex),
					column, String.valueOf(rowIndex + 1), data, config.getName()
							+ validate.getMinErrorMessage()));
			valid = false;
		}
		return valid;
	}

	/**
	 * @Title: minValidater
	 * @Description: 最小长度
	 * @param validate
	 * @param data
	 * @return boolean
	 */
	private boolean minValidater(ValidateConfig validate, String data) {
		int min = validate.getMin();

		// Strict comparison: with min 3, "ab" fails and "abc" passes; an empty cell fails whenever
		// min is above zero.
		if (data.length() < min) {
			return false;
		}

		return true;
	}

}
