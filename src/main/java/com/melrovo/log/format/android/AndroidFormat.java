/*
 * ILogFormat implementation whose format returns an empty string for every input, whether the
 * record is null or not, because nothing is ever appended to its buffer.
 */
package com.melrovo.log.format.android;

import com.melrovo.log.common.entity.DLogInfo;
import com.melrovo.log.config.DConfig;
import com.melrovo.log.format.ILogFormat;

public class AndroidFormat implements ILogFormat {

    @Override
    public String format(DConfig config, DLogInfo info) {
        if(info==null)return "";
        StringBuffer m = new StringBuffer();
        return m.toString();
    }
}
