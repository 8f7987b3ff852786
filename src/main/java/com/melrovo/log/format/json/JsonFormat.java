/*
 * Formats a log record as bracketed plain text: local time, level letter, the process id when
 * displayProcess is set, and the tag, followed directly by the payload. No other display flag in
 * DFormat is read here.
 */
package com.melrovo.log.format.json;

import com.melrovo.log.common.entity.DLogInfo;
import com.melrovo.log.config.DConfig;
import com.melrovo.log.format.ILogFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JsonFormat implements ILogFormat{
    /** 时间格式 */
    public final SimpleDateFormat LOG_TIMER_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public String format(DConfig config, DLogInfo info) {
        if(info==null)return "";
        StringBuffer b = new StringBuffer();
        // For example, with displayProcess set, pid 1234, level I, tag "Net" and payload "ok", the
        // output is "[<time>][I][1234][Net]ok".
        b.append("[").append(getTime(LOG_TIMER_FORMAT)).append("]");
        // The level must be non-null, or this line throws a NullPointerException. A null tag or
        // payload is printed as "null".
        b.append("[").append(info.getLevel().getName()).append("]");
        if(config.format.displayProcess)
            b.append("[").append(info.getProcessId()).append("]");
        b.append("[").append(info.getTag()).append("]").append(info.getExternal());
        return b.toString();
    }

    private static String getTime(SimpleDateFormat format) {
        return format.format(new Date());
    }
}
