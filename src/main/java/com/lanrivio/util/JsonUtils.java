package com.lanrivio.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonUtils {

    /***
     * 对象转json格式
     * @param obj   转换对象
     * @param format   是否格式化输出
     * @return Json string , or in case of exception return null;
     */
    public static String toJsonString( Object obj , boolean format){
        // The format flag asks fastjson for pretty-printed output.
        try {
            return JSON.toJSONString(obj, format);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /***
     * 从json array中获取jsonObject
     * @param jsonArray    json 数组对象
     * @param location     需要提取的数据所在的位置（数组从0开始）
     * @return jsonObject
     */
    public static JSONObject getJsonObjectAt( JSONArray jsonArray , int location){
        if (jsonArray == null){
            return null;
        }
        try {
            // An index out of range or an element that is not an object is caught here, and the
            // method returns null.
            return jsonArray.getJSONObject(location);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 从json object中获取字段名为fieldName的int字段内容
     * @param jsonObject    json对象
     * @param fieldName     字段名
     * @return 该对象中字段名为fieldName的int字段内容，失败返回-1
     */
    public static int getIntField(JSONObject jsonObject , String fieldName){
        if (jsonObject == null || fieldName == null){
            return -1;
        }

        try {
            // fastjson returns 0 for a missing or null field, so -1 appears only for null
            // arguments or a value that cannot be converted. A stored -1 cannot be told apart from
            // a failure.
            return jsonObject.getIntValue(fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /***
     * 从json object中获取字段名为fieldName的字符串内容
     * @param jsonObject    json对象
     * @param fieldName     字段名
     * @return 该对象中字段名为fieldName的字符串内容，失败返回null
     */
    public static String getStringField(JSONObject jsonObject , String fieldName){
        if (jsonObject == null || fieldName == null){
            return null;
        }

        try {
            // A non-string value comes back as its string form. A missing field gives null.
            return jsonObject.getString(fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 从json object中获取字段名为fieldName的json 数组内容
     * @param jsonObject    json对象
     * @param fieldName     字段名
     * @return 该对象中字段名为fieldName的json数组内容，失败返回null
     */
    public static JSONArray getJsonArrayField(JSONObject jsonObject , String fieldName){
        if (jsonObject == null || fieldName == null){
            return null;
        }

        try {
            // A missing field gives null. A value that is not an array is caught here and also
            // gives null.
            return jsonObject.getJSONArray(fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for null input and for text that is not a valid JSON object.
     */
    public static JSONObject parseJsonObject(String json){
        if (json == null){
            return null;
        }
        try {
            return JSONObject.parseObject(json);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }
}
