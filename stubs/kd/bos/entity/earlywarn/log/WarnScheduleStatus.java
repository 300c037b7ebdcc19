// Stand-in for the host platform.
package kd.bos.entity.earlywarn.log;

public enum WarnScheduleStatus {
    Success,
    Failure
}
