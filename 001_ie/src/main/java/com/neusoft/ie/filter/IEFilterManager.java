package com.neusoft.ie.filter;

import com.neusoft.ie.util.IEConstant;
import com.neusoft.ie.util.IEReflection;
import com.neusoft.ie.xml.IEXmlReader;
import com.neusoft.ie.xml.model.DynamicFilterConfig;
import com.neusoft.ie.xml.model.FilterConfig;
import com.neusoft.ie.xml.model.PropertyConfig;

import java.util.List;
import java.util.Map;

/**
 * 属性字段筛选管理器<br><br>
 * 
 * 该类负责获取每个字段的筛选类型，添加到相应的筛选器列表中，进行具体的筛选报数.<br>
 *
 */
public class IEFilterManager {

	/**
	 * 筛选类型对应的筛选名称Map
	 * 
	 */
    private static Map<String,DynamicFilterConfig> _filterRefMap = IEXmlReader.getFilterRefMap();
	
    /**
     * 筛选器列表(每一项对应一个字段列). FilterConfig中定义筛选方法
     * 
     */
	private FilterConfig[] _filter;
	
	/**
	 * IE TYPE:导入：1  导出：2
	 * 
	 */
	private int _ieType;
	/**
	 * 
	 * @param ieType IE Type:导入：1  导出：2
	 * @param propertyList 属性队列
	 */
	public IEFilterManager(int ieType, List<PropertyConfig> propertyList) {
	    //导入：1  导出：2
		if(ieType != IEConstant.TYPE_EXPORT && ieType != IEConstant.TYPE_IMPORT){
		    // Only 1 (import) and 2 (export) are accepted; any other value fails here, not later
		    // in scopeFilter.
		    throw new IllegalArgumentException("Error IE Type : " + ieType);
		}
		_ieType = ieType;
		PropertyConfig property;
		int length = propertyList.size();
		// One slot per property, in column order, so doFilter indexes it by column directly. A
		// null slot passes the value through.
		_filter = new FilterConfig[length];
		for(int i=0;i < length ;i++){
			property = propertyList.get(i);
			_filter[i] = property.getFilter();
		}
	}
	
	/**
	 * 进行字段数据筛选
	 * @param columnIndex 当前列向
	 * @param property 数据值
	 * @return 转换后的值
	 */
	public String doFilter(int columnIndex,String property){
		FilterConfig filter = _filter[columnIndex];
		String[][] scope = null;
		
		if(filter != null){
			// A reference filter takes precedence; the scope is used only when the reference is
			// "".
			if(!filter.getReference().equals("")){
				property = referenceFilter(filter,property);
			}else { 
				scope = filter.getScope();
				if(scope != null){
				    property = scopeFilter(scope,property);
				}
			}
		}
		return property;
	}

	/**
	 * 范围筛选
	 * 
	 * @param scope 范围列表
	 * @param property 数据值
	 * @return 筛选后的值
	 */
	private String scopeFilter(String[][] scope,String property){
		switch(_ieType){
			case IEConstant.TYPE_IMPORT:
				property = importScopeFilter(scope,property);
				break;
			case IEConstant.TYPE_EXPORT:
				property = exportScopeFilter(scope,property);
				break;
			default:
				break;
		}
		return property;
	}
	
	/**
	 * 导入范围筛选
	 * 
	 * @param scope 范围列表
	 * @param property 数据值
	 * @return 筛选后的值
	 */
	private String importScopeFilter(String[][] scope,String property){
		for(int i=0;i < scope.length;i++){
			// Import maps index 1 back to index 0, and export does the reverse. With scope
			// {{"1","Yes"}}, import turns "Yes" into "1". The first match wins; unmatched values
			// are kept.
			if(scope[i][1].equals(property)){
				property = scope[i][0];
				break;
			}
		}
        return property;
	}
	
	
	/**
	 * 导出范围筛选
	 * 
	 * @param scope 范围列表
	 * @param property 数据值
	 * @return 筛选后的值
	 */
	private String exportScopeFilter(String[][] scope,String property){
		for(int i=0;i < scope.length;i++){
			if(scope[i][0].equals(property)){
				property = scope[i][1];
				break;
			}
		}
        return property;
	}
	
	/**
	 * 引用筛选
	 * 
	 * @param filter 筛选
	 * @param propety 数据值
	 * @return 筛选后的值
	 */
	private static String referenceFilter(FilterConfig filter, String propety) {
		DynamicFilterConfig dFilter;
		String result = null;
		try {
			dFilter = _filterRefMap.get(filter.getReference());
			result = (String) IEReflection.invoke(dFilter.getClazz(), dFilter.getMethod(), propety);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any failure or null result keeps the original value.
		return result == null ? propety : result;
	}

}
