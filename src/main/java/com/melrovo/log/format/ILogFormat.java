/*
 * Contract for turning a config and one log record into the text that is output.
 */
package com.melrovo.log.format;

import com.melrovo.log.common.entity.DLogInfo;
import com.melrovo.log.config.DConfig;

/**
 * 日志格式化[打印到控制台或者存放到日志文件中]
 */
public interface ILogFormat{
    String format(DConfig config, DLogInfo info);
}
