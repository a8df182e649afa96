package com.neusoft.ie.util;

import com.neusoft.ie.IECsvExporter;
import com.neusoft.ie.filter.IEFilterManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Beans are read and written only through public get/set methods named from property names. Getter
 * results are cast to String, so a getter of another type fails with a ClassCastException.
 */
public class IEReflection {
	/**
	 * 校验类型
	 * @param className
	 * @return
	 */
	public static boolean isClassExist(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {		
		}
		return false;
	}
	
	/**
	 * 首字母转换为大写
	 * 例如：maxPoint -> MaxPoint 
	 */
	public static final String firstUpper(String nm) {
		// Throws on an empty or null name. For example, "maxPoint" becomes "MaxPoint".
		return nm.substring(0, 1).toUpperCase() + nm.substring(1);
	}
	
	/**
	   * 通过反射机制创建对象并调用set方法设置属性值
	   */
	public static Object getBean(String className,String[] names,String[] values) {
		// Each names[x] needs a public setter taking one String, and values must be at least as
		// long as names. On any failure the trace is printed and an IllegalArgumentException
		// is thrown.
		Object finalObject  = null;
		Class newClass;
		try {
			newClass = Class.forName(className);
			finalObject = newClass.getConstructor().newInstance();
			
			for (int x = 0; x < names.length; x++) {
				Class[] getString = new Class[] { String.class };
				Method// 获得方法
				getNameMethod = newClass.getMethod("set"+firstUpper(names[x]), getString);
		        // 运行方法
				getNameMethod.invoke(finalObject, values[x]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			newClass = null;
			throw new IllegalArgumentException(e);
		}
		return finalObject;
	}
	
	/**
	   * 通过反射机制创建对象
	   */
	public static Object getBean(String className) {
		Object finalObject = null;
		Class newClass = null;
		try {
			newClass = Class.forName(className);
			finalObject = newClass.getConstructor().newInstance();
		} catch (Exception e) {
			System.err.println("Class" + newClass);
			e.printStackTrace();
			newClass = null;
		}
		return finalObject;
	}
	
	/**
	 * 将list转换成String[][]
	 * @param list
	 * @param properties
	 * @param datas
	 * @return
	 */
	public static String[][] getBeanData(List list, String[] properties,String[][] datas) {
		// Rows are written from datas[1], and row 0 is left to the caller, so datas needs
		// list.size()+1 rows. Any exception is thrown on as an IllegalArgumentException.
		Class newClass = null;
		Method getNameMethod = null;
		int x = 0, y =0;
		int len0 = list.size();
		int len1 = properties.length;
		try {
			for (x = 0; x < len0; x++) {
				Object object = list.get(x);
				String className = object.getClass().getName();
				newClass = Class.forName(className);
				for (y = 0; y < len1; y++) {
					getNameMethod = newClass.getMethod("get" + firstUpper(properties[y]));
					datas[x + 1][y] = IETools.checkNull((String)getNameMethod.invoke(object));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			newClass = null;
			getNameMethod = null;
			throw new IllegalArgumentException(e);
		}
		
		return datas;
	}
	
	
	/**
	 * 将list转换成CSV字符串
	 * @param filter
	 * @param list
	 * @param properties
	 * @return
	 */
	public static String getCSVBeanData(IEFilterManager filter,List list, String[] properties) {
		// Every value is followed by the separator, including the last one in a row, and each row
		// ends with \r\n. doFilter receives the column index y.
		StringBuffer finalData = new StringBuffer(1000);
		Class newClass = null;
		Method getNameMethod = null;
		int x = 0, y = 0;
		String separator = IECsvExporter.getSeparator();
		int len0 = list.size();
		int len1 = properties.length;
		try {
			for (x = 0; x < len0; x++) {
				Object object = list.get(x);
				String className = object.getClass().getName();
				newClass = Class.forName(className);
				for (y = 0; y < len1; y++) {
					getNameMethod = newClass.getMethod("get" + firstUpper(properties[y]));
					finalData.append(filter.doFilter(y, IETools.checkNull((String)getNameMethod.invoke(object)))).append(separator);
				}
				finalData.append(IEConstant.END_LINE);
			}
		} catch (Exception e) {
			System.out.println("Get data From " + newClass + "Exception: rowIndex:" + x + " columnIndex:" + y);
			e.printStackTrace();
			newClass = null;
			getNameMethod = null;
			throw new IllegalArgumentException(e);
		}
		
		return finalData.toString();
	}

	/**
	 * 将list转换成String[][]
	 * @param list
	 * @param properties
	 * @param datas
	 * @return
	 */
	public static String[][] getBeanData(List<?> list, String[] properties,String[][] datas, int startIndex, int pageSize) {
		Class newClass = null;
		Method getNameMethod = null;
		int x = startIndex;
		int y =0;
		// For example, startIndex 20 and pageSize 10 copy list[20..29] into datas[1..10]. Running
		// past the end of the list, or any other failure, throws an IllegalArgumentException.
		int endIndex = startIndex + pageSize;
		int len1 = properties.length;
		int currentIndex = 1;
		try {
			for (x = startIndex; x < endIndex; x++) {
				Object object = list.get(x);
				String className = object.getClass().getName();
				newClass = Class.forName(className);
				for (y = 0; y < len1; y++) {
					getNameMethod = newClass.getMethod("get" + firstUpper(properties[y]));
					datas[currentIndex][y] = IETools.checkNull((String)getNameMethod.invoke(object));
				}
				currentIndex ++;
				// Processed entries are set to null, so the list must be mutable, and those
				// entries cannot be read again afterwards.
				list.set(x, null);
			}
		} catch (Exception e) {
			System.out.println("startIndex:" + x + " rowSize:" + endIndex );
			e.printStackTrace();
			newClass = null;
			getNameMethod = null;
			throw new IllegalArgumentException(e);
		}
		
		return datas;
	}

	/**
	 * 将Map转换成String[][]
	 * @param map
	 * @param properties
	 * @param datas
	 * @return
	 */
	
	public static String[][] getBeanData(Map map,String[] properties,String[][] datas,int startIndex,int rowSize){
		// Keys must be Strings. Each element of a key's list gives one row. The key is written
		// into column 0 of the group's first row only, so properties[0] is skipped. A key with an
		// empty list is overwritten by the next key.
		Iterator iterator = map.keySet().iterator();
        Method getNameMethod = null;
        int y,currentRow = 1;
        String key= null;
        int len1 = properties.length;
        while(iterator.hasNext()){
        	key = (String) iterator.next();
            List list = (List) map.get(key);
            // The try block covers one key at a time; a failure is thrown on as an
            // IllegalArgumentException.
            try {
            	datas[currentRow][0] = key;
            	for (int x = 0; x < list.size(); x++) {
                    Object obj = list.get(x);
                    Class clazz = obj.getClass();
                    for (y = 1; y < len1; y++) {
                    	getNameMethod = clazz.getMethod("get" + firstUpper(properties[y]));
                    	datas[currentRow][y] = IETools.checkNull((String)getNameMethod.invoke(obj));
                    }
                    currentRow++;
            	}
            } catch (Exception e) {
            	e.printStackTrace();
            	getNameMethod = null;
            	throw new IllegalArgumentException(e);
            }
        }
        return datas;
	}
	
	public static void debugBeanFields(Object bean, String[] properties) {
		Class newClass  = null;
		try {
			if (bean  != null) {
				newClass = bean.getClass();
				System.out.println(bean.getClass());
				for (int x = 0; x < properties.length; x++) {
					
					Method// 获得方法
					getNameMethod = newClass.getMethod("get" + firstUpper(properties[x]));
			        // 运行方法
					String result = (String)getNameMethod.invoke(bean);
					System.out.println("\t" + properties[x] + "==>(" + result + ")");
				}
			} else {
				System.out.println(" Object is null ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			newClass = null;
		}
	}
	
	
	public static Object invoke(String className, String methodName, String value) {
		Object finalObject = null;
		try {
			Class newClass;
			newClass = Class.forName(className);
			Class[] getString = new Class[] { String.class };
			Method// 获得方法
			getNameMethod =  newClass.getMethod(methodName, getString);
			// The receiver is null, so methodName must name a public static method that takes one
			// String.
			finalObject = getNameMethod.invoke(null, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return finalObject;
	}
	
	public static Object invoke(Object object, String methodName) {
		Object result = null;
		try {
			Method// 获得方法
			getNameMethod = object.getClass().getMethod(methodName);
			result = getNameMethod.invoke(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * 生成IEXml配置文件.
	 * @param obj
	 * @return
	 */
	public static String generateIEXmlProperties(Class<?> obj) {
		StringBuffer finalResult = new StringBuffer(1000);
		try {
			Field[] fields = obj.getDeclaredFields();
			// The properties attribute counts every declared field, including static and private
			// ones.
			finalResult.append("	").append("<sheet id=\"??????\" properties=\"").append(fields.length).append("\" title=\"??????\" memo=\"??????\" class=\"").append(obj.getName()).append("\">").append("\r\n");
			for (Field f :fields) {
				finalResult.append("\t\t").append("<property name=\"").append(f.getName()).append("\"	memo=\"" + f.getName() + "\">").append("\r\n");
				finalResult.append("\t\t\t").append("<validate>").append("</validate>").append("\r\n");
				finalResult.append("\t\t").append("</property>").append("\r\n");
			}
			finalResult.append("	").append("</sheet>").append("\r\n");

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return finalResult.toString();
	}
	
}
