/*
 * Maps the numeric face-attribute codes from camera alarms to the text labels used in capture
 * reports. Age groups use codes 0 to 9 and gender uses 0 to 2, with 0 meaning unknown in both.
 */
package com.lanrivio.face;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸属性字典
 *
 */
public class FaceAttributeDictionary {
    /**
     * 描述:年龄段 <br>
     */
    public static Map<Integer, String> ageGroupNames = new HashMap<Integer, String>() {
        {
            // A code outside the map gives null from get, and that null is used as the label.
            put(0, "unknown");
            put(1, "infant");
            put(2, "smallChild");
            put(3, "child");
            put(4, "youngster");
            put(5, "young");
            put(6, "prime");
            put(7, "middle");
            put(8, "midage");
            put(9, "old");
        }
    };
    /**
     * 描述:性别 <br>
     */
    public static Map<Integer, String> genderNames = new HashMap<Integer, String>() {
        {
            put(0, "unknown");
            put(1, "male");
            put(2, "female");
        }
    };
}
