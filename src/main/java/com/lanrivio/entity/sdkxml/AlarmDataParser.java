/*
 * Turns a JSON document whose UpdateDataSource object holds a WindowList array into a list of
 * UpdateWindowData, one per non-empty window entry. It returns null, after logging which check
 * failed, for empty input, a missing or empty UpdateDataSource, or a missing or empty WindowList.
 */
package com.lanrivio.entity.sdkxml;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melrovo.log.Logger;
import com.lanrivio.http.entity.UpdateWindowData;
import com.lanrivio.util.JsonUtils;

import java.util.ArrayList;

public class AlarmDataParser {
    private static final Logger logger = Logger.getLogger("AlarmDataParser", "RLR");

    public static ArrayList<UpdateWindowData> parseUpdateDataSource(String updateDataJson) {
        if (TextUtils.isEmpty(updateDataJson)) {
            logger.e("updateDataJson is null");
            return null;
        }
        logger.d("updateDataJson:" + updateDataJson);
        JSONObject updateDataObj = JsonUtils.parseJsonObject(updateDataJson)
                .getJSONObject("UpdateDataSource");
        if (updateDataObj == null || updateDataObj.size() == 0) {
            logger.e("updateDataSource is null");
            return null;
        }
        JSONArray windowArray = JsonUtils.getJsonArrayField(updateDataObj,
                "WindowList");
        if (windowArray == null || windowArray.size() == 0) {
            logger.e("windowList is null");
            return null;
        }

        ArrayList<UpdateWindowData> parseWindowList = new ArrayList<>();
        UpdateWindowData updateWindowData;
        for (Object windowObj : windowArray) {
            // Each element is cast to JSONObject; null or key-less entries are skipped, so the
            // list can come back empty even when WindowList was not.
            JSONObject obj = (JSONObject) windowObj;
            if (obj == null || obj.size() <= 0) {
                continue;
            }
            // The entry is written back to JSON text and mapped onto UpdateWindowData, whose
            // fields decide which keys are read.
            updateWindowData = JSON.parseObject(obj.toJSONString(),
                    new TypeReference<UpdateWindowData>() {
                    });
            parseWindowList.add(updateWindowData);
        }

        return parseWindowList;
    }
}
