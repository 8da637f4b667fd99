/* Stand-in for the host game SDK (not part of this module):  a QR code login answer. */
package com.bytedance.ttgame.sdk.module.account.api;

public class QRCodeLoginResult {
    public int code;
    public String message;

    public QRCodeLoginResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
