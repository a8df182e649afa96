/*
 * Passes a cell only if its text exactly equals one of the configured scope values, otherwise
 * records one error with the property name and scope message.
 */
package com.neusoft.ie.validate.property;

import com.neusoft.ie.IEErrorMessage;
import com.neusoft.ie.xml.model.PropertyConfig;
import com.neusoft.ie.xml.model.ValidateConfig;

import java.util.List;

/**
 * 取值范围验证
 */
public class IEPropertyScopeValidateImpl implements IEPropertyValidate {
	public boolean validate(int sheetIndex, int rowIndex, String column,
			String data, PropertyConfig config,
			List<IEErrorMessage> errorMessage, List<?> dataList) {
		ValidateConfig validate = config.getValidate();
		boolean valid = true;

		if (!scopeValidater(validate, data)) {
			errorMessage.add(new IEErrorMessage(String.valueOf(sheetIndex),
					column, String.valueOf(rowIndex + 1), data, config.getName()
							+ validate.getScopeErrorMessage()));
			valid = false;
		}
		return valid;
	}

	/**
	 * @Title: scopeValidater
	 * @Description: 验证范围
	 * @param validate
	 * @param data
	 * @return boolean
	 */
	private boolean scopeValidater(ValidateConfig validate, String data) {
		boolean result = false;
		String[] scopes = validate.getScope();

		// Comparison is case-sensitive and whole-string: with scope {"A","B"}, "a" and "AB" fail;
		// an empty scope array fails every value.
		for (String scope : scopes) {
			if (data.equals(scope))
				result = true;
		}

		return result;
	}
}
