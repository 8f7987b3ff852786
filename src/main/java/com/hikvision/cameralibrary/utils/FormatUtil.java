/*
 * Reformats a JSON string for display by inserting newlines and tab indents at braces, brackets
 * and commas that lie outside string literals. It tracks quotes and backslash escapes but neither
 * parses nor validates the input. formatJson builds the text with tabs from addIndentBlank, and
 * printJson writes the result to standard output. For {"a":1} the output is a newline, a tab, {, a
 * newline, two tabs, "a":1, a newline, a tab, and }.
 */
package com.hikvision.cameralibrary.utils;

/**
 * 描述:JSON格式化工具类
 */

public final class FormatUtil {

    public static void printJson(String json) {
        System.out.println(formatJson(json));
    }

    /**
     * 对json字符串进行格式化
     *
     * @param json 需要格式化的json
     * @return 格式化之后的json
     */
    public static String formatJson(String json) {

        // Null and empty input both yield an empty string.
        if (null == json || "".equals(json)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        //缩进
        int indent = 1;
        // 遇到{ [换行，且下一行缩进
        // 遇到} ]换行，当前行缩进
        // 遇到, 换行
        sb.append('\n');
        // The output opens with a newline and one tab, so the top level sits at indent 1.
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
        boolean isInQuotationMarks = false;
        boolean isEscaped = false;
        for (int i = 0; i < json.length(); i++) {
            last = current;
            current = json.charAt(i);
            boolean wasEscaped = isEscaped;
            // A backslash escapes only if it is not itself escaped, so after two backslashes a
            // quote still toggles the quotation state.
            isEscaped = !wasEscaped && current == '\\';
            switch (current) {
                case '"':
                    // A quote preceded by an unescaped backslash is treated as escaped and does not
                    // end the string.
                    if (!wasEscaped) {
                        isInQuotationMarks = !isInQuotationMarks;
                    }
                    sb.append(current);
                    break;
                case '{':
                case '[':
                    sb.append(current);
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        indent++;
                        addIndentBlank(sb, indent);
                    }
                    break;
                case '}':
                case ']':
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        // Unbalanced closers can drive indent to zero or below; addIndentBlank
                        // then adds no tabs.
                        indent--;
                        addIndentBlank(sb, indent);
                    }
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    // A comma gets a line break only outside quotes and when it does not directly
                    // follow a backslash.
                    if (last != '\\' && !isInQuotationMarks) {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }
        return sb.toString();
    }

    /**
     * 添加缩进（制表符）
     *
     * @param sb     目标字符串
     * @param indent 缩进层数
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

}
