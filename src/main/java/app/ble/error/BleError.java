/*
 * Holds an error's code and message as given; EventHandler.sendError puts both into an onError
 * event's map.
 */
package app.ble.error;

public class BleError {
    private final int code;
    private final String message;

    public BleError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
