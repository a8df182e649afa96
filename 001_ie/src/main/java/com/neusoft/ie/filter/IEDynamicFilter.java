package com.neusoft.ie.filter;

/**
 * 数据动态筛选类<p>
 * 
 * <pre>
 * 注意：如果添加动态筛选方法，请将方法添加到配置文件中
 * </pre>
 *
 */
public class IEDynamicFilter {


    /**
     * 
     * 路由筛选方法
     * 
     * @param property 路由标志（数据库中存贮的）
     * @return 路由类型
     */
    public static String routerTypeFilter(String property){
        // Values other than "0" and "1" pass through unchanged; a null argument throws.
        if(property.equals("0")){
            return "老路由";
        }else if(property.equals("1")){
            return "新路由";
        }else{
            return property;
        }
    }

    public static void main(String[] arg) {

    }

}
