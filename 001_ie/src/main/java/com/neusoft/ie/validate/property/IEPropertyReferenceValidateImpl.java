/*
 * Checks a cell by calling, through IEReflection, a method looked up by the property's reference
 * name in the shared reference map from IEXmlReader, and treats its Boolean result as pass or
 * fail. On failure it records one error whose text is built once per instance and then reused for
 * later failures.
 */
package com.neusoft.ie.validate.property;

import com.neusoft.ie.IEErrorMessage;
import com.neusoft.ie.util.IEConstant;
import com.neusoft.ie.util.IEReflection;
import com.neusoft.ie.xml.IEXmlReader;
import com.neusoft.ie.xml.model.DynamicPropertyValidateConfig;
import com.neusoft.ie.xml.model.PropertyConfig;
import com.neusoft.ie.xml.model.ValidateConfig;

import java.util.List;
import java.util.Map;

/**
 * 参照验证
 */
public class IEPropertyReferenceValidateImpl implements IEPropertyValidate {
	/**
	 * Cached error text, filled on the first failure and kept for this instance's life.
	 */
	private String message;

	public boolean validate(int sheetIndex, int rowIndex, String column,
			String data, PropertyConfig config,
			List<IEErrorMessage> errorMessage, List<?> dataList) {
		boolean validate = referenceValidater(config, data);

		if (validate)
			return true;
		else {
			getErrorMessage(config);
			errorMessage.add(new IEErrorMessage(String.valueOf(sheetIndex), column,
					String.valueOf(rowIndex + 1), data, message));
			return false;
		}
	}

	/**
	 * @Title: referenceValidater
	 * @Description: 验证参照
	 * @param config
	 * @param data
	 * @return boolean
	 */
	@SuppressWarnings("unchecked")
	private boolean referenceValidater(PropertyConfig config, String data) {
		// 得到当前的属性定义中的验证引用name信息
		ValidateConfig validate = config.getValidate();
		// 得到元数据中的响应的引用
		Map<String, DynamicPropertyValidateConfig> validateMap = IEXmlReader
				.getPropertyValidateRefMap();
		DynamicPropertyValidateConfig referenceClass = validateMap.get(validate
				.getReference());

		// The invoked method's result is cast to Boolean, so it must return a boolean value.
		return (Boolean) IEReflection.invoke(referenceClass
				.getClazz(), referenceClass.getMethod(), data);
	}

	@SuppressWarnings("unchecked")
	private String getErrorMessage(PropertyConfig config) {
		if (message == null) {
			ValidateConfig validate = config.getValidate();

			// A message set on the property itself is used as is, with no property name prefix;
			// otherwise the referenced entry's message, then the default constant, is prefixed
			// with the name.
			message = validate.getReferenceErrorMessage();
			if (message == null || message.equals("")) {
				Map<String, DynamicPropertyValidateConfig> validateMap = IEXmlReader
						.getPropertyValidateRefMap();
				DynamicPropertyValidateConfig referenceClass = validateMap
						.get(validate.getReference());
				message = referenceClass.getErrorMessage();
				if (message == null || message.equals(""))
					message = config.getName() + IEConstant.REFERENCE_ERROR_MESSAGE;
				else
					message = config.getName() + message;
			}
		}
		return message;
	}
}
