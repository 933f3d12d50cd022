/*
 * Receives the result of QYManager.showPrivace: Agree gets code 0 and both URLs, disAgree gets
 * nothing.
 */
package com.obmebex.sdkall.listener;

public interface PrivacyCallback {
    void Agree(int code, String agreementUrl, String privacyUrl);

    void disAgree();
}
