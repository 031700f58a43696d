package common;

public final class DeviceInfo {
    public static String description = android.os.Build.MODEL;
}
