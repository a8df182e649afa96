/*
 * Loads the import/export configuration XML with dom4j and turns it into lookup maps of sheet,
 * workbook and CSV definitions, plus global validation and filter definitions. read() must run
 * before any lookup. It parses the file and fills the four static reference maps first. Sheets
 * come next and resolve their validate and filter names against those maps, then workbooks and
 * CSVs, which must point at sheet ids already loaded. The static maps are shared by every instance
 * and are replaced whenever a new reader is constructed; sheet lookups walk from a workbook's
 * ordered sheet id list into the sheet map.
 */
package com.neusoft.ie.xml;

import com.neusoft.ie.util.IEConstant;
import com.neusoft.ie.util.IETools;
import com.neusoft.ie.xml.model.CSVConfig;
import com.neusoft.ie.xml.model.DynamicFilterConfig;
import com.neusoft.ie.xml.model.DynamicObjectValidateConfig;
import com.neusoft.ie.xml.model.DynamicPropertyValidateConfig;
import com.neusoft.ie.xml.model.FilterConfig;
import com.neusoft.ie.xml.model.PropertyConfig;
import com.neusoft.ie.xml.model.RegxpValidateConfig;
import com.neusoft.ie.xml.model.SheetConfig;
import com.neusoft.ie.xml.model.ValidateConfig;
import com.neusoft.ie.xml.model.WorkBookConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 *
 * IEConfig.xml file Reader.
 *
 */
@SuppressWarnings("unchecked")
public class IEXmlReader {

	/**
	 * Root element of the parsed document; it is null until init() runs inside read().
	 */
	private Element _root;

	/**
	 * Sheet definitions keyed by sheet id; workbooks and CSVs are only accepted when the ids they
	 * reference are keys here.
	 */
	private Map<String, SheetConfig> _sheetMap = new HashMap<String, SheetConfig>();

	/**
	 * Workbook definitions keyed by id, filled by varifyWorkBook once their sheet dependencies
	 * check out.
	 */
	private Map<String, WorkBookConfig> _workBookMap = new HashMap<String, WorkBookConfig>();

	/**
	 * CSV definitions keyed by csv id; each one points to a single sheet id through its depend
	 * value.
	 */
	private Map<String, CSVConfig> _csvMap = new HashMap<String, CSVConfig>();

	/**
	 * Sentinel sheet index meaning all sheets of a workbook; getSheetConfig rejects any index
	 * below it.
	 */
	private static final int SHEET_ALL = -1;

	/**
	 * These static maps are shared by all instances and reachable through static getters. The
	 * constructor replaces them, so constructing a second reader discards what the first one
	 * loaded into them.
	 */
	private static Map<String, DynamicPropertyValidateConfig> propertyValidateRefMap;

	private static Map<String, DynamicObjectValidateConfig> objectValidateRefMap;

	private static Map<String, DynamicFilterConfig> filterRefMap;

	private static Map<String, RegxpValidateConfig> regxpRefMap;

	// every new reader starts with fresh global reference maps
	public IEXmlReader() {
		// Assigning new maps rather than clearing them means code that kept a reference to an
		// older map still sees the old contents.
		propertyValidateRefMap = new HashMap<String, DynamicPropertyValidateConfig>();
		objectValidateRefMap = new HashMap<String, DynamicObjectValidateConfig>();
		filterRefMap = new HashMap<String, DynamicFilterConfig>();
		regxpRefMap = new HashMap<String, RegxpValidateConfig>();
	}

	/**
	 * Creates the map lazily so this getter never returns null, even before any reader has been
	 * constructed.
	 */
	public static Map<String, DynamicPropertyValidateConfig> getPropertyValidateRefMap() {
		if (propertyValidateRefMap == null){
			propertyValidateRefMap = new HashMap<String, DynamicPropertyValidateConfig>();
		}
		return propertyValidateRefMap;
	}

	public static Map<String, DynamicObjectValidateConfig> getObjectValidateRefMap() {
		if (objectValidateRefMap == null){
			objectValidateRefMap = new HashMap<String, DynamicObjectValidateConfig>();
		}
		return objectValidateRefMap;
	}

	/**
	 * The order matters. Sheets check their validate, reference and filter names against the
	 * global maps, and workbooks and CSVs check their sheet ids against the sheet map, so those
	 * maps must be filled first. A duplicate global name throws out of this method, while errors
	 * in the sheets, workbooks and csvs sections are caught and printed inside their own readers.
	 */
	public void read() throws DocumentException {
		init();

		readGlobalPropertyValidateTag();

		readGlobalRegxpValidateTag();

		readGlobalObjectValidateTag();

		readGlobalFilterTag();

		readSheetsTag();

		readWorkBooksTag();

		readCSVTag();

	}

	/**
	 * Resolves a CSV id to the sheet definition named by its depend attribute, so CSV handling
	 * reuses that sheet's property layout. An unknown csv id throws IllegalArgumentException.
	 */
	public SheetConfig getCSVConfig(String csvId) {
		SheetConfig sheetConfig = null;
		if (_csvMap.containsKey(csvId)) {
			CSVConfig csv = _csvMap.get(csvId);
			String dependId = csv.getDepend();
			sheetConfig = this.get_sheetMap().get(dependId);
		} else {
			throw new IllegalArgumentException("Not Exist csv id : " + csvId);
		}
		return sheetConfig;
	}

	public Map<String, SheetConfig> get_sheetMap() {
		if (_sheetMap == null){
			_sheetMap = new HashMap<String, SheetConfig>();
		}
		return _sheetMap;
	}

	public Map<String, WorkBookConfig> get_workBookMap() {
		if (_workBookMap == null){
			_workBookMap = new HashMap<String, WorkBookConfig>();
		}
		return _workBookMap;
	}

	public Map<String, CSVConfig> getCSVConfigMap() {
		if (_csvMap == null){
			_csvMap = new HashMap<String, CSVConfig>();
		}
		return _csvMap;
	}

	/**
	 * Returns null for an unknown id instead of throwing; getSheetConfig turns that null into a
	 * NullPointerException.
	 */
	public WorkBookConfig getWorkBookConfig(String workBookId) {

		WorkBookConfig workbook = null;

		if (_workBookMap.containsKey(workBookId)) {
			workbook = _workBookMap.get(workBookId);
		}
		return workbook;
	}

	/**
	 * Throws NullPointerException for an unknown id, which also ends any whole-workbook lookup
	 * that reaches a missing sheet.
	 */
	public SheetConfig getSheet(String sheetId) {
		SheetConfig config = null;
		if (_sheetMap.containsKey(sheetId)) {
			config = _sheetMap.get(sheetId);
		} else {
			throw new NullPointerException("sheet id : " + sheetId
					+ " does not exist!");
		}

		return config;
	}

	/**
	 * Returns the workbook's sheets in the order listed in its depends attribute.
	 */
	public SheetConfig[] getAllSheet(String workbookId) {
		return getSheetConfig(workbookId, null,
				SHEET_ALL);
	}

	/**
	 * Picks the sheet at a zero-based position in the workbook's depends list; for depends "a,b,c"
	 * and index 1 this returns the sheet with id "b".
	 */
	public SheetConfig getSheet(String workbookId, int sheetIndex) {

		SheetConfig[] sheet = getSheetConfig(workbookId, null,
				sheetIndex);
		return sheet == null ? null : sheet[0];
	}

	/**
	 * When sheetIndex is not -1, a non-null sheetId takes precedence and is looked up directly in
	 * the sheet map, without checking that it belongs to the workbook. The workbook id must still
	 * exist. With -1, the first sheet of the workbook is returned.
	 */
	public SheetConfig getSheet(String workbookId, String sheetId,
			int sheetIndex) {

		SheetConfig[] sheet = getSheetConfig(workbookId, sheetId, sheetIndex);
		return sheet[0];
	}

	/**
	 * Unlike the two lazy getters above, this returns null if no reader has been constructed.
	 */
	public static Map<String, DynamicFilterConfig> getFilterRefMap() {
		return filterRefMap;
	}

	public static Map<String, RegxpValidateConfig> getRegxpRefMap() {
		return regxpRefMap;
	}

	/**
	 * Reads the file whose path IEConstant supplies; a missing or malformed file surfaces as a
	 * DocumentException from read().
	 */
	private void init() throws DocumentException {
		SAXReader reader = new SAXReader();
		Document document = reader.read(new File(IEConstant.getIEConfigPath()));
		_root = document.getRootElement();
	}

	/**
	 * Each property-validate entry becomes a named class-and-method validator that a property's
	 * reference tag can point to; names must be unique within the section.
	 */
	private void readGlobalPropertyValidateTag() {
		Element globalPropertyValidate = _root
				.element("global-property-validate");
		Iterator<Element> propertyValidates = globalPropertyValidate
				.elementIterator("property-validate");
		while (propertyValidates.hasNext()) {
			Element propertyValidate = propertyValidates.next();

			String name = IETools.checkNull(propertyValidate
					.attributeValue("name"));
			String clazz = IETools.checkNull(propertyValidate
					.attributeValue("class"));
			String method = IETools.checkNull(propertyValidate
					.attributeValue("method"));
			String message = IETools.checkNull(propertyValidate
					.attributeValue("message"));

			if (propertyValidateRefMap.containsKey(name)) {
				throw new IllegalArgumentException("重复的property-validate.validate.name: " + name);
			}
			propertyValidateRefMap.put(name, new DynamicPropertyValidateConfig(name, clazz, method,message));
		}

	}

	/**
	 * Object-level validators carry only a name and a class; a sheet's validate attribute must
	 * name one of them or be empty.
	 */
	private void readGlobalObjectValidateTag() {
		Element globalObjectValidate = _root
				.element("global-object-validate");
		Iterator<Element> objectValidates = globalObjectValidate
				.elementIterator("object-validate");
		while (objectValidates.hasNext()) {
			Element objectValidate = objectValidates.next();

			String name = IETools.checkNull(objectValidate
					.attributeValue("name"));
			String clazz = IETools.checkNull(objectValidate
					.attributeValue("class"));

			if (objectValidateRefMap.containsKey(name)) {
				throw new IllegalArgumentException("重复的object-validate.validate.name: " + name);
			}
			objectValidateRefMap.put(name, new DynamicObjectValidateConfig(name, clazz));
		}
	}

	/**
	 * Registers named filters by class and method; a property's filter reference must match one of
	 * these names.
	 */
	private void readGlobalFilterTag() {
		Element globalDynamicFilter = _root
				.element("global-dynamic-filter");
		Iterator<Element> dynamicFilters = globalDynamicFilter
				.elementIterator("dynamic-filter");
		while (dynamicFilters.hasNext()) {
			Element dynamicFilter = dynamicFilters.next();

			String name = IETools.checkNull(dynamicFilter
					.attributeValue("name"));
			String clazz = IETools.checkNull(dynamicFilter
					.attributeValue("class"));
			String method = IETools.checkNull(dynamicFilter
					.attributeValue("method"));

			if (filterRefMap.containsKey(name)) {
				throw new IllegalArgumentException("重复的dynamic-filter.filter.name: " + name);
			}
			filterRefMap.put(name, new DynamicFilterConfig(name, clazz, method));
		}
	}


	/**
	 * Registers named regular-expression entries together with their pattern value and message.
	 */
	private void readGlobalRegxpValidateTag() {
		Element globalRegxpValidate = _root
				.element("global-regxp-validate");
		Iterator<Element> regxpValidates = globalRegxpValidate
				.elementIterator("regxp-validate");
		while (regxpValidates.hasNext()) {
			Element regxpValidate = regxpValidates.next();

			String name = IETools.checkNull(regxpValidate
					.attributeValue("name"));
			String value = IETools.checkNull(regxpValidate
					.attributeValue("value"));
			String message = IETools.checkNull(regxpValidate
					.attributeValue("message"));

			if (regxpRefMap.containsKey(name)) {
				throw new IllegalArgumentException("重复的global-regxp-validate.name: " + name);
			}

			regxpRefMap.put(name, new RegxpValidateConfig(name, value, message));
		}
	}


	/**
	 * A duplicate id or any error while building a sheet stops the loop at that element. Sheets
	 * stored before it stay in the map, and read() goes on to the workbooks.
	 */
	private void readSheetsTag() {
		try {
			Element sheets = _root.element("sheets");
			Iterator<Element> sheet = sheets
					.elementIterator("sheet");
			while (sheet.hasNext()) {
				Element sub = sheet.next();
				// Building the sheet also checks its property count and its validate, reference
				// and filter names, throwing on any mismatch.
				SheetConfig config = getSheetConfig(sub);
				String sheetId = config.getId();
				if (!_sheetMap.containsKey(sheetId)) {
					_sheetMap.put(sheetId, config);
				} else {
					throw new IllegalArgumentException("重复的 sheet ID :" + sheetId);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first bad workbook ends the loop and is printed, as in readSheetsTag; workbooks
	 * registered before it remain.
	 */
	private void readWorkBooksTag() {
		try {
			Element workbooks = _root.element("excels");
			Iterator<Element> workbook = workbooks
					.elementIterator("workbook");
			while (workbook.hasNext()) {
				Element sub = workbook.next();
				WorkBookConfig workBookConfig = getWorkBookConfig(sub);
				varifyWorkBook(workBookConfig);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each csv needs a unique id and a depend that names a loaded sheet; the first failure ends
	 * the loop and is printed.
	 */
	private void readCSVTag() {
		try {
			Element csvs = _root.element("csvs");
			Iterator<Element> csv = csvs
					.elementIterator("csv");
			while (csv.hasNext()) {
				Element sub = csv.next();
				String csvId = sub.attributeValue("id");
				String depend = sub.attributeValue("depend");

				if (_csvMap.containsKey(csvId)) {
					throw new IllegalArgumentException("重复的 csv ID :" + csvId);
				}
				if (!varifyCSVDepend(depend)) {
					throw new IllegalArgumentException("不存在的 csv.depend in ID:" + csvId);
				}
				_csvMap.put(csvId, new CSVConfig(csvId, depend));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get sheetConfig object via xml element.
	 *
	 * @param element xml element.
	 */
	private SheetConfig getSheetConfig(Element element) {
		SheetConfig config;

		String id = IETools.checkNull(element
				.attributeValue("id"));
		String properties = IETools.checkNull(element
				.attributeValue("properties"));
		String memo = IETools.checkNull(element
				.attributeValue("memo"));
		String clazz = IETools.checkNull(element
				.attributeValue("class"));
		String title = IETools.checkNull(element
				.attributeValue("title"));

		String validate = IETools.checkNull(element
				.attributeValue("validate"));

		// An empty validate attribute means no object validator; otherwise it must name an entry
		// from global-object-validate.
		if (!varifyObjectValidateReference(validate)) {
			throw new IllegalArgumentException("sheet.validate 引用不存在:" + validate);
		}

		List<PropertyConfig> properyList = new ArrayList<PropertyConfig>();

		Iterator<Element> property = element
				.elementIterator("property");
		while (property.hasNext()) {
			Element propertyElement = property.next();
			properyList.add(getPropertyConfig(propertyElement));
		}

		// The declared properties count acts as a cross-check: properties="3" with only two
		// property children throws IllegalArgumentException naming the sheet id.
		int propertyCount = Integer.parseInt(properties);
		if (propertyCount != properyList.size()) {
			throw new IllegalArgumentException("peopery 数量不匹配 :" + id);
		}

		config = new SheetConfig();
		config.setId(id);
		config.setProperties(propertyCount);
		config.setMemo(memo);
		config.setClazz(clazz);
		config.setPropertyList(properyList);
		config.setTitle(title);
		config.setObjectValidate(validate);

		return config;
	}

	/**
	 * Builds one column definition. The validate part is always a non-null ValidateConfig, while
	 * the filter is null when the property has no filter element.
	 */
	private PropertyConfig getPropertyConfig(Element element) {
		PropertyConfig config;

		String propertyName = IETools.checkNull(element
				.attributeValue("name"));
		String type = IETools.checkNull(element
				.attributeValue("type"));
		String memo = IETools.checkNull(element
				.attributeValue("memo"));

		ValidateConfig validate = getValidateConfig(element
				.element("validate"));

		FilterConfig filter = getFilterConfig(element
				.element("filter"));

		// For example, type "STRING" gives 1 and type "date" gives 2.
		config = new PropertyConfig();
		config.setName(propertyName);
		// 1: string type, 2: any other type
		config.setType(type.equalsIgnoreCase("string") || type.equals("") ? 1
				: 2);
		config.setMemo(memo);
		config.setValidate(validate);
		config.setFilter(filter);

		return config;
	}


	/**
	 * An empty reference is allowed; a non-empty one must match a name from global-dynamic-filter,
	 * otherwise IllegalArgumentException is thrown.
	 */
	private FilterConfig getFilterConfig(Element element) {
		FilterConfig config =null;

		if (element != null) {

			String reference = IETools.checkNull(element
					.attributeValue("reference"));

			if (!reference.equals("") && !filterRefMap.containsKey(reference)) {
				throw new IllegalArgumentException("不存在的filter.ref :"+ reference);
			}

			config = new FilterConfig();

			// The scope text goes through parseFilterScope, so an empty scope is stored as null.
			String scope =IETools.checkNull(element.attributeValue("scope"));

			config.setReference(reference);
			config.setScope(this.parseFilterScope(scope));
		}



		return config;
	}

	/**
	 * Returns an empty ValidateConfig rather than null when the validate element is absent, so
	 * callers need no null check. Each sub-tag is optional and handled by its own helper.
	 */
	private ValidateConfig getValidateConfig(Element element) {

		ValidateConfig config = new ValidateConfig();

		if (element != null) {

			getValidateMinTag(element, config);

			getValidateMaxTag(element, config);

			getValidateScopeTag(element, config);

			getValidateRequireTag(element, config);

			getValidateReferenceTag(element, config);

			getValidateRegxpTag(element, config);

			getValidateUniqueTag(element, config);

		}
		return config;
	}

	private void getValidateUniqueTag(Element element, ValidateConfig config) {
		Element unique = element.element("unique");

		String value = null;
		String message = null;

		if (unique != null) {

			value = IETools.checkNull(unique
					.attributeValue("value"));
			message = IETools.checkNull(unique
					.attributeValue("message"));

			// Only a value equal to "true", ignoring case, enables the check; "yes" or "1" give
			// false.
			config.setUnique(value.equalsIgnoreCase("true"), message);
		}
	}

	private void getValidateRegxpTag(Element element, ValidateConfig config) {
		Element regxp = element.element("regxp");
		if (regxp != null) {

			String value = IETools.checkNull(regxp
					.attributeValue("value"));
			String reference = IETools.checkNull(regxp
					.attributeValue("reference"));
			String message = IETools.checkNull(regxp
					.attributeValue("message"));

			// The pattern, the reference name and the message are forwarded unchanged to setRegxp.
			config.setRegxp(value,reference,message);

		}
	}

	private void getValidateReferenceTag(Element element, ValidateConfig config) {

		Element reference = element
				.element("reference");

		String value = null;
		String message = null;

		if (reference != null) {

			value = IETools.checkNull(reference
					.attributeValue("value"));
			message = IETools.checkNull(reference
					.attributeValue("message"));

			// A non-empty value must name a global property-validate entry, which is why that
			// section is read before the sheets.
			if (!value.equals("") && !propertyValidateRefMap.containsKey(value)) {
				throw new IllegalArgumentException("不存在的validate.ref :" + value);
			}

			config.setReference(value, message);
		}

	}

	private void getValidateRequireTag(Element element, ValidateConfig config) {

		Element require = element.element("require");
		String value = null;
		String message = null;

		if (require != null) {

			value = IETools.checkNull(require
					.attributeValue("value"));
			message = IETools.checkNull(require
					.attributeValue("message"));

			// As with unique, only "true" in any letter case enables the required check.
			config.setRequired(value.equalsIgnoreCase("true"), message);
		}

	}

	private void getValidateScopeTag(Element element, ValidateConfig config) {
		Element scope = element.element("scope");

		String value = null;
		String message = null;

		if (scope != null) {

			value = IETools.checkNull(scope
					.attributeValue("value"));
			message = IETools.checkNull(scope
					.attributeValue("message"));

			// A comma-separated list becomes the allowed values; "M,F" gives two entries.
			// Whitespace around items is kept because split does not trim.
			config.setScope((value == null ? null : value.split(",")), message);
		}

	}

	private void getValidateMaxTag(Element element, ValidateConfig config) {
		Element max = element.element("max");
		int value = -1;
		String message = null;

		if (max != null) {
			// IETools.checkInteger converts the attribute text. The -1 default is never passed on,
			// because setMax is only called when the tag exists.
			value = IETools.checkInteger(max
					.attributeValue("value"));
			message = IETools.checkNull(max
					.attributeValue("message"));

			config.setMax(value, message);
		}

	}

	private void getValidateMinTag(Element element, ValidateConfig config) {
		Element min = element.element("min");
		int value = -1;
		String message = null;

		if (min != null) {

			// Same pattern as the max tag: setMin is only called when a min element is present.
			value = IETools.checkInteger(min
					.attributeValue("value"));
			message = IETools.checkNull(min
					.attributeValue("message"));

			config.setMin(value, message);
		}
	}

	/**
	 * Rejects a repeated workbook id first, then stores the workbook only if every sheet id it
	 * depends on is already in the sheet map.
	 */
	private void varifyWorkBook(WorkBookConfig config) {
		String id = config.getId();
		if (_workBookMap.containsKey(id)) {
			throw new IllegalArgumentException("重复的 workbook ID :" + id);
		}
		if (varifyWorkBookDepend(config.getSheets())) {
			_workBookMap.put(id, config);
		} else {
			throw new IllegalArgumentException("不存在的 workbook.depends in ID:" + id);
		}
	}

	/**
	 * When both import and export children exist, import wins because it is tested first; a
	 * workbook with neither throws IllegalArgumentException.
	 */
	private WorkBookConfig getWorkBookConfig(Element workbook) {

		int type = -1;
		String[] sheets = null;
		WorkBookConfig config = null;
		String id = workbook.attributeValue("id");
		if (workbook.element("import") != null) {
			Element iimport = workbook.element("import");
			// 1: import workbook
			type = IEConstant.TYPE_IMPORT;
			String depends = IETools.checkNull(iimport
					.attributeValue("depends"));

			// split does not trim, so depends "a, b" yields " b", which fails the sheet lookup in
			// varifyWorkBookDepend.
			sheets = depends.split(",");// use " , " to split id
		} else if (workbook.element("export") != null) {
			Element eexport = workbook.element("export");
			// 2: export workbook
			type = IEConstant.TYPE_EXPORT;
			String depends = IETools.checkNull(eexport
					.attributeValue("depends"));

			sheets = depends.split(",");// use " , " to split id

		} else {
			throw new IllegalArgumentException("不正确的配置 workbooks.workbook(import/export):" + id);
		}
		config = new WorkBookConfig(id, type, sheets);
		return config;

	}

	/**
	 * Returns true for an empty reference, so sheets without a validate attribute pass.
	 */
	private boolean varifyObjectValidateReference(String reference) {
		if (!reference.equals("") && !objectValidateRefMap.containsKey(reference)) {
			return false;
		}

		return true;
	}

	/**
	 * A plain key check with no trimming, so the depend text must equal the sheet id exactly.
	 */
	private boolean varifyCSVDepend(String sheet_id) {

		return _sheetMap.containsKey(sheet_id);

	}

	/**
	 * Keeps scanning after a miss and returns false if any id is absent; an empty array returns
	 * true.
	 */
	private boolean varifyWorkBookDepend(String[] sheet_ids) {
		boolean sta = true;
		for (String id : sheet_ids) {
			if (!_sheetMap.containsKey(id))
				sta = false;
		}
		return sta;
	}

	/**
	 * Shared by the public sheet lookups. An unknown workbook id throws NullPointerException, an
	 * index below -1 throws IllegalArgumentException, and an index past the end of the depends
	 * list throws ArrayIndexOutOfBoundsException.
	 */
	private SheetConfig[] getSheetConfig(String workbookId,
			String sheetId, int sheetIndex) {
		SheetConfig[] config = null;

		WorkBookConfig wkConfig = getWorkBookConfig(workbookId);

		String sheetIds[] = null;

		if (wkConfig != null) {
			sheetIds = wkConfig.getSheets();
		} else {
			throw new NullPointerException("workbookId : " + workbookId
					+ " does not exist!");
		}

		if (sheetIndex < SHEET_ALL) {
			throw new IllegalArgumentException("invalid ");
		}

		if (sheetIndex == SHEET_ALL) {
			config = new SheetConfig[sheetIds.length];
			for (int i = 0; i < sheetIds.length; i++) {
				config[i] = getSheet(sheetIds[i]);
			}
		} else {
			config = new SheetConfig[1];
			if (sheetId != null) {
				config[0] = getSheet(sheetId);
			} else {
				// Here sheetIndex is a zero-based position in the workbook's depends list.
				config[0] = getSheet(sheetIds[sheetIndex]);
			}
		}
		return config;
	}


	/**
	 * Turns "a,b;c,d" into {{"a","b"},{"c","d"}}: semicolons separate the pairs and the first
	 * comma splits each pair. An entry without a comma throws ArrayIndexOutOfBoundsException, and
	 * anything after a second comma is dropped.
	 */
	private String[][] parseFilterScope(String scope) {

		if (scope.equals("")) {
			return null;
		} else {
			String[] tmp = scope.split(";");
			String[][] result = new String[tmp.length][2];
			for (int i = 0; i < tmp.length; i++) {
				String[] str_entry = tmp[i].split(",");
				result[i][0] = str_entry[0];
				result[i][1] = str_entry[1];
			}
			return result;
		}

	}

	/**
	 * Loads the configured file and prints how many workbooks, CSVs, sheets, property validators
	 * and filters were registered, which shows whether the configuration parses.
	 */
	public static void main(String[] args) throws Exception {
		IEXmlReader reader = new IEXmlReader();
		reader.read();
		System.out.println("WrokBook:"+reader.get_workBookMap().size());
		System.out.println("CSV     :"+reader.getCSVConfigMap().size());
		System.out.println("Sheet   :"+reader.get_sheetMap().size());
		System.out.println("Validate:"+IEXmlReader.getPropertyValidateRefMap().size());
		System.out.println("Filter  :"+IEXmlReader.getFilterRefMap().size());
	}
}
