/*
 * Static helpers that split an ISAPI-style request string such as "PUT
 * /ISAPI/System/time?format=json" into its method, its path after /ISAPI and its query parameters.
 * Each works on the raw string on its own; URLRequest builds on TruncateUrlPage.
 */
package com.qualarex.communication.ehome.bean;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * ISAPI 协议解析工具类
 *   interface：数据在body中，具体动作在地址中
 */

public class IsapiProtocolUtil {

    /**
     * 获取首部请求方法
     * @param xml:
     * @return 返回请求方法（"GET","POST","PUT","OPTIONS"）
     */
    public static String getMethod(String xml){
        // Null or empty input gives null. Input without /ISAPI, or with nothing after it, gives
        // the empty string, because split drops trailing empty parts. For example, "GET /ISAPI/a"
        // gives "GET".
        String method = "";
        if(TextUtils.isEmpty(xml)){
            return null;
        }
        String[] str = xml.split("/ISAPI");
        if (str.length > 1){
            method = str[0].trim();
            Log.i("IsapiProtocolUtil","s2 split method = " + method);
        } else{
            Log.i("IsapiProtocolUtil","s2 split failed" );
        }
        return method;
    }

    /**
     * 获取url地址
     * @param uStr:完整的url字符串
     * @return ：/ISAPI 之后、查询参数之前的地址相对路径
     */
    public static String getProtocolUrl(String uStr) {
        // Throws NullPointerException on null input. "GET /ISAPI/System/deviceInfo?format=json"
        // gives "/System/deviceInfo"; if /ISAPI occurs twice, only the text between the two is
        // used.
        String[] str = uStr.split("/ISAPI");
        if ((uStr.length() > 0 ) && (str.length > 1)  && (str[1] != null)) {
            if (str[1].contains("?")){
                String[] pathAndQuery = str[1].split("[?]");
                return pathAndQuery[0];
            }else {
                return str[1];
            }
        } else {
            return null;
        }
    }

    /**
     * 截取url中的数据部分
     * @return ：小写的查询参数部分
     */
    public static String TruncateUrlPage(String url){
        // The whole string is lower-cased, so "x?Format=JSON" gives "format=json"; only the text
        // between the first and second ? is kept, and a trailing ? with nothing after it gives
        // null.
        String s = url.trim().toLowerCase();
        String[] str = s.split("[?]");
        if ((s.length() > 1) && (str.length > 1) && (str[1]!=null)){
            return str[1];
        }else return null;
    }

    /**
     * 从Url 中提取出请求数据 hashMap
     * @param strUrl
     * @return ：参数的键值对
    */
    public static Map<String , String> URLRequest(String strUrl) {
        Map<String , String> mapRequest = new HashMap();
        String[] arrSplit;
        strUrl = TruncateUrlPage(strUrl);
        // No query part gives an empty map, never null.
        if (strUrl == null){
            return mapRequest;
        }
        arrSplit = strUrl.split("[&]");
        for (String strSplit : arrSplit) {
            // A piece like c=2=3 keeps only 2, and a bare key like b maps to an empty string. An
            // empty piece from && is skipped, a later duplicate key overwrites the earlier one,
            // and values are not URL-decoded.
            String[] arrSplitEqual = strSplit.split("[=]");
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                    mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                    if (!arrSplitEqual[0].equals(""))
                        mapRequest.put(arrSplitEqual[0], "");
                }
            }
        return mapRequest ;
    }
}
