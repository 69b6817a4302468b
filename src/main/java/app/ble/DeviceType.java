/*
 * Lists the device categories a scan can filter by; each code is compared with
 * ScanResult.getDeviceType, and code 0 accepts any type.
 */
package app.ble;

public enum DeviceType {
    ALL_DEVICE(0, "全部"),
    SMART_LOCK(1, "智能锁"),
    GATEWAY(2, "网关"),
    CARD_WRITER(3, "发卡器");

    private int code;
    private String label;

    DeviceType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }
}
