/*
 * Validates an object's fields by reflection against this package's field annotations, and returns
 * false at the first rule that fails. check() gathers annotations from the object's class and its
 * superclasses up to CmdData, putting each class's Opt annotations ahead of its others. It then
 * hands each annotation by simple name through annotationHandler to one handler per rule. A lock
 * array shared across one object lets an Opt with key() choose which locked annotations apply,
 * Enable fields name fields to skip through the static ignoreData list, and Link and Pos keep
 * per-object state in static fields. Mark recurses into nested objects, arrays and lists by
 * calling check() again.
 */
package com.qualarex.communication.datacheck;

import android.text.TextUtils;

import com.melrovo.log.Logger;
import com.lanrivio.util.TimeUtil2;
import com.qualarex.communication.datacheck.util.LinkedMultiValueMap;
import com.qualarex.communication.datacheck.util.MultiValueMap;
import com.qualarex.devicesetting.settings.BasicSetting;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmdDataCheck {


    private static final Logger LOGGER = Logger.getLogger("CmdDataCheck", "COMMON");


    /**
     * Link type 2 stores the first value it sees here, and -1 means nothing is stored yet. check()
     * resets it for each object.
     */
    private static int firstTime = -1;

    /**
     * Pos stores the first horizontal value here and the first vertical value below. check()
     * resets both for each object.
     */
    private static int positionX_W = 0;

    private static int positionY_H = 0;

    private static String packageName = "com.qualarex.communication.datacheck";

    private static String CMDDATA = "CmdData";

    private static String INT_TYPE = "Integer";

    private static String STRING_TYPE = "String";

    private static int HOURS = 24;

    private static int MINUTES = 60;

    private static int SECONDS = 60;

    private static int MONTHS = 12;

    private static int DATE = 31;

    private static int USERNAME_LENGTH = 16;

    /**
     * Field names to skip, filled by Enable fields whose boolean is false while annotations are
     * gathered; the entry "all" skips every field not yet checked.
     */
    private static List<String> ignoreData = new ArrayList<String>();

    /**
     * Rejects passwords made only of uppercase letters, only lowercase, only digits or only
     * symbols, and needs 8 to 16 non-whitespace characters.
     */
    private static final String REGEX = "^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?![\\W_]+$)\\S{8,16}$";

    /**
     * Used with matches(), so the whole password must be 8 to 16 non-whitespace characters.
     */
    private static final String LEN_REGEX = "\\S{8,16}$";

    /**
     * Weak grade: lowercase letters with digits around them, or digits with uppercase letters
     * around them; for example "abc12345" or "AB123456".
     */
    private static final String WEAK_REGEX = "^(?=.{8,16}$)(?![a-z]+$)(?![0-9]+$)(([0-9]*[a-z]+[0-9]*)|([A-Z]*[0-9]+[A-Z]*))";

    /**
     * Normal grade: one block of one character class wrapped by another, such as "Abcdefgh"
     * (lowercase around an uppercase run) or digits around symbols.
     */
    private static final String NORMAL_REGEX = "^(?=.{8,16}$)(?![\\W]+$)(?![A-Z]+$)(([0-9]*[\\W]+[0-9]*)|([a-z]*[A-Z]+[a-z]*)|([a-z]*[\\W]+[a-z]*)|([A-Z]*[\\W]+[A-Z]*))$";


    /**
     * Returns true when every verified annotation passes, and false for a null object, a failing
     * handler or an exception. list goes to Link type-1 handlers, which find duplicates across
     * calls that share it; lock starts empty, so only annotations left at the default lock apply
     * until a key Opt matches.
     */
    public static boolean check(Object obj, List list) {


        if (obj == null) {
            LOGGER.e("obj is null");
            return false;
        }
        String[] lock = {""};
        // Saves the caller's skip list, because a Mark field calls check() again on nested objects
        // and their Enable entries must not leak into the parent.
        List<String> outerIgnoreData = new ArrayList<String>(ignoreData);
        ignoreData.clear();
        MultiValueMap<Field, Annotation> fieldMultiValueMap = new LinkedMultiValueMap<Field, Annotation>();
        Class<?> cls = obj.getClass();
        // Also runs the Enable handlers, which fill ignoreData for this object.
        getAnnotationFromField(cls, fieldMultiValueMap, obj);

        // Link and Pos pairing applies across one object's fields, e.g. its begin and end time.
        firstTime = -1;

        positionX_W = 0;

        positionY_H = 0;

        // Each Mark field's nested check() also resets firstTime and both position values.
        for (Field field : fieldMultiValueMap.keySet()) {

            // With "all" the remaining fields are not verified.
            if (ignoreData.contains("all")) {

                LOGGER.w("All data is not verified");

                restoreIgnoreData(outerIgnoreData);
                return true;

            } else if (ignoreData.contains(field.getName())) {

                LOGGER.w(field.getName() + " is not verified");

                continue;
            }

            List<Annotation> annotationList = fieldMultiValueMap.getValues(field);

            try {

                for (Annotation annotation : annotationList) {

                    String annotationName = annotation.annotationType().getSimpleName();

                    // The first failing annotation ends the whole check; the lock array carries a
                    // key Opt match forward to later annotations and fields.
                    if (!annotationHandler(annotationName, field, obj, list, lock)) {


                        LOGGER.e(annotationName + " is error");


                        restoreIgnoreData(outerIgnoreData);
                        return false;
                    }

                }
            } catch (Exception e) {

                e.printStackTrace();

                restoreIgnoreData(outerIgnoreData);
                return false;
            }


        }

        // ignoreData goes back to the caller's entries on every return.
        restoreIgnoreData(outerIgnoreData);

        return true;
    }

    /**
     * Replaces the shared list rather than appending to it, so the caller's entries come back
     * exactly.
     */
    private static void restoreIgnoreData(List<String> saved) {
        ignoreData.clear();
        ignoreData.addAll(saved);
    }


    /**
     * Passes when the field's value equals one of the comma-separated entries of data(); an
     * Integer field is compared by number, and any other value is cast to String. With key() the
     * matched entry becomes the lock: data "1,2" and a field value of 2 set the lock to "2", and
     * after that only annotations that declare lock "2" are checked while those left at the
     * default are skipped.
     */
    private static boolean optAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {

        Opt opt = field.getAnnotation(Opt.class);


        if (opt == null) {

            LOGGER.e("Annotation is null");


            return false;
        }

        if (!opt.lock().equals(lock[0])) {

            return true;
        }

        String[] value = opt.data().split(",");

        field.setAccessible(true);


        // A null field value throws here, and annotationHandler turns that into a failure.
        if (INT_TYPE.equals(field.get(obj).getClass().getSimpleName())) {

            int fieldValue = (Integer) field.get(obj);

            for (String valueChild : value) {

                // A non-numeric entry throws NumberFormatException, which also fails the check.
                int valueChildData = Integer.valueOf(valueChild);

                if (fieldValue == valueChildData) {

                    if (opt.key()) {

                        lock[0] = valueChild;
                    }

                    LOGGER.i(field.getName() + " is ok ");

                    return true;
                }
            }


        } else {

            String data = (String) field.get(obj);

            for (String s : value) {


                if (data.equals(s)) {

                    if (opt.key()) {
                        lock[0] = s;
                    }

                    LOGGER.i(field.getName() + " is ok ");

                    return true;
                }
            }

        }
        LOGGER.e(field.getName() + ":" + field.get(obj) + " is error ");

        return false;

    }

    /**
     * Inclusive range: min 1 and max 10 accept 1 and 10 and reject 0 and 11. The field must hold
     * an int or an Integer.
     */
    private static boolean min_maxAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {

        Min_Max minMax = field.getAnnotation(Min_Max.class);
        if (minMax == null) {

            LOGGER.e("Annotation is null");

            return false;
        }

        if (!minMax.lock().equals(lock[0])) {

            return true;
        }


        int min = minMax.min();

        int max = minMax.max();

        field.setAccessible(true);


        int fieldValue = (int) field.get(obj);


        if (fieldValue >= min && fieldValue <= max) {


            LOGGER.i(field.getName() + " is ok");
            return true;
        }
        LOGGER.e(field.getName() + ":" + fieldValue + " is error");
        return false;
    }

    /**
     * Passes when the int value is at least value(), so a value() of 0 accepts 0 and rejects -1.
     */
    private static boolean min_AnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {

        Min_ min = field.getAnnotation(Min_.class);

        if (min == null) {

            LOGGER.e("Annotation is null");
            return false;
        }

        if (!min.lock().equals(lock[0])) {
            return true;
        }

        int minValue = min.value();

        field.setAccessible(true);

        int value = (Integer) field.get(obj);


        if (value >= minValue) {


            LOGGER.i(field.getName() + " is ok ");
            return true;
        }

        LOGGER.e(field.getName() + ":" + value + " is error ");
        return false;
    }

    /**
     * Reads an int packed as HHMMSS: 235959 splits into hours 23, minutes 59 and seconds 59 and
     * passes, while 126000 gives minutes 60 and fails.
     */
    private static boolean timeAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {

        Time time = field.getAnnotation(Time.class);
        if (time == null) {

            LOGGER.e("Annotation is null");

            return false;
        }
        if (!time.lock().equals(lock[0])) {

            return true;
        }

        field.setAccessible(true);

        int dataField = (int) field.get(obj);

        int hours = dataField / 10000;

        int minutesAndSeconds = dataField - (hours * 10000);

        int minutes = minutesAndSeconds / 100;

        int seconds = minutesAndSeconds - (minutes * 100);

        if (hours < HOURS && minutes < MINUTES && seconds < SECONDS) {


            LOGGER.i(field.getName() + " is ok");
            return true;
        }

        LOGGER.e(field.getName() + ":" + dataField + " is error");
        return false;
    }


    /**
     * Reads an int whose last four digits are MMDD and drops everything above them: 20241231
     * leaves 1231, which is month 12 and day 31 and passes, while 20241331 gives month 13 and
     * fails.
     */
    private static boolean dateAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {


        Date date = field.getAnnotation(Date.class);
        if (date == null) {

            LOGGER.e("Annotation is null");

            return false;
        }
        if (!date.lock().equals(lock[0])) {

            return true;
        }

        field.setAccessible(true);


        int dataField = (int) field.get(obj);

        int month_day = dataField - (dataField / 10000 * 10000);


        int month = month_day / 100;

        int day = month_day - (month * 100);

        if (month <= MONTHS && day <= DATE) {
            LOGGER.i(field.getName() + " is OK");
            return true;
        }


        LOGGER.e(field.getName() + ":" + dataField + " is error");
        return false;
    }


    /**
     * Accepts a non-null name of 1 to 16 characters.
     */
    private static boolean userNameAnnotationHandler(Field field, Object obj, String lock[]) throws IllegalAccessException {
        UserName userName = field.getAnnotation(UserName.class);

        if (userName == null) {

            LOGGER.e("Annotation is null");

            return false;
        }
        if (!userName.lock().equals(lock[0])) {

            return true;
        }

        field.setAccessible(true);

        String username = (String) field.get(obj);

        if (username == null || "".equals(username) || username.length() == 0 || username.length() > USERNAME_LENGTH) {

            LOGGER.e(field.getName() + ": " + username + " is error" + username);

            return false;
        }

        LOGGER.i(field.getName() + " is ok");

        return true;
    }


    /**
     * Fails a null password, one outside 8 to 16 non-whitespace characters, or one made of a
     * single character class. The weak, normal and strong grades after that are only logged, and
     * all of them pass; "Ab1!cdef" matches neither the weak nor the normal pattern and is logged
     * as strong.
     */
    private static boolean passWordAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {

        PassWord passWord = field.getAnnotation(PassWord.class);

        if (passWord == null) {

            LOGGER.e("Annotation is null");

            return false;
        }
        if (!lock[0].equals(passWord.lock())) {

            return true;
        }

        field.setAccessible(true);

        String passwordString = (String) field.get(obj);

        if (passwordString != null) {


            if (passwordString.matches(LEN_REGEX) == false) {

                /*
                 * 密码长度
                 */
                LOGGER.e(field.getName() + " is error");
                return false;
            } else if (passwordString.matches(REGEX) == false) {

                /*
                 * 字母大小写加数字特殊符号 不全
                 */
                LOGGER.e(field.getName() + " is error");
                return false;
            } else if (passwordString.matches(WEAK_REGEX)) {

                /*
                 * 弱
                 */

                LOGGER.i(field.getName() + " is weak");
                return true;
            } else if (passwordString.matches(NORMAL_REGEX)) {

                /*
                 * 一般
                 */
                LOGGER.i(field.getName() + "  is normal");
                return true;
            }
            /*
             * 强壮 strong
             */

            LOGGER.i(field.getName() + "  is STRONG");
            return true;

        }

        return false;
    }


    /**
     * Validates the object held by the field through check(): each non-null element of an array or
     * of a List-typed field, or else the single object. All elements share one new list, so Link
     * type-1 values must be unique across the whole collection; elements with values 3, 5 and 3
     * fail at the third. A null field fails.
     */
    private static boolean markAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {
        Mark mark = field.getAnnotation(Mark.class);
        if (mark == null) {

            LOGGER.e("Annotation is null");

            return false;
        }

        if (!mark.lock().equals(lock[0])) {

            return true;
        }


        field.setAccessible(true);

        Object object = field.get(obj);





        if (object != null) {

            Class<?> aClass = object.getClass();

            List list = new ArrayList();

            // Array detection uses the runtime class, while List detection below uses the field's
            // declared type.
            if (aClass.isArray()) {


                LOGGER.i("object is Array");


                int length = Array.getLength(object);


                for (int i = 0; i < length; i++) {


                    Object arrayObject = Array.get(object, i);


                    if (arrayObject != null) {

                        if (!check(arrayObject, list)) {


                            return false;


                        }
                    }


                }
            } else if (List.class.isAssignableFrom(field.getType())) {


                LOGGER.i("object is List");


                List objectList = (List) object;


                for (Object listObj : objectList) {


                    if (listObj != null && !check(listObj, list)) {


                        return false;


                    }


                }


            } else {

                if (!check(object, list)) {

                    return false;
                }

            }

            return true;
        }

        LOGGER.e("obj is null");
        return false;
    }

    /**
     * Link has no lock, so it is verified whatever a key Opt chose. The value is read from an
     * Integer or parsed from a String, and any other type counts as 0. Type 1 appends to the
     * caller's list and fails on a duplicate, type 2 pairs with the object's first type-2 value,
     * and any other type, including the default 0, fails.
     */
    private static boolean linkAnnotationHandler(Field field, Object obj, List list) throws IllegalAccessException {
        Link link = field.getAnnotation(Link.class);

        if (link == null) {

            LOGGER.e("Annotation is null");

            return false;
        }


        field.setAccessible(true);

        int data = 0;

        if (INT_TYPE.equals(field.get(obj).getClass().getSimpleName())) {


            data = (int) field.get(obj);

        } else if (STRING_TYPE.equals(field.get(obj).getClass().getSimpleName())) {

            String integer = (String) field.get(obj);

            data = Integer.valueOf(integer);

        }


        if (link.type() == 1) {

            if (list == null) {

                LOGGER.i("list is null");


                return false;
            }


            // The list keeps every value added, so a set of the same size means the new value was
            // not already there: adding 4 to [4, 7] gives a set of 2 against a list of 3, which
            // fails.
            list.add(data);


            Set set = new HashSet(list);


            if (set.size() == list.size()) {
                LOGGER.i(field.getName() + " is ok");
                return true;
            }

            LOGGER.e(field.getName() + ":" + data + "is error");

            return false;


        } else if (link.type() == 2) {


            // The first type-2 field only stores its value. A later one passes if it is a begin
            // time below the stored value or an end time above it: with 800 stored, an end time of
            // 1700 passes and an end time of 700 fails. Every later field is compared with that
            // first value.
            if (firstTime != -1) {


                if ((link.isBeginTime() == true && data < firstTime) || (link.isBeginTime() == false && data > firstTime)) {
                    LOGGER.i("beginTime is before endTime");
                    return true;
                }

                LOGGER.e("beginTime and endTime error");
                return false;

            }

            firstTime = data;


        } else {
            return false;
        }

        return true;
    }

    /**
     * Accepts a value from 0 up to the screen resolution, the width for fields flagged X or W and
     * the height for Y or H; a field with none of these flags fails. The first value on each axis
     * is stored, and a later value in range also passes, so with a width of 1920 an X of 100
     * followed by a W of 800 passes. A stored 0 counts as nothing stored.
     */
    private static boolean positionAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {

        Pos pos = field.getAnnotation(Pos.class);
        if (pos == null) {

            LOGGER.e("Annotation is null");

            return false;
        }

        if (!pos.lock().equals(lock[0])) {

            return true;
        }


        field.setAccessible(true);


        int data = (int) field.get(obj);


        boolean horizontal = pos.X() || pos.W();

        // a horizontal value is checked against the width only, a vertical value against the height
        if (data >= 0 && horizontal && data <= BasicSetting.getResolutionWidth()) {
            if (positionX_W != 0 && (positionX_W + data) <= BasicSetting.getResolutionWidth()) {


                LOGGER.i(field.getName() + " is ok");
                return true;

            }

            positionX_W = data;

            return true;


        } else if (data >= 0 && !horizontal && (pos.Y() || pos.H()) && data <= BasicSetting.getResolutionHight()) {

            if (positionY_H != 0 && (positionY_H + data) <= BasicSetting.getResolutionHight()) {


                LOGGER.i(field.getName() + " is ok");
                return true;

            }

            positionY_H = data;

            return true;


        }

        LOGGER.e(field.getName() + " is error");
        return false;


    }

    /**
     * Only checks that the field holds a non-null Calendar; the date inside it is not inspected.
     */
    private static boolean calAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {

        Cal cal = field.getAnnotation(Cal.class);

        if (cal == null) {
            LOGGER.e("Annotation is null");
            return false;
        }

        if (!cal.lock().equals(lock[0])) {

            return true;
        }

        field.setAccessible(true);

        Calendar calendar = (Calendar) field.get(obj);


        if (calendar == null) {
            LOGGER.e(field.getName() + ":" + calendar + " is error");
            return false;
        }

        LOGGER.i(field.getName() + " is ok");
        return true;
    }

    private static boolean ipAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {

        Ip ip = field.getAnnotation(Ip.class);

        if (ip == null) {

            LOGGER.e("Annotation is null");

            return false;
        }

        if (!ip.lock().equals(lock[0])) {

            return true;
        }


        field.setAccessible(true);

        String ipStr = (String) field.get(obj);


        Pattern pattern = Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
        Matcher matcher = pattern.matcher(ipStr);
        if (!matcher.find() || (!TextUtils.isEmpty(ipStr) && "0.0.0.0".equals(ipStr))) {
            LOGGER.e(field.getName() + ":" + ipStr + " is error");
            return false;
        }

        LOGGER.i(field.getName() + " is ok");
        return true;
    }

    /**
     * Accepts 1 to 65534; 0, negative values and 65535 fail.
     */
    private static boolean portAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {

        Port port = field.getAnnotation(Port.class);

        if (port == null) {

            LOGGER.e("Annotation is null");

            return false;
        }

        if (!port.lock().equals(lock[0])) {

            return true;
        }


        field.setAccessible(true);

        int portInt = (int) field.get(obj);


        if (portInt <= 0 || portInt >= 65535) {


            LOGGER.e(field.getName() + ":" + portInt + " is error");

            return false;

        }


        LOGGER.i(field.getName() + " is ok");
        return true;
    }


    /**
     * Passes when TimeUtil2.parseCompactCalendar returns non-null for the string.
     */
    private static boolean calStringAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {

        CalString calString = field.getAnnotation(CalString.class);
        if (calString == null) {

            LOGGER.e("Annotation is null");

            return false;
        }

        if (!calString.lock().equals(lock[0])) {

            return true;
        }


        field.setAccessible(true);

        String data = (String) field.get(obj);


        if (TimeUtil2.parseCompactCalendar(data) == null) {


            LOGGER.e(field.getName() + ":" + data + " is error");

            return false;
        }


        LOGGER.i(field.getName() + " is ok");
        return true;
    }

    /**
     * Needs a non-empty name that InetAddress.getByName accepts; a name that does not resolve
     * throws and fails. getByName may block on a DNS lookup. This is the only public handler.
     */
    public static boolean hostNameAnnotationHandler(Field field, Object obj, String[] lock) throws IllegalAccessException {

        HostName hostName = field.getAnnotation(HostName.class);

        if (hostName == null) {

            LOGGER.e("Annotation is null");

            return false;
        }

        if (!hostName.lock().equals(lock[0])) {

            return true;
        }

        field.setAccessible(true);

        String hostNameStr = (String) field.get(obj);

        if (TextUtils.isEmpty(hostNameStr)) {
            LOGGER.e("hostname is error");
            return false;
        }

        try {
            InetAddress.getByName(hostNameStr);


            LOGGER.e("hostname is ok");
            return true;
        } catch (Exception e) {


            LOGGER.e("hostname is error");

            return false;
        }


    }

    /**
     * Runs while annotations are gathered, not in the check loop. If the boolean field is false,
     * each comma-separated name in value() is added to ignoreData, so the named fields go
     * unchecked, or every remaining field with "all". A true field adds nothing.
     */
    private static void enableAnnotationHandler(Field field, Object obj) {
        Enable enable = field.getAnnotation(Enable.class);

        if (enable == null) {

            LOGGER.e("Annotation is null");

            return;
        }
        String[] value = enable.value().split(",");

        field.setAccessible(true);
        boolean data = true;
        try {
            Object object = field.get(obj);
             data = (boolean) object;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (data == false) {

            for (String s : value) {
                ignoreData.add(s);
            }
        }
    }


    /**
     * Dispatches on the annotation's simple name; an unknown name is logged and passes. Any
     * exception from a handler, such as a null value or a wrong field type, becomes false. Link
     * gets the list instead of the lock.
     */
    public static boolean annotationHandler(String type, Field field, Object obj, List list, String[] lock) {


        try {


            switch (type) {
                case "Cal":
                    return calAnnotationHandler(field, obj, lock);
                case "Min_Max":
                    return min_maxAnnotationHandler(field, obj, lock);
                case "Pos":
                    return positionAnnotationHandler(field, obj, lock);
                case "Link":
                    return linkAnnotationHandler(field, obj, list);
                case "Date":
                    return dateAnnotationHandler(field, obj, lock);
                case "Time":
                    return timeAnnotationHandler(field, obj, lock);
                case "UserName":
                    return userNameAnnotationHandler(field, obj, lock);
                case "PassWord":
                    return passWordAnnotationHandler(field, obj, lock);
                case "Opt":
                    return optAnnotationHandler(field, obj, lock);
                case "Mark":
                    return markAnnotationHandler(field, obj, lock);
                case "Min_":
                    return min_AnnotationHandler(field, obj, lock);
                case "Ip":
                    return ipAnnotationHandler(field,obj,lock);
                case "Port":
                    return portAnnotationHandler(field,obj,lock);
                case "CalString":
                    return calStringAnnotationHandler(field, obj, lock);
                case "HostName":
                    return hostNameAnnotationHandler(field,obj,lock);
                default:
                    LOGGER.e("the annotation is undefined");


            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 获取类包括他的父类的注解信息
     *
     * @param cls
     * @param fieldMultiValueMap 将注解信息放到一个map中
     */
    public static void getAnnotationFromField(Class<?> cls, MultiValueMap<Field, Annotation> fieldMultiValueMap, Object obj) {

        if (cls == null) {
            return;
        }


        MultiValueMap<Field, Annotation> optisMultiValueMap = new LinkedMultiValueMap<>();


        MultiValueMap<Field, Annotation> nooptMultiValueMap = new LinkedMultiValueMap<>();


        // Only this class's own fields; the recursive call at the end supplies the superclass
        // fields.
        Field[] classFileds = cls.getDeclaredFields();



        for (Field field : classFileds) {


            // Skips final fields, and fields named with $change or shadow$_.
            if (Modifier.isFinal(field.getModifiers())
                    || field.getName().contains("$change")
                    || field.getName().contains("shadow$_")) {


                continue;
            }


            Annotation[] annotations = field.getDeclaredAnnotations();


            for (Annotation annotation : annotations) {


                String name = annotation.annotationType().getName();


                // Only annotations from this package are gathered; any others on the field are
                // ignored.
                if (name.contains(packageName)) {


                    String[] split = name.split("\\.");


                    String splitStr = split[split.length - 1];


                    // Any simple name ending in Opt goes into the first group. Enable is handled
                    // at once and never reaches the check loop.
                    if (splitStr.endsWith("Opt")) {

                        optisMultiValueMap.add(field, annotation);


                    } else if (splitStr.endsWith("Enable")) {

                        enableAnnotationHandler(field, obj);

                    } else {

                        nooptMultiValueMap.add(field, annotation);
                    }

                }

            }

        }

        //首先添加opt注解信息，然后添加其他注解信息


        for (Field field : optisMultiValueMap.keySet()) {


            List<Annotation> annotations = optisMultiValueMap.getValues(field);


            for (Annotation annotation : annotations) {

                fieldMultiValueMap.add(field, annotation);
            }
        }


        for (Field field : nooptMultiValueMap.keySet()) {


            List<Annotation> annotations = nooptMultiValueMap.getValues(field);


            for (Annotation annotation : annotations) {


                fieldMultiValueMap.add(field, annotation);
            }
        }


        // Stops before a superclass named CmdData, so its fields and any above it are never
        // scanned. Each subclass's fields are added before those of its superclass, including the
        // superclass's Opt fields.
        if (cls.getSuperclass() == null || CMDDATA.equals(cls.getSuperclass().getSimpleName())) {
            return;
        }


        getAnnotationFromField(cls.getSuperclass(), fieldMultiValueMap, obj);
    }

}
