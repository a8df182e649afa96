/*
 * Fails a cell whose text is longer than the configured maximum, adding one error that carries the
 * property name and max message.
 */
package com.neusoft.ie.validate.property;

import com.neusoft.ie.IEErrorMessage;
import com.neusoft.ie.xml.model.PropertyConfig;
import com.neusoft.ie.xml.model.ValidateConfig;

import java.util.List;

/**
 * 最大长度验证
 */
public class IEPropertyMaxValidateImpl implements IEPropertyValidate {
	public boolean validate(int sheetIndex, int rowIndex, String column,
			String data, PropertyConfig config,
			List<IEErrorMessage> errorMessage, List<?> dataList) {
		ValidateConfig validate = config.getValidate();
		boolean valid = true;

		// Equal length passes: with max 10, a 10-character value passes and an 11-character one
		// fails.
		if (data.length() > validate.getMax()) {
			errorMessage.add(new IEErrorMessage(String.valueOf(sheetIndex),
					column, String.valueOf(rowIndex + 1), data, config.getName()
							+ validate.getMaxErrorMessage()));
			valid = false;
		}
		return valid;
	}
}
