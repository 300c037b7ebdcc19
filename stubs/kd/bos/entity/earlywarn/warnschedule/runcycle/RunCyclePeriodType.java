// Stand-in for the host platform.
package kd.bos.entity.earlywarn.warnschedule.runcycle;

public enum RunCyclePeriodType {
    Minute("minute"),
    Hour("hour"),
    Day("day"),
    Week("week"),
    Month("month"),
    Year("year");

    private final String value;

    RunCyclePeriodType(String value) {
        this.value = value;
    }

    public static RunCyclePeriodType getByValue(String value) {
        for (RunCyclePeriodType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
