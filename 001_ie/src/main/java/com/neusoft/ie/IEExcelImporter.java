/*
 * Reads one sheet of an HSSF (.xls) workbook and turns each data row into a bean of the configured
 * class, using a SheetConfig that the inherited XML reader finds by ieName and sheet index.
 * getSheetData and getSheetMapData set the sheet index and config, then getListData or getMapData
 * call init to build per-column name, type and memo arrays plus a filter and a validator. They
 * then skip a merged title block and an optional memo row, and walk the remaining rows. Each cell
 * is read as text, validated for its column and then filtered; rejected rows go to the invalid
 * list, and messages build up in _errorList across every sheet read. Cursor fields are shared
 * instance state that release resets, so one instance must not serve overlapping reads.
 */
package com.neusoft.ie;

import com.neusoft.ie.filter.IEFilterManager;
import com.neusoft.ie.util.IEConstant;
import com.neusoft.ie.util.IEReflection;
import com.neusoft.ie.util.IETools;
import com.neusoft.ie.validate.object.IEObjectValidater;
import com.neusoft.ie.validate.property.IEPropertyValidateManager;
import com.neusoft.ie.xml.IEXmlReader;
import com.neusoft.ie.xml.model.DynamicObjectValidateConfig;
import com.neusoft.ie.xml.model.PropertyConfig;
import com.neusoft.ie.xml.model.SheetConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

/**
 * EXCEL表格数据导入API<br><br>
 * 
 * 目前支持格式：excel 2007 不支持<br>
 * 
 * 该导入API通过getSheetData()方法将指定ieName对应配置的Excel表格数据转换为JavaBean对象。<br><br>
 * 
 * <pre>
 * 	try{
 *     IEExcelImporter reader = new IEExcelImporter(excelFile);
 *     List validData = reader.getSheetData(ieName, 0);
 *     List invalideData = reader.getInvalideDataList();
 *     List<IEErrorMessage> errors = reader.getErrorMessage();
 *     
 *  } catch(Exception e){
 *       e.printStackTrace();
 *  }
 * </pre>
 * 
 * <br>
 *   注意:<br>
 *            (1) 不处理空sheet(没有excel表格内容的sheet)<br>
 *            (2) 控制台不使用Log打印<br>
 * 
 */
public class IEExcelImporter extends IEAbstractXMLReader {

	/**
	 * 属性字段筛选控件，对相应列数据进行转换处理。
	 * 
	 */
	private IEFilterManager _filter;

	/**
	 * 表格列字段校验管理器，对所有相应列字段进行校验
	 * 
	 */
	private IEPropertyValidateManager _validater;

	/**
	 * POI.HSSFWorkBook表格对象(Excel)
	 * 
	 */
	private HSSFWorkbook _workBook;

	/**
	 * POI.HSSFSheet表格对象
	 * 
	 */
	private HSSFSheet _sheet;

	/**
	 * POI.HSSFRow表格对象
	 * 
	 */
	private HSSFRow _row;

	/**
	 * POI.HSSFCell表格对象
	 * 
	 */
	private HSSFCell _cell;

	/**
	 * IE导入错误消息列表（校验错误）
	 * 
	 */
	private List<IEErrorMessage> _errorList;

	/**
	 * IE导入数据List（校验通过）
	 * 
	 */
	private List<Object> _dataList;

	/**
	 * IE导入错误数据List（校验错误）
	 * 
	 */
	private List<Object> _errorDataList;

	/**
	 * IE导入数据Map（校验通过）
	 * 
	 */
	private HashMap<String, ArrayList<Object>> _dataMap;

	/**
	 * 表格配置对象
	 * 
	 */
	private SheetConfig _sheetConfig;

	/**
	 * ProperytyList 表格列属性列表
	 * 
	 */
	private List<PropertyConfig> _propertyList;

	/**
	 * Property 表格列属性
	 * 
	 */
	private PropertyConfig _property;

	/**
	 * 表格列属性名称列表
	 * 
	 */
	private String[] _fields;

	/**
	 * 一行Excel表格对应一个对象的所有字段值
	 * 
	 */
	private String[] _rowValues;

	/**
	 * 一行Excel表格对应一个对象的所有字段类型
	 * 
	 */
	private int[] _types;

	/**
	 * 一行Excel表格对应一个对象所有列说明
	 * 
	 */
	private String[] _memos;

	/**
	 * 行数据对象
	 * 
	 */
	private Object _objectData;

	/**
	 * 表格列属性值
	 * 
	 */
	private String _cellValue;

	/**
	 * 当前Excel表格行所在位置
	 * 
	 */
	private int _rowIndex;

	/**
	 * _rowIndex 表格最大行数
	 * 
	 */
	private int _rowSize;

	/**
	 * 当前Excel表格列所在位置
	 * 
	 */
	private int _columnIndex;

	/**
	 * _columnIndex 表格最大列数
	 * 
	 */
	private int _columnSize;

	/**
	 * 当前Excel表格索引
	 * 
	 */
	private int _sheetIndex;

	/**
	 * 初始化，读入文件内容
	 * 
	 * @param ExcelFile 进行IE操作的Excel输入流(Input Stream)
	 * 
	 * @throws IOException
	 */
	public IEExcelImporter(InputStream ExcelFile) throws IOException {
		// The whole workbook is parsed here; this constructor leaves the stream open, so the
		// caller still owns and closes it.
		initConfig(ExcelFile);
	}

	/**
	 * 初始化，读入文件内容
	 * 
	 * @param ExcelFileName 进行IE操作的Excel输入流文件名(Input Stream Name)
	 * 
	 * @throws Exception
	 */
	public IEExcelImporter(String ExcelFileName) throws Exception {
		// The stream is closed in finally only after initConfig has parsed it into _workBook, so
		// later sheet reads never touch the file.
		FileInputStream is = new FileInputStream(ExcelFileName);
		try {
			initConfig(is);
		} finally {
			is.close();
		}
	}

	/**
	 * 取得Excle表格的数量
	 * 
	 * @return 表格数量
	 */
	public int getNumberOfSheets() {
		return _workBook.getNumberOfSheets();
	}

	/**
	 * 取得指定表格对应的数据列表
	 * 
	 * @param ieName 配置文件IEName
	 * 
	 * @param sheetIndex Excel表格索引
	 * 
	 * @return 数据列表
	 */
	public List getSheetData(String ieName, int sheetIndex) {
		_sheetIndex = sheetIndex;
		// If no config is found or the sheet index is out of range, init catches the failure and
		// the empty list is returned.
		_sheetConfig = this._xmlReader.getSheet(ieName, _sheetIndex);
		return this.getListData();
	}

	/**
	 * 取得指定表格对应的数据Map
	 * 
	 * @param ieName 配置文件IEName
	 * 
	 * @param sheetIndex Excel表格索引
	 * 
	 * @return 数据Map
	 */
	@SuppressWarnings("unchecked")
	public HashMap getSheetMapData(String ieName, int sheetIndex) {
		_sheetIndex = sheetIndex;
		_sheetConfig = this._xmlReader.getSheet(ieName, _sheetIndex);
		return this.getMapData();
	}


	/**
	 * 取得指定表格对应的数据列表
	 *
	 * @param ieName 配置文件IEName
	 * @param sheetName 表格名称
	 * @param sheetIndex 表格索引
	 * @return 数据列表
	 */
	@SuppressWarnings("unchecked")
    public List getSheetData(String ieName,String sheetName, int sheetIndex){
        _sheetIndex = sheetIndex;
        _sheetConfig = this._xmlReader.getSheet(ieName,sheetName,_sheetIndex);
        return this.getListData();
   }

	/**
	 * 取得校验未通过的数据列表
	 * 
	 * @return 校验错误数据列表
	 */
	@SuppressWarnings("unchecked")
    public List getInvalideDataList(){
	    // Null only before any sheet has been read; a new empty list is returned then and is not
	    // stored.
	    return _errorDataList == null ? new ArrayList() : _errorDataList;
	}

	/**
	 * Excel中所有sheet的导入错误消息 导入完Excel后，使用者可以调用此方法获取导入数据中的所有错误消息。
	 * 
	 * @return 导入错误消息List
	 */
	public List<IEErrorMessage> getErrorMessage() {
	    // The list is created in the constructor and never cleared, so it holds messages from
	    // every sheet this instance has read.
	    return _errorList == null ? new ArrayList<IEErrorMessage>() : _errorList;
	}

	/**
	 * 基础初始化
	 * 
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
    private void initConfig(InputStream ExcelFile) throws IOException {
		_workBook = new HSSFWorkbook(ExcelFile);
		_errorList = new ArrayList();
	}

	/**
	 * 释放数据
	 */
	private void release() {
		// Runs after every read; resetting _rowIndex to 0 matters because the next read adds
		// header offsets to it with +=. The result collections are kept, so lists already returned
		// stay valid.
		_fields = null;
		_rowValues = null;
		_types = null;
		_memos = null;
		_sheetConfig = null;
		_sheet = null;
		_row = null;
		_cell = null;
		_cellValue = null;
		_propertyList = null;
		_rowIndex = 0;
		_rowSize = 0;
		_columnIndex = 0;
		_columnSize = 0;
		_sheetIndex = 0;
	}

	/**
	 * 判断是否存在注释行
	 * 
	 * @param row 当前行
	 * 
	 * @return 0 ： 没有行注释 ；1：有行注释
	 */
	private int checkMemoLine(HSSFRow row) {

		// 行不存在时没有注释行
		if (row == null) {
			return 0;
		}

		// A row counts as the memo row if any configured column's cell text equals that column's
		// memo; a numeric cell is compared as a double string, e.g. 5 becomes "5.0".
		for (int i = 0; i < _columnSize; i++) {

			_cell = row.getCell((short) i);

			if (_cell == null) {
				_cellValue = "";
			}else{
                switch (_cell.getCellType()) {
                case HSSFCell.CELL_TYPE_NUMERIC:
                    _cellValue = String.valueOf(_cell.getNumericCellValue());
                    break;
                case HSSFCell.CELL_TYPE_STRING:
                    _cellValue = _cell.getStringCellValue();
                    break;
                case HSSFCell.CELL_TYPE_BLANK:
                    _cellValue = "";
                    break;
                }
			}

			if (this._memos[i].equals(_cellValue)) {
				return 1;
			}
		}

		return 0;
	}

	/**
	 * 初始化参数<br>
	 * 1.初始化筛选工厂<br>
	 * 2.初始化校验工厂<br>
	 * 3.指定抽取的Excel表格中的Sheet<br>
	 * 4.表格行数、列数<br>
	 * 
	 * @return 执行结果<br>
	 */
	@SuppressWarnings("unchecked")
    private boolean init() {
		try {

			// New result collections on each call, so results handed out by earlier calls are left
			// unchanged.
			_dataList = new LinkedList<Object>();
			_sheet = this._workBook.getSheetAt(_sheetIndex);
			_errorDataList = new ArrayList();
			_dataMap = new HashMap<String, ArrayList<Object>>();
			_propertyList = _sheetConfig.getPropertyList();
			// 1：导入
			_filter = new IEFilterManager(IEConstant.TYPE_IMPORT, _propertyList);
            _validater = new IEPropertyValidateManager(_propertyList, IEConstant.TYPE_EXCEL);
			// getLastRowNum is zero-based; a last row of 9 gives 10 rows, scanned 0 to 9.
			_rowSize = this._sheet.getLastRowNum() + 1;
			// The column count comes from the config, not the sheet, so cells beyond the
			// configured properties are ignored.
			_columnSize = _sheetConfig.getProperties();
			_fields = new String[_columnSize];
			_types = new int[_columnSize];
			_rowValues = new String[_columnSize];
			_memos = new String[_columnSize];

			PropertyConfig property = null;

			// Property i maps to sheet column i; the list must hold at least getProperties()
			// entries.
			for (int i = 0; i < _sheetConfig.getProperties(); i++) {
				property = this._propertyList.get(i);
				_fields[i] = property.getName();
				_types[i] = property.getType();
				_memos[i] = property.getMemo();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 表头合并单元格检测
	 * 
	 * @return 表头所占行数
	 */
	private int checkMergedRegion() {
		// Only the first merged region is examined. It counts as a title block when it starts at
		// row 0 and spans exactly the configured columns. For example, rows 0-1 and columns 0-4
		// with 5 properties returns 2, so data starts at row 2.
		if (this._sheet.getNumMergedRegions() > 0) {
			Region region = _sheet.getMergedRegionAt(0);
			if (region.getColumnTo() + 1 - region.getColumnFrom() == this._columnSize
			        && region.getRowFrom() == 0) {
				return region.getRowTo() + 1;
			}
		}

		return 0;
	}

	/**
	 * DataList方式取得有效数据
	 * 
	 * @return 有效数据List
	 */
	@SuppressWarnings("unchecked")
    private List getListData() {
		if (!init()) {
			return _dataList;
		}
		IEObjectValidater validater = getIEObjectValidater();
		try {
			// _rowIndex is 0 here because of release; the memo check then looks at the first row
			// after the title block.
			_rowIndex += checkMergedRegion();
			_rowIndex += checkMemoLine(this._sheet.getRow(_rowIndex));
			while (_rowIndex < _rowSize) {
				// A bean is kept only when the row exists, every cell passes validation and
				// filtering, and the optional object validator accepts it; absent rows are skipped
				// without a message.
				if (!getExcelRow() && getARowData()) {
					convertRow2Object();
					if (objectValidate(validater)) {
						_dataList.add(_objectData);
					}
				}
				// The index advances for failed rows too, so one bad row does not stop the scan.
				_rowIndex++;
			}
		} catch (Exception e) {
		    // An exception that escapes the row methods ends the scan, but the rows collected so
		    // far are still returned.
		    addIEErrorMessage("数据读取异常:" + e.getMessage());
		    e.printStackTrace();
		} finally {
			// The validator is destroyed and the state released even after an exception.
			destoryObjectValidate(validater);
			release();
		}
		return _dataList;
	}

	/**
	 * 取得一行Excel数据
	 * 
	 * @return true：该行不存在 false：有数据
	 */
	private boolean getExcelRow() {

		// Also stores the row in _row, which getCell reads; note that true means the row is
		// absent.
		return (_row = this._sheet.getRow(_rowIndex)) == null;

	}

	/**
	 * 转换Excel行数据到Object
	 */
	private void convertRow2Object() {
		// Builds the bean from the parallel arrays _fields and _rowValues, which must be filled
		// for the current row first.
		_objectData = IEReflection.getBean(this._sheetConfig.getClazz(), _fields,
		        _rowValues);
	}

	/**
	 * 取得一行Excel数据(字段一致性校验)
	 * 
	 * @return true：OK false：校验错误
	 */
	private boolean getARowData() {

		try {

			// The counter is a field so propertyValidate and addIEErrorMessage see the current
			// column.
			_columnIndex = 0;
			while (_columnIndex < _columnSize) {
				_property = this._propertyList.get(_columnIndex);
				_cellValue = getCellData();
				//1.字段校验操作
				if (!this.propertyValidate()) {
					// propertyValidate has already stored the rejected bean in the invalid list.
					return false;
				}
				//2.数据筛选操作
				_cellValue = _filter.doFilter(_columnIndex, _cellValue);
				_rowValues[_columnIndex] = _cellValue;
				_columnIndex++;
			}
		} catch (Exception e) {
			// 读取或筛选中途失败的行不作为有效数据
			addIEErrorMessage("数据读取异常:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;

	}
	
	/**
	 * 校验单个字段
	 * 
	 * @return 校验结果
	 */
	private boolean propertyValidate() {
	    // The validator gets the cell position and value, the column's config, the shared error
	    // list and the list of accepted rows.
	    if(!_validater.validate(_sheetIndex,_rowIndex,_columnIndex, _cellValue, _property, _errorList,
	            _dataList)){
	        // The rejected bean keeps the row's own values: those checked before the failing
	        // column, and the cell text from it on.
	        _rowValues[_columnIndex] = _cellValue;
	        // Later columns are read without validation or filtering, so the invalid bean carries
	        // raw text for them.
	        while (++_columnIndex < _columnSize) {
	            _property = this._propertyList.get(_columnIndex);
	            _rowValues[_columnIndex] = getCellData();
	        }
	        convertRow2Object();
	        _errorDataList.add(_objectData);
	        return false;
	    }
	    return true;
	}

	/**
	 * 增加操作出错消息（包括:数据转换异常、校验错误、筛选错误等）
	 * 
	 * @param comment 错误说明
	 */
	private void addIEErrorMessage(String comment) {
		// The column index becomes Excel letters through IETools, and the row is shown 1-based,
		// e.g. _rowIndex 4 is reported as "5".
		_errorList.add(new IEErrorMessage(String.valueOf(_sheetIndex), IETools
				.getExcelColumnNo(_columnIndex), String.valueOf(_rowIndex + 1),
				_cellValue, _property.getName() + comment));
	}

	/**
	 * 对象校验，并加入错误消息列表
	 * 
	 * @return 校验结果
	 */
	private boolean objectValidate(IEObjectValidater validater) {
	    // Without a validator every bean passes.
	    boolean valided = true;
		IEErrorMessage error;
		if (validater != null) {
			if (!validater.validate(_objectData)) {
				error = validater.getErrorMessage();
				// The validator only sees the bean, so the importer supplies the sheet and the
				// 1-based row.
				error.setSheet(_sheetIndex);
				error.setRow(_rowIndex + 1);
				_errorList.add(error);
				valided = false;
			}

		}
		return valided;
	}

	/**
	 * 销毁校验对象
	 */
	private void destoryObjectValidate(IEObjectValidater validater) {

		if (validater != null) {
			validater.destory();
		}

	}

	/**
	 * 获取校验对象
	 * 
	 * @return 对象校验接口
	 */
	private IEObjectValidater getIEObjectValidater() {
		// Object validation is set up only when the sheet config names a reference.
		boolean isNeed = isNeed2ObjectValidate();
		DynamicObjectValidateConfig config = null;
		IEObjectValidater validater = null;
		Object object = null;
		try {
			if (isNeed) {
				String refName = _sheetConfig.getObjectValidate();
				config = IEXmlReader.getObjectValidateRefMap().get(refName);
				object = IEReflection.getBean(config.getClazz());
				validater = (IEObjectValidater) object;
				validater.init();
			}
		} catch (ClassCastException e) {
			System.err.println("[不是IE行级校验接口实现类] " + object.getClass());
		}
		return validater;
	}

	/**
	 * 是否需要对象校验
	 * 
	 * @return true：需要对象校验 false：不需要对象校验
	 */
	private boolean isNeed2ObjectValidate() {
		// An empty reference string means no object validation is configured.
		return !_sheetConfig.getObjectValidate().equals("");
	}

	/**
	 * 取得有效数据Map对象
	 * 
	 * @return 有效数据Map
	 */
	private HashMap<String, ArrayList<Object>> getMapData() {
		// Same scan as getListData but without object validation; beans are grouped by the value
		// in the first column.
		if (!init()) {
			return _dataMap;
		}
		String mapKey = null;

		try {

			_rowIndex += this.checkMergedRegion();
			_rowIndex += checkMemoLine(this._sheet.getRow(_rowIndex));

			while (_rowIndex < _rowSize) {
				if (!getExcelRow()) {
					// 只有整行读取成功才放入Map
					boolean complete = true;
					// The loop runs on the _columnIndex field so getCell and addIEErrorMessage see
					// the current column.
					for (_columnIndex = 0; _columnIndex < _columnSize; _columnIndex++) {

						_property = _propertyList.get(_columnIndex);
						// A null cell value marks the row incomplete and leaves it out of the map.
						if ((_cellValue = getCellData()) == null) {
							complete = false;
							break;
						}
						//字段校验
						if(this.propertyValidate()){
	                        //数据筛选
	                        _cellValue = _filter.doFilter(_columnIndex, _cellValue);
	                        this.putCellValue();
						}else{
						    complete = false;
						    break;
						}
					}

					if (complete) {
						// The previous key is carried forward, so a blank first column joins the
						// group above it; rows "A", "", "B" give A two beans and B one.
						mapKey = getMapKey(mapKey);
						convertRow2Object();
						putData2Map(mapKey, _objectData);
					}
				}
				_rowIndex++;
			}

		} catch (Exception e) {
		    addIEErrorMessage("数据读取异常:" + e.getMessage());
		    e.printStackTrace();
		} finally {
			release();
		}

		return _dataMap;
	}

	/**
	 * 取得Map对应的Key
	 * 
	 * @return Map对应的Key
	 */
	private String getMapKey(String key) {
		// With no previous key the first column is used even when blank; otherwise a blank first
		// column takes the previous key and writes it back into _rowValues so the bean holds it
		// too.
		String mapKey = null;
		if (key == null) {
			mapKey = _rowValues[0];
		} else {
			if ("".equals(_rowValues[0])) {
				mapKey = key;
				_rowValues[0] = key;
			} else {
				mapKey = _rowValues[0];
			}
		}
		return mapKey;
	}

	/**
	 * 取得单元格数据
	 * 
	 * @return 单元格数据
	 */
	private String getCellData() {
		try {
			// A missing cell gives an empty string without being type-checked.
			if (getCell()) {
				return "";
			}
			_cellValue = getCellDataByType();
		} catch (Exception e) {
			// For an unsupported type, _cellValue was already set to "" before the throw, so "" is
			// returned after the message is recorded.
			addIEErrorMessage("单元格格式异常:" + e.getMessage());
		}
		return _cellValue;
	}
	
	/**
	 * 取得单元格数据
	 * 
	 * @return true：为空单元格 false：非空单元格
	 */
	private boolean getCell(){
        return (_cell = _row.getCell((short) _columnIndex)) == null;
	}
	
	/**
	 * 根据单元格类型取得数据
	 * 
	 * @return 表格数据
	 */
    private String getCellDataByType() throws IllegalAccessException{
        switch (_cell.getCellType()) {
        case HSSFCell.CELL_TYPE_NUMERIC:
            // Numbers are cut to a long, so 3.7 becomes "3", and date cells, which HSSF stores as
            // numbers, come out as whole day serials.
            _cellValue = IETools.checkNull(String.valueOf((long) _cell
                    .getNumericCellValue()));
            break;
        case HSSFCell.CELL_TYPE_STRING:
            _cellValue = IETools.checkNull(_cell.getStringCellValue());
            break;
        case HSSFCell.CELL_TYPE_BLANK:
            _cellValue = "";
            break;
        // Formula, boolean and error cells are rejected, and the exception turns into an error
        // message in getCellData.
        default:
            _cellValue = "";
            throw new IllegalAccessException("not support Cell Type : "
                    + _cell.getCellType());
        }
        return _cellValue;
    }

	/**
	 * 放入数据Map
	 * 
	 * @param key Map关键字
	 * @param value 放入的数据
	 */
	@SuppressWarnings("unchecked")
    private void putData2Map(String key, Object value) {
		// Each key holds a list in row order, so duplicate keys collect every matching bean.
		if (_dataMap.containsKey(key)) {
            _dataMap.get(key).add(value);
        } else {
            ArrayList list = new ArrayList();
            list.add(value);
            _dataMap.put(key, list);
        }
		
	}

	/**
	 * 放入Excel字段值
	 */
	private void putCellValue() {
		// Stores the filtered value at its column so getMapKey and convertRow2Object read the
		// current row.
		if (_columnIndex == 0) {
			if (_cellValue.equals("")) {
				_rowValues[0] = _cellValue;
			} else {
				_rowValues[0] = _cellValue;
			}
		} else {
			_rowValues[_columnIndex] = _cellValue;
		}
	}
}
