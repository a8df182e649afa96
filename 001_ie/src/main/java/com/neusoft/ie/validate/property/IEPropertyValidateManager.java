/*
 * Builds, for each configured property position, an ordered list of property checks from its
 * ValidateConfig, and a column label per position chosen by the file type. validate runs one cell
 * through its column's list and stops at the first failure. Checks hold their own state, such as
 * seen values or cached patterns and messages, for as long as this manager lives.
 */
package com.neusoft.ie.validate.property;

import com.neusoft.ie.IEErrorMessage;
import com.neusoft.ie.util.IEConstant;
import com.neusoft.ie.util.IETools;
import com.neusoft.ie.xml.model.PropertyConfig;
import com.neusoft.ie.xml.model.ValidateConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导入属性值验证管理
 */
public class IEPropertyValidateManager {
	private String[] _columnIndex;
	// 每列对应的验证
	private Map<Integer, List<IEPropertyValidate>> _validate;
	private int _type;

	/**
	 * An unknown type makes the constructor throw IllegalArgumentException.
	 */
	public IEPropertyValidateManager(List<PropertyConfig> configs, int type) {
		this._type = type;
		collectValidate(configs);
		generateColumnIndex(configs.size());
	}

	/**
	 * @Title: validate
	 * @Description: 依次执行该列的验证，遇到第一个失败即返回
	 * @param sheetIndex
	 * @param rowIndex
	 * @param columnIndex
	 * @param data
	 * @param config
	 * @param errorMessage
	 * @param dataList
	 * @return boolean
	 */
	public boolean validate(int sheetIndex, int rowIndex, int columnIndex,
			String data, PropertyConfig config,
			List<IEErrorMessage> errorMessage, List<?> dataList) {
		// columnIndex must lie in 0..configs.size()-1, the range used to build both labels and
		// lists.
		String column = _columnIndex[columnIndex];
		for (IEPropertyValidate validate : _validate.get(columnIndex)) {
			if (!validate.validate(sheetIndex, rowIndex, column, data, config,
					errorMessage, dataList)) {
				return false;
			}
		}
		return true;
	}

	private void collectValidate(List<PropertyConfig> configs) {
		_validate = new HashMap<Integer, List<IEPropertyValidate>>();

		for (int i = 0; i < configs.size(); i++) {
			List<IEPropertyValidate> validates = collectValidValidate(configs
					.get(i).getValidate());
			_validate.put(i, validates);
		}
	}

	private List<IEPropertyValidate> collectValidValidate(ValidateConfig config) {
		// Order is fixed and decides which error a cell gets: with min 1 and required set, an
		// empty cell fails min first and required never runs.
		List<IEPropertyValidate> validates = new ArrayList<IEPropertyValidate>();
		// -1 marks an unset max or min.
		if (config.getMax() != -1)
			validates.add(new IEPropertyMaxValidateImpl());
		if (config.getMin() != -1)
			validates.add(new IEPropertyMinValidateImpl());
		String reference = config.getReference();
		if (reference != null && !reference.equals(""))
			validates.add(new IEPropertyReferenceValidateImpl());
		String regxp = config.getRegxp();
		String regxpRef = config.getRegxpRef();
		if (regxp != null || regxpRef != null)
			validates.add(new IEPropertyRegxpValidateImpl());
		if (config.getScope() != null)
			validates.add(new IEPropertyScopeValidateImpl());
		if (config.isRequired())
			validates.add(new IEPropertyRequiredValidateImpl());
		// Added last, so a value is recorded as seen only after every earlier check passes.
		if (config.isUnique())
			validates.add(new IEPropertyUniqueValidateImpl());
		return validates;
	}

	private void generateColumnIndex(int size) {
		_columnIndex = new String[size];
		// 5：Excel列号（字母），6：数字序号
		switch (_type) {
		case IEConstant.TYPE_EXCEL:
			for (int i = 0; i < size; i++)
				_columnIndex[i] = IETools.getExcelColumnNo(i);
			break;
		// Position 0 is labelled "1", position 2 is labelled "3".
		case IEConstant.TYPE_CSV:
			for (int i = 0; i < size; i++)
				_columnIndex[i] = String.valueOf(i + 1);
			break;
		default:
			throw new IllegalArgumentException("error type " + _type);
		}
	}
}
