/*
 * Writes an operation log entry through the platform log service after filling in the user id,
 * time, client type and IP from the current request context. Only fields that are still null get
 * filled, so any value the caller set is kept.
 */
package kd.bos.designer.earlywarn.utils;

import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.log.api.OpLogAppInfo;
import kd.bos.service.TimeService;
import kd.bos.servicehelper.log.LogServiceHelper;

/**
 * 操作日志
 */
public class LogUtils {

    /**
     * 补全调用方未设置的用户、时间、客户端与IP后写入操作日志
     * @param view 当前页面
     * @param logInfo 日志信息
     */
    public static void addLog(IFormView view, OpLogAppInfo logInfo) {
        RequestContext context = RequestContext.get();
        if (logInfo.getUserID() == null) {
            logInfo.setUserID(Long.valueOf(context.getUserId()));
        }
        if (logInfo.getOpTime() == null) {
            // The time comes from the platform time service, not from the JVM clock.
            logInfo.setOpTime(new TimeService().getCurrentSystemTime());
        }
        if (logInfo.getClientType() == null) {
            logInfo.setClientType(context.getClient());
        }
        if (logInfo.getClientIP() == null) {
            logInfo.setClientIP(context.getLoginIP());
        }
        LogServiceHelper.addLog(logInfo);
    }
}
