/*
 * Builds one .xls workbook in memory through POI's HSSF API and writes it to the stream given at
 * construction. Each put method loads a sheet's property configuration, builds the export filter
 * and the field, memo and type arrays, copies bean values into a String grid through IEReflection,
 * and appends sheets with a merged title row, a frozen column-memo row and the data rows.
 * putAutoExtendSheets splits a list across as many sheets as SHEET_MAX_ROW requires. Sheet indexes
 * must follow creation order from 0, and write() must come last, since it releases the
 * configuration reader and closes the stream.
 */
package com.neusoft.ie;

import com.neusoft.ie.filter.IEFilterManager;
import com.neusoft.ie.util.IEConstant;
import com.neusoft.ie.util.IEExcelStyle;
import com.neusoft.ie.util.IEReflection;
import com.neusoft.ie.util.IETools;
import com.neusoft.ie.xml.model.PropertyConfig;
import com.neusoft.ie.xml.model.SheetConfig;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

/**
 * Excel导出类<br> 用于根据<code>Excel</code>配置文件按照多个页表来<br>
 * 将各页的数据导入到相应的文件中。<br>
 * 
 */
@SuppressWarnings("unchecked")
public class IEExcelExporter extends IEAbstractXMLReader {

    // HSSF导出每列的宽度
    public static final short SHEET_COLUMN_WITHTH = 5000;
    // HSSF导出每个sheet的最大行数
    public static final int SHEET_MAX_ROW = 65500;
    // 数据过滤器
    private IEFilterManager _filter;
    // 输出流
    private OutputStream _outputStrem;
    // 错误记录
    private List<IEErrorMessage> _errorMessageList;
    // WorkBook
    private HSSFWorkbook _workBook;
    // 行对象
    private HSSFRow _row;
    // 列对象
    private HSSFCell _cell;
    // 属性列表
    private List<PropertyConfig> _propertyList;
    // 工作表配置
    private SheetConfig _sheetConfig;
    // 当前Sheet行数量
    private int _currentSheetRowLength;
    // 属性数组，在主函数中进行初始化，执行反射时需要
    private String[] _fields;
    // 各属性说明数组
    private String[] _memos;
    // 各属性类型数组
    private int[] _types;
    // 各属性值
    private String[][] _datas;
    // 工作表标题
    private String _title;

    /**
     * <p>
     * Title: Excel导出类构造函数
     * <p>
     * Description: 使用输出流进行资源初始化
     */
    public IEExcelExporter(OutputStream outputStream) {
        // The implicit super() has already created and read the XML configuration before this
        // stores the stream and creates an empty workbook.
        this.initConfig(outputStream);
    }

    /**
     * <p>
     * Title: Excel导出类构造函数
     * <p>
     * Description: 使用文件路径进行资源初始化
     * 
     * @param filePath
     *            导出路径<br>
     * @throws FileNotFoundException
     *             文件未找到异常<br>
     */
    public IEExcelExporter(String filePath) throws FileNotFoundException {
        // FileOutputStream opens or creates the file here, so a bad path fails at construction,
        // before any sheet is built.
        this.initConfig(new FileOutputStream(filePath));
    }

    /**
     * 设置工作表标题<br>
     * 不设置时，使用配置文件中定义的标题<br>
     * 
     * @param title
     *            工作表标题
     */
    public void setTitle(String title) {
        // Applies only to the next put call: each put method clears _title in its finally block,
        // and getTitle then falls back to the configured title.
        this._title = title;
    }

    /**
     * 填入Sheet数据<br>
     * 1、初始化参数<br>
     * 2、填入数据<br>
     * 3、写入Sheet<br>
     * 
     * @param sheetName
     *            页表名
     * @param sheetIndex
     *            页索引
     * @param dataList
     *            数据列表
     */
    public void putSheetData(String sheetName, int sheetIndex, List dataList) {
        // 根据页名与页索引初始化属性配置
        this.initSheet(sheetName, sheetIndex);
        // initSheet runs outside the try, so a failure loading the sheet configuration reaches the
        // caller without the stack trace printed here.
        try {
            // 初始化各种信息
            this.init(_propertyList, dataList);
            // 填充数据
            this.putData(dataList);
            /* 写入相应的页中 */
            this.write(sheetIndex);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // 将导入文件的标题置空
            this._title = null;
        }
    }

    /**
     * 将数据写入到文件中<br>
     * 输出流写数据后，关闭输出流<br>
     */
    public void write() throws IOException {
        // Closes the stream and releases the configuration even when writing fails; after this the
        // XML reader is null, so any later put call fails in initSheet.
        try {
            // The whole workbook, with every sheet put so far, is serialized only here; the put
            // methods only build it in memory.
            this._workBook.write(this._outputStrem);
            this._outputStrem.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // 释放资源
            this.release();
            // 关闭读写流
            this._outputStrem.close();
        }
    }

    /**
     * 填入Sheet数据<br>
     * 1、初始化参数<br>
     * 2、填入数据<br>
     * 3、写入Sheet<br>
     * 
     * @param sheetName
     *            页表名
     * @param sheetIndex
     *            页索引
     * @param dataMap
     *            数据<br>
     * @return 表格行数量
     */
    public int putSheetData(String sheetName, int sheetIndex, Map dataMap) {
        // 根据页名与页索引初始化属性配置
        this.initSheet(sheetName, sheetIndex);
        try {
            // 初始化各种信息
            this.init(_propertyList, dataMap);
            // 填充数据
            this.putData(dataMap);
            /* 写入相应的页中 */
            this.write(sheetIndex);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // 将导入文件的标题置空
            this._title = null;
        }
        // Number of data rows written to this sheet, at most SHEET_MAX_ROW.
        return _currentSheetRowLength;
    }

    /**
     * 根据行总数取得所需sheet数 <br>
     * 
     * @param rowSum
     *            行总数 <br>
     * @return int sheet数
     */
    public static int calculateSheet(int rowSum) {
        // Ceiling division of rowSum by SHEET_MAX_ROW: 65500 rows give 1 sheet, 65501 give 2
        // (65501 % 65500 = 1, so 1 + 1), and 0 rows give 0.
        int returnVal = 0;
        if (rowSum % SHEET_MAX_ROW > 0) {
            returnVal = rowSum / SHEET_MAX_ROW + 1;
        } else {
            returnVal = rowSum / SHEET_MAX_ROW;
        }
        return returnVal;
    }

    /**
     * 根据数据列表，自动扩展sheet页填入数据<br>
     * 1、初始化参数<br>
     * 2、填入数据<br>
     * 3、写入Sheet<br>
     * 
     * @param sheetName
     *            页表名
     * @param sheetIndex
     *            页索引
     * @param dataList
     *            数据列表<br>
     * @return sheet数量
     */
    public int putAutoExtendSheets(String sheetName, int sheetIndex,
            List dataList) {
        // 根据页名与页索引初始化属性配置
        this.initSheet(sheetName, sheetIndex);
        int sumRow = dataList.size();// 总行数
        // For 140000 rows this gives 3 sheets holding 65500, 65500 and 9000 rows, with startRow
        // going 0, 65500, 131000.
        int sumSheet = calculateSheet(sumRow);// 总sheet数
        int startRow = 0;
        // 初始化各种信息
        try {
            // Sets _currentSheetRowLength from the whole list, but the loop below overwrites it
            // for each sheet before it is used.
            this.init(_propertyList, dataList);
            // Sheets are named by their position i, not by sheetIndex, so this must run on a
            // workbook with no earlier sheets. The first sheet's _title is kept for the rest and
            // cleared in finally.
            for (int i = 0; i < sumSheet; i++) {
                this._currentSheetRowLength = this
                        .getCurSheetRowSize(sumRow, i);
                // 填充Sheet表格数据
                this.putData(dataList, startRow, this._currentSheetRowLength);
                // 写入Sheet表格数据
                this.write(i);
                // 生成下个Sheet表起始行号
                startRow += this._currentSheetRowLength;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // 将导入文件的标题置空
            this._title = null;
        }
        // Equals the number of sheets created; 0 for an empty list, where the loop never runs and
        // no sheet is added.
        return sumSheet;
    }

    /**
     * 根据行总数与sheet序号取得当前sheet行总数 <br>
     * 
     * @param sumRow
     *            行总数 <br>
     * @param index
     *            sheet序号 <br>
     * @return int 行总数<br>
     */
    public static int getCurSheetRowSize(int sumRow, int index) {
        int curSheetRow;
        // The last sheet gets the remainder and each earlier one a full SHEET_MAX_ROW: with sumRow
        // 65501, index 1 gives 65501 - 65500 = 1 and index 0 gives 65500.
        if (index == calculateSheet(sumRow) - 1) {
            curSheetRow = sumRow - SHEET_MAX_ROW
                    * (calculateSheet(sumRow) - 1);
        } else {
            curSheetRow = SHEET_MAX_ROW;
        }
        return curSheetRow;
    }

    /**
     * 释放资源<br>
     */
    public void release() {
        // Clears the configuration and per-sheet arrays but keeps the workbook, output stream,
        // filter and error list; with _xmlReader null, later put calls cannot load a sheet.
        this._datas = null;
        this._sheetConfig = null;
        this._xmlReader = null;
        this._fields = null;
        this._memos = null;
        this._types = null;
        this._propertyList = null;
        this._currentSheetRowLength = 0;
    }

    /******************
     * 私有方法
     ******************/

    /**
     * 初始化输出流<br>
     * 
     * @param outputStream
     *            OutputStream
     */
    private void initConfig(OutputStream outputStream) {
        // A null stream is rejected at once with IllegalArgumentException; one workbook is created
        // per exporter and every put call adds sheets to it.
        if (outputStream != null) {
            this._outputStrem = outputStream;
            this._workBook = new HSSFWorkbook();
        } else {
            throw new IllegalArgumentException("OutputStream is null");
        }
    }

    /**
     * 获得配置文件中的页<br>
     * 
     * @param sheetName
     *            页表名
     * @param sheetIndex
     *            页索引
     */
    private void initSheet(String sheetName, int sheetIndex) {
        // 取得页面配置信息
        this._sheetConfig = this._xmlReader.getSheet(sheetName, sheetIndex);
        // 取得属性配置列表
        this._propertyList = this._sheetConfig.getPropertyList();
    }

    /**
     * 初始化数据过滤器、错误列表及属性数组<br>
     * 
     * @param propertyList
     *            属性配置列表
     */
    private void init(List<PropertyConfig> propertyList) {
        // 初始化数据过滤器（导出）
        this._filter = new IEFilterManager(IEConstant.TYPE_EXPORT, this._propertyList);
        // 定义List用来记录错误消息
        if (this._errorMessageList == null) {
            // Created once and kept across sheets, so repeated init calls do not clear earlier
            // entries.
            this._errorMessageList = new ArrayList<IEErrorMessage>();
        }
        // 初始化字段信息数组
        _fields = new String[_sheetConfig.getProperties()];
        _memos = new String[_sheetConfig.getProperties()];
        _types = new int[_sheetConfig.getProperties()];
        // Loops to the configured property count, so propertyList needs at least that many
        // entries; the filter above is built from the field _propertyList, which the callers pass
        // in as propertyList.
        for (int i = 0; i < _sheetConfig.getProperties(); i++) {
            PropertyConfig property = propertyList.get(i);
            this._fields[i] = property.getName();
            this._memos[i] = property.getMemo();
            this._types[i] = property.getType();
        }
    }

    /**
     * 初始化记录行数与字段说明数组<br>
     * 
     * @param propertyList
     *            属性配置列表
     * @param dataList
     *            数据列表
     */
    private void init(List<PropertyConfig> propertyList, List dataList) {
        // 执行初始化方法
        this.init(propertyList);
        // Caps the row count at SHEET_MAX_ROW: a 70000-item list gives 65500, and writeList2Sheet
        // then writes at most 65500 data rows.
        if (dataList.size() > SHEET_MAX_ROW) {
            this._currentSheetRowLength = SHEET_MAX_ROW;
        } else {
            this._currentSheetRowLength = dataList.size();
        }
    }

    /**
     * 初始化记录行数与字段说明数组<br>
     * 
     * @param propertyList
     *            属性配置列表
     * @param dataMap
     *            数据列表
     */
    private void init(List<PropertyConfig> propertyList, Map dataMap) {
        // 执行初始化方法
        this.init(propertyList);
        // The row count comes from IETools.getMapListCount and is capped the same way.
        int size = IETools.getMapListCount(dataMap);
        if (size > SHEET_MAX_ROW) {
            this._currentSheetRowLength = SHEET_MAX_ROW;
        } else {
            this._currentSheetRowLength = size;
        }
    }

    /**
     * 初始化记录数据数组<br>
     */
    private void initDatas() {
        this._datas = null;
        // One row more than the data rows, since writeList2Sheet reads rows 1 to
        // _currentSheetRowLength and never index 0; one column per configured field.
        this._datas = new String[_currentSheetRowLength + 1][_fields.length];
    }

    /**
     * 填入数据<br>
     * 
     * @param dataList
     *            List形式的数据
     */
    private void putData(List dataList) {
        // 初始化记录数据数组
        this.initDatas();
        // 取得Bean对象中的数据
        _datas = IEReflection.getBeanData(dataList, _fields, _datas, 0, dataList
                .size());
    }

    /**
     * 填入数据<br>
     * 
     * @param dataMap
     *            Map形式的数据
     */
    private void putData(Map dataMap) {
        // 初始化记录数据数组
        this.initDatas();
        // 取得Bean对象中的数据
        _datas = IEReflection.getBeanData(dataMap, _fields, _datas, 0, 0);
    }

    /**
     * 填入数据<br>
     * 
     * @param dataList
     *            List形式的数据 <br>
     * @param startRow
     *            起始行
     * @param rowSum
     *            行总数
     */
    private void putData(List dataList, int startRow, int rowSum) {
        this._datas = null;
        // Same shape as initDatas; _memos.length equals _fields.length, both being the configured
        // property count.
        this._datas = new String[_currentSheetRowLength + 1][_memos.length];
        // 取得Bean对象中的数据
        _datas = IEReflection
                .getBeanData(dataList, _fields, _datas, startRow, rowSum);
    }

    /**
     * 初始化Excel各列宽度<br>
     * 
     * @param sheet
     *            HSSFSheet
     * @param columnSum
     *            列数<br>
     */
    private void setSheetColumnWith(HSSFSheet sheet, int columnSum) {
        for (int index = 0; index < columnSum; index++) {
            // Every column gets the fixed width SHEET_COLUMN_WITHTH, which POI counts in 1/256ths
            // of a character, so 5000 is about 19 characters.
            sheet.setColumnWidth((short) index, SHEET_COLUMN_WITHTH);
        }
    }

    /**
     * 创建工作表并将数据输出至Excel表格<br>
     * 
     * @param sheetIndex
     *            <br>
     * @return boolean
     */
    private boolean write(int sheetIndex) {
        // createSheet appends a sheet after the existing ones while setSheetName names the sheet
        // at position sheetIndex, so sheetIndex must equal the number of sheets already created.
        // The name is the sheet memo followed by sheetIndex + 1, so index 0 gets the suffix 1.
        HSSFSheet sheet = this._workBook.createSheet();
        this._workBook.setSheetName(sheetIndex, this._sheetConfig.getMemo()
                + (sheetIndex + 1), HSSFCell.ENCODING_UTF_16);
        return writeList2Sheet(sheet, sheetIndex);
    }

    /**
     * 写入列名说明<br>
     * 
     * @param sheet
     *            HSSFSheet
     * @param writedRow
     *            已经写入的行<br>
     * @return 列名说明所在的行<br>
     */
    private int writeColumnMemo(HSSFSheet sheet, int writedRow) {
        HSSFRow row = sheet.createRow(writedRow);
        HSSFCellStyle style = IEExcelStyle.columnMemoStyle(this._workBook, row);
        for (int columnIndex = 0; columnIndex < this._fields.length; columnIndex++) {
            HSSFCell cell = row.createCell((short) columnIndex);
            cell.setEncoding(HSSFCell.ENCODING_UTF_16);
            cell.setCellValue(_memos[columnIndex]);
            cell.setCellStyle(style);
        }
        // 冻结列名说明行及其以上的行
        sheet.createFreezePane(0, writedRow + 1, 0, writedRow + 1);
        // Returns writedRow itself, which works as a row count only because the title takes
        // exactly one row: writeList2Sheet passes 1, adds 1, and data starts at row 2.
        return writedRow;
    }

    /**
     * 写入表格标题<br>
     * 
     * @param sheet
     *            HSSFSheet
     * @param columnSum
     *            列数<br>
     * @return 已经写入的行数<br>
     */
    private int writeTitle(HSSFSheet sheet, int columnSum) {
        // Row 0 is merged across columns 0 to columnSum - 1 and holds the title in its first cell;
        // the return of 1 tells the caller one row was used.
        HSSFRow row = sheet.createRow(0);
        row.setHeightInPoints(40.0f);
        HSSFCell cell = row.createCell((short) 0);
        // 合拼第1行表格
        sheet.addMergedRegion(new Region(0, (short) 0, 0,
                (short) (columnSum - 1)));
        cell.setEncoding(HSSFCell.ENCODING_UTF_16);
        cell.setCellStyle(IEExcelStyle.getTitleStyle(this._workBook));
        cell.setCellValue(this.getTitle());
        return 1;
    }

    /**
     * <p>
     * Title: getTitle
     * <p>
     * Description: 取得标题
     * 
     * @return 用户设置的标题，如果没有设置则使用配置文件中的标题
     */
    private String getTitle() {
        if (this._title == null) {
            // Caches the configured title in _title for later sheets until a put method's finally
            // block clears it.
            this._title = this._sheetConfig.getTitle();
        }
        /*
         * 在标题前头加多个空格 这样做是为了弥补合并单元格所带来的居中的问题， 因为虽然是跨了五六列， 但实际上它还是在跟第一个单元格在匹配
         * 看第一个单元格有多长，就要以跨单元格的中心往右边靠多少个空格
         */
        return "      " + this._title;
    }

    /**
     * 将List数据写入到Excel工作表中<br>
     * 
     * @param sheet
     *            HSSFSheet对象<br>
     * @param sheetIndex
     *            Sheet索引<br>
     */
    private boolean writeList2Sheet(HSSFSheet sheet, int sheetIndex) {
        // 跟踪列号
        int iColumn = 0;
        // 跟踪行号
        int iRow = 0;
        // Writes exactly _currentSheetRowLength data rows, taken from _datas rows 1 upward, into
        // sheet rows starting at 2, after the title and memo rows.
        int rowSum = _currentSheetRowLength;
        // 属性字段数量
        int columnSum = _fields.length;
        Object bean = null;
        try {
            // 初始化列宽
            this.setSheetColumnWith(sheet, columnSum);
            // 根据表格标题写表格标题
            iRow += this.writeTitle(sheet, columnSum);
            // 写列名说明行
            iRow += this.writeColumnMemo(sheet, iRow);
            for (int rowIndex = 1; rowIndex <= rowSum; rowIndex++) {
                // 创建行
                this._row = sheet.createRow(iRow);
                // 写实际记录的数据行
                for (iColumn = 0; iColumn < columnSum; iColumn++) {
                    // A null value leaves its cell uncreated; other values pass through the export
                    // filter for their column before writing.
                    String csvData = _datas[rowIndex][iColumn];
                    // 跳过空值
                    if (csvData != null) {
                        // 对数据进行过滤
                        csvData = this._filter.doFilter(iColumn, csvData);
                        // 写入单元格中
                        try{
                        	// A value that fails to write, such as non-numeric text in a numeric
                        	// column, leaves that cell without a value while the rest of the row
                        	// continues.
                        	writeCell(iColumn, csvData);
                        }catch(Exception e){
                        	// 忽略单个单元格的写入异常
                        }
                    }
                }
                iRow++;
            }
        } catch (Exception exception) {
            // Any failure outside a single cell stops this sheet at the reported row and column
            // and returns false; rows already created stay in the sheet.
            System.err.println("写入Excel文件异常   row:" + iRow + " col:"
                    + iColumn + " rowSize:" + rowSum);
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 单元格中写数据<br>
     * 
     * @param iColumn
     *            列<br>
     * @param csvData
     *            数据<br>
     */
    private void writeCell(int iColumn, String csvData) {
        // Uses the shared _row set by writeList2Sheet, so it must be called while that row is the
        // current one.
        this._cell = this._row.createCell((short) iColumn);
        this._cell.setEncoding(HSSFCell.ENCODING_UTF_16);
        // Type code 1 writes text, 2 parses the text with Double.parseDouble and writes a number,
        // and any other code writes text as well.
        switch (this._types[iColumn]) {
        case 1:
            // 字符串类型
            this._cell.setCellType(HSSFCell.CELL_TYPE_STRING);
            this._cell.setCellValue(csvData);
            break;
        case 2:
            // 数值类型
            this._cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
            this._cell.setCellValue(Double.parseDouble(csvData));
            break;
        default:
            this._cell.setCellType(HSSFCell.CELL_TYPE_STRING);
            this._cell.setCellValue(csvData);
            break;
        }
    }
}
