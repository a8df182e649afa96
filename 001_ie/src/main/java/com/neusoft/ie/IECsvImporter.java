package com.neusoft.ie;

import com.neusoft.ie.filter.IEFilterManager;
import com.neusoft.ie.util.IEConstant;
import com.neusoft.ie.util.IEReflection;
import com.neusoft.ie.validate.object.IEObjectValidater;
import com.neusoft.ie.validate.property.IEPropertyValidateManager;
import com.neusoft.ie.xml.IEXmlReader;
import com.neusoft.ie.xml.model.PropertyConfig;
import com.neusoft.ie.xml.model.SheetConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.dom4j.DocumentException;

/**
 * CSV导入类<br>
 * 用于根据<code>CSV</code>配置文件读入<code>CSV</code>数据，<br>
 * 并将其转化成相应的IO对象。
 * 
 */
@SuppressWarnings("unchecked")
public class IECsvImporter<E> extends IEAbstractXMLReader {

	// 读写Stream
	private BufferedReader _csvReader;
	// 数据过滤器
	private IEFilterManager _filter;
	// 对象级校验接口
	private IEObjectValidater _objectValidater;
	// 数据校验器
	private IEPropertyValidateManager _validater;
	// 错误记录
	private List<IEErrorMessage> _errorMessageList;
	// CSV导入正确的数据记录列表
	private List<E> _dataList;
	// CSV记录导入error的数据
	private List<E> _errorDataList;
	// 页配置
	private SheetConfig _sheetConfig;
	// 属性配置列表
	private List<PropertyConfig> _propertyList;
	// 属性数组，在主函数中进行初始化，执行反射时需要
	private String[] _fields;
	// 各属性说明数组
	private String[] _memos;
	// 一行CSV数据存取
	private String[] _line;
	// 默认CSV导入的分隔符为,<br/>
	private String _separator = IEConstant.CSV_SEPARATOR;

	/**
	 * 使用CSV字符形式的构造函数<br>
	 * 使用默认分隔符","<br>
	 * 
	 * @param inputStream
	 *            输入流<br>
	 */
	public IECsvImporter(InputStream inputStream) {
		this.init(inputStream, null);
	}

	/**
	 * 使用CSV字符形式的构造函数<br>
	 * 
	 * @param inputStream
	 *            输入流<br>
	 * @param separator
	 *            分隔符，可以为null<br>
	 *            如果为null，分隔符默认","<br>
	 */
	public IECsvImporter(InputStream inputStream, String separator) {
		this.init(inputStream, separator);
	}

	/**
	 * 通过CSV文件路径导入的构造函数<br>
	 * 使用默认分隔符","<br>
	 * 
	 * @param filePath
	 *            CSV文件路径<br>
	 * @throws FileNotFoundException
	 *             文件找不到异常<br>
	 */
	public IECsvImporter(String filePath) throws FileNotFoundException {
		this.init(new FileInputStream(filePath), null);
	}

	/**
	 * 通过CSV文件路径导入的构造函数<br>
	 * 
	 * @param filePath
	 *            CSV文件路径<br>
	 * @param separator
	 *            分隔符，可以为null<br>
	 *            如果为null，分隔符默认","<br>
	 * @throws FileNotFoundException
	 *             文件找不到异常<br>
	 */
	public IECsvImporter(String filePath, String separator) throws FileNotFoundException {
		this.init(new FileInputStream(filePath), separator);
	}

	/**
	 * The stream is read once and then closed, so a second call only prints the closed-stream
	 * error. The result and error lists are created only in init and belong to the instance, so
	 * they are returned as they are, not copied.
	 */
	public List<E> getCSVDataList(String sheetName) {
		// 根据页名初始化各种配置
		this.initProperties(sheetName);
		return this.getCSVList();
	}

	/**
	 * 取得校验失败的数据列表。<br>
	 * 
	 * @return 校验失败的数据列表<br>
	 */
	public final List<E> getErrorDataList() {
		return this._errorDataList;
	}

	/**
	 * 取得校验失败的错误文字列表。<br>
	 * IEErrorMessage中包含以下信息<br>
	 * 1：工作表<br>
	 * 2：行号<br>
	 * 3：列号<br>
	 * 4：错误发生时的字符内容<br>
	 * 5：校验信息<br>
	 * 
	 * @return 校验失败的错误文字列表<br>
	 */
	public final List<IEErrorMessage> getErrorMessage() {
		return this._errorMessageList;
	}

	/******************
	 * 私有方法
	 ******************/

	private void init(InputStream inputStream, String separator) {
		try {
			// 取得IO读写流
			this._csvReader = new BufferedReader(new InputStreamReader(
					inputStream));
			// 每个导入器使用自己的分隔符，null时为","。
			_separator = (separator == null) ? IEConstant.CSV_SEPARATOR : separator;
			this._errorMessageList = new ArrayList<IEErrorMessage>();
			this._dataList = new ArrayList<E>();
			this._errorDataList = new ArrayList<E>();
			// A configuration read failure is only printed, and later calls use this reader as it
			// is.
			this._xmlReader = new IEXmlReader();
			// 读取CSV配置文件
			_xmlReader.read();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据页表名初始化配置文件信息<br>
	 * @param sheetName 			页表名
	 */
	private void initProperties(String sheetName) {
		this._sheetConfig = this._xmlReader.getCSVConfig(sheetName);
		// 取得属性配置列表
		this._propertyList = this._sheetConfig.getPropertyList();
		// 初始化数据过滤器（导入）
		this._filter = new IEFilterManager(IEConstant.TYPE_IMPORT, this._propertyList);
		// 初始化数据校验器
		this._validater = new IEPropertyValidateManager(this._propertyList, IEConstant.TYPE_CSV);
		// 初始化字段信息数组
		int properties = this._sheetConfig.getProperties();
		this._fields = new String[properties];
		this._memos = new String[properties];
		// The property list must hold at least getProperties() entries, or get(index) throws
		// IndexOutOfBoundsException.
		for (int index = 0; index < properties; index++) {
			PropertyConfig property = this._propertyList.get(index);
			this._fields[index] = property.getName();
			this._memos[index] = property.getMemo();
		}
	}

	/**
	 * 流程处理器<br>
	 * 
	 * @return CSV导入后的List列表
	 */
	private List<E> getCSVList() {
		// 取出属性类名
		String clazzName = this._sheetConfig.getClazz();
		E bean = null;
		int row = 0;
		// 属性字段数量
		int propSize = _fields.length;
		// The first line is handled on its own. With the wrong column count it only adds an error.
		// Otherwise it is a title line and is skipped if any column equals its memo, or it is
		// imported as data. Empty input gives an empty list and no error.
		try {
			// 取得指定的对象校验器实例
			_objectValidater = getIEObjectValidater();

			// 取得第一行<br>
			// 如果读入的字段数量不等于属性数量
			if (!this.checkPropertySize(_csvReader.readLine(), row, propSize)) {
			} else if (!this.checkColumnTitle(propSize)) {
				// 观察标题头是否是代表标题行的行
				// 否则此行表示用户数据
				encapsulate(clazzName, row);
			}
			// row counts every line from zero, including the title and lines rejected for their
			// column count, so it stays equal to the line index in the file.
			row++;
			String strLine;
			// 处理后面的行
			while ((strLine = this._csvReader.readLine()) != null) {
				// 检查字段数量是否正确<br>
				// 正确则将其传递到封装方法中，由封装方法处理
				if (this.checkPropertySize(strLine, row, propSize)) {
					// encapsulate reads _line, which checkPropertySize has just filled, so the two
					// calls must stay in this order.
					encapsulate(clazzName, row);
				}
				row++;
			}
			return _dataList;
		} catch (IOException e) {
			e.printStackTrace();
			// On a read error, the rows gathered so far are returned.
			return _dataList;
		} finally {
			// 销毁对象校验器实例
			destoryObjectValidate();
			// 关闭读写流
			try {
				this._csvReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取到的数据列数与字段列数判断<br>
	 * 将记录长度不正确的记录信息添加到错误列表中<br>
	 * 
	 * @param strLine
	 *            读入CSV数据<br>
	 * @param row
	 *            错误行号<br>
	 * @param propSize
	 *            字段数量<br>
	 * @return true、正确<br>
	 *         false、错误<br>
	 */
	private boolean checkPropertySize(String strLine, int row, int propSize) {
		// A null line, meaning end of input, fails without adding an error message.
		if (strLine == null) {
			return false;
		}
		// 取CSV数据行
		this._line = strLine.split(Pattern.quote(_separator), -1);
		// The separator is taken literally and empty columns are kept. The exporter ends every
		// line with a separator, so one extra empty column at the end is dropped: with 2
		// properties, "a,b," and "a," both have 2 columns.
		if (this._line.length == propSize + 1 && this._line[propSize].equals("")) {
			this._line = Arrays.copyOf(this._line, propSize);
		}
		int chrCount = this._line.length;
		boolean returnVal = false;
		if (chrCount == propSize) {
			returnVal = true;
		} else {
			this.addPropertyNotEqualErrorMessage(row, propSize, chrCount);
		}
		return returnVal;
	}

	/**
	 * 添加属性字段数量不等情报至错误文字列表中<br>
	 * 
	 * @param row
	 *            出错的行<br>
	 * @param propSize
	 *            属性数量<br>
	 * @param chrCount
	 *            字段数量<br>
	 */
	private void addPropertyNotEqualErrorMessage(int row, int propSize,
                                                 int chrCount) {
		// The reported row is one-based, so line index 0 shows as row 1; sheet and column are both
		// 0.
		_errorMessageList.add(new IEErrorMessage(0, 0, row + 1, "", "字段数量为"
				+ chrCount + "应为" + propSize));
	}

	/**
	 * 检查是否是类类属性说明行<br>
	 * 
	 * @param propSize
	 *            CSV数据中每行数据长度
	 * @return 标题行则返回true<br>
	 */
	private boolean checkColumnTitle(int propSize) {
		boolean returnVal = false;
		// One matching column is enough to count as a title line. _line has as many entries as
		// _memos here, because this runs only after checkPropertySize has passed.
		for (int index = 0; index < this._memos.length; index++) {
			if (this._memos[index].equals(this._line[index])) {
				returnVal = true;
				break;
			}
		}
		return returnVal;
	}

	/**
	 * 将读取的记录数据放到Bean中，并将其添加到总的列表中<br>
	 * 
	 * @param clazzName
	 *            类名<br>
	 * @param row
	 *            行号（用于提示校验错误）
	 */
	private void encapsulate(String clazzName, int row) {
		// Columns are validated, filtered and trimmed in order. The first failing column ends the
		// loop, so the error bean holds filtered, trimmed values before that column and raw values
		// from it on.
		for (int index = 0; index < this._line.length; index++) {
			if (this._validater.validate(0, row, index,
					this._line[index],
					_propertyList.get(index), _errorMessageList, this._dataList)) {
				// 进行过滤处理
				this._line[index] = this._filter.doFilter(index, this._line[index]);
				// 去除两头的空格
				this._line[index] = this._line[index].trim();
			} else {
				// 将错误数据加入放入错误列表中
				E errorBean = (E) IEReflection.getBean(clazzName, _fields, _line);
				this._errorDataList.add(errorBean);
				return;
			}
		}

		// 添加到成功列表中
		E csvBean = (E) IEReflection.getBean(clazzName, _fields, _line);
		// 进行对象级校验
		if (this.objectValidate(csvBean, row)) {
			// 对象级校验通过则进入导入列表
			this._dataList.add(csvBean);
		}
	}

	/**
	 * 根据配置文件取得对象校验器实例<br>
	 * 
	 * @return 如果指定了对象校验器则返回其实例；其他返回null<br>
	 *         IEObjectValidater
	 */
	private IEObjectValidater getIEObjectValidater() {
		// Returns null when the sheet names no validator or the class is not an IEObjectValidater;
		// every row then passes object validation.
		IEObjectValidater returnVal = null;
		if (this.isNeed2ObjectValidate()) {
			Object bean = null;
			try {
				String objectValidateRefID = this._sheetConfig.getObjectValidate();
				// An id missing from the static map makes get() return null, so getClazz() throws
				// NullPointerException; the catch below prints it and throws it on, as it does when
				// the class fails to load or init.
				bean = IEReflection.getBean(IEXmlReader.getObjectValidateRefMap()
						.get(objectValidateRefID).getClazz());
				returnVal = (IEObjectValidater) bean;
				// 初始化对象校验器
				returnVal.init();
			} catch (ClassCastException e) {
				// 未实现IE行级校验接口
				System.err.println("[不是IE行级校验接口实现类] " + bean.getClass());
			} catch (Exception e) {
				// 其他异常
				e.printStackTrace();
				throw e;
			}
		}
		return returnVal;
	}

	/**
	 * 是否需要进行对象级校验<br>
	 * 
	 * @return boolean
	 */
	private boolean isNeed2ObjectValidate() {
		// Only a non-empty id turns object validation on; a null id would throw
		// NullPointerException here.
		return !this._sheetConfig.getObjectValidate().equals("");
	}

	/**
	 * 进行对象级校验<br>
	 * 
	 * @param bean
	 *            待校验的bean<br>
	 * @param row
	 *            出错时的行数
	 * @return boolean
	 */
	private boolean objectValidate(E bean, int row) {
		boolean returnVal = true;
		// With no validator, every bean passes.
		if (this._objectValidater != null) {
			if (!this._objectValidater.validate(bean)) {
				returnVal = false;
				IEErrorMessage errorMessage = this._objectValidater.getErrorMessage();
				// Sheet and row overwrite whatever the validator set; the row is one-based, as in
				// the property checks.
				errorMessage.setSheet(0);
				errorMessage.setRow(row + 1);
				this._errorMessageList.add(errorMessage);
			}
		}
		return returnVal;
	}

	/**
	 * 销毁对象校验器实例<br>
	 */
	private void destoryObjectValidate() {
		// This is called from the finally block of getCSVList, so destory() runs even after a read
		// error.
		if (this._objectValidater != null) {
			this._objectValidater.destory();
		}
	}
}
