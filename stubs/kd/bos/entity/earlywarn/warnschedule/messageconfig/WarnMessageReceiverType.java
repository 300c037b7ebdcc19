// Stand-in for the host platform.
package kd.bos.entity.earlywarn.warnschedule.messageconfig;

public enum WarnMessageReceiverType {
    Creator,
    Modifier,
    Auditor
}
