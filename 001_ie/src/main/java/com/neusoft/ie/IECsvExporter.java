package com.neusoft.ie;

import com.neusoft.ie.filter.IEFilterManager;
import com.neusoft.ie.util.IEConstant;
import com.neusoft.ie.util.IEReflection;
import com.neusoft.ie.xml.IEXmlReader;
import com.neusoft.ie.xml.model.PropertyConfig;
import com.neusoft.ie.xml.model.SheetConfig;

import java.util.List;

import org.dom4j.DocumentException;

/**
 * CSV导出类<br>
 * 用于根据<code>CSV</code>配置文件将<code>List</code>的数据<br>
 * 以<code>CSV</code>格式导出。
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class IECsvExporter<E> extends IEAbstractXMLReader {
	
	/**
	 * CSV导出的分隔符，构造时未指定则为,<br/>
	 * 为正在导出的导出器的分隔符<br/>
	 */
	public static String CSV_SEPARATOR;
	
	// 本导出器的分隔符
	private String _separator;
	
	// CSV数据过滤器
	private IEFilterManager _filter;
	
	// 属性配置列表
	private List<PropertyConfig> _propertyList;
	
	// 页配置
	private SheetConfig _sheetConfig;
	
	// 属性数组，在主函数中进行初始化，执行反射时需要
	private String[] _fields;
	// 各属性说明数组
	private String[] _memos;

	/**
	 * 构造函数
	 * 
	 * @throws Exception
	 */
	public IECsvExporter() throws Exception {
		super();
		this.init(null);
	}

	/**
	 * 构造函数
	 * 
	 * @param separator
	 *            分隔符
	 * @throws Exception
	 */
	public IECsvExporter(String separator) throws Exception {
		super();
		this.init(separator);
	}

	/**
	 * 根据数据列表与页表名取得CSV格式数据<br>
	 * 
	 * @param sheetName
	 *            页表名
	 * @param dataList
	 *            数据列表
	 * @return CSV格式数据
	 */
	public String getCSVData(String sheetName, List<E> dataList) {
		// The sheet configuration is reloaded on every call, so one exporter can write CSV for
		// different sheets in turn.
		this.initPropertie(sheetName);
		return this.getData(dataList);
	}
	
	/**
	 * 释放此类装载的资源<br>
	 */
	public void release() {
		// After release(), getCSVData throws NullPointerException because _xmlReader is null;
		// build a new exporter instead.
		this._xmlReader = null;
		this._propertyList = null;
		this._sheetConfig = null;
	}
	
	/**
	 * 取得CSV分隔符<br>
	 * @return 分隔符
	 */
	public static final String getSeparator(){
		return CSV_SEPARATOR;
	}

	/*****************
	 * 私有方法
	 *****************/

	/**
	 * 初始化分隔符<br>
	 * 如果传递分隔符为<code>null</code>，现在默认为","<br>
	 */
	private void init (String separator) throws DocumentException {
		// CSV_SEPARATOR is static and shared, so getData sets it again from _separator; null
		// gives ",".
		CSV_SEPARATOR = (separator == null) ? IEConstant.CSV_SEPARATOR : separator;
		this._separator = CSV_SEPARATOR;
		this._xmlReader = new IEXmlReader();
		_xmlReader.read();
	}

	/**
	 * 根据页表名初始化各种属性
	 * 
	 * @param sheetName
	 *            页表名
	 */
	private void initPropertie(String sheetName) {
		// 取得页面配置信息
		this._sheetConfig = this._xmlReader.getCSVConfig(sheetName);
		// 取得属性配置列表
		this._propertyList = this._sheetConfig.getPropertyList();
		// 初始化数据过滤器（导出）
		this._filter = new IEFilterManager(IEConstant.TYPE_EXPORT, this._propertyList);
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
	 * 根据数据列表，配置文件生成CSV数据<br>
	 * 
	 * @param dataList
	 *            数据列表
	 * @return CSV格式数据
	 */
	private String getData(List<E> dataList) {
		// The memo line is appended before the records, so the first CSV line is always the
		// header.
		StringBuffer bufferCSV = new StringBuffer(1000);
		CSV_SEPARATOR = this._separator;
		// 添加标题字段
		this.getColumnTitle(bufferCSV);
		// 添加数据记录
		this.getColumnData(dataList, bufferCSV);
		return bufferCSV.toString();
	}

	/**
	 * 将数据写入到CSV格式数据中<br>
	 * 
	 * @param dataList
	 *            数据列表
	 * @param bufferCSV
	 *            CSV格式数据
	 * @return CSV格式数据
	 */
	private String getColumnData(List<E> dataList, StringBuffer bufferCSV) {
		StringBuffer dataBuff = new StringBuffer(1000);
		// 取得CSV数据
		dataBuff.append(IEReflection.getCSVBeanData(this._filter, dataList, this._fields));
		bufferCSV.append(dataBuff);
		return dataBuff.toString();
	}

	/**
	 * 取得标题字段，并将其添加到数据字段的头部<br>
	 * 
	 * @param bufferCSV
	 *            CSV格式数据
	 * @return CSV格式数据
	 */
	private String getColumnTitle(StringBuffer bufferCSV) {
		StringBuffer bufferTitle = new StringBuffer(100);
		// 取得标题
		for (String memo : this._memos) {
			// Every memo, the last one included, is followed by the separator: memos A and B give
			// "A,B," before the line break.
			bufferTitle.append(memo).append(CSV_SEPARATOR);
		}
		bufferTitle.append(IEConstant.END_LINE);
		bufferCSV.append(bufferTitle);
		return bufferTitle.toString();
	}
}
