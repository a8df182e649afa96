/*
 * Per-cell check implemented by each property validator; shown implementations append one error
 * and return false on rejection.
 */
package com.neusoft.ie.validate.property;

import com.neusoft.ie.IEErrorMessage;
import com.neusoft.ie.xml.model.PropertyConfig;

import java.util.List;

public interface IEPropertyValidate {
	public boolean validate(int sheetIndex, int rowIndex, String column,
			String data, PropertyConfig config,
			List<IEErrorMessage> errorMessage, List<?> dataList);
}
