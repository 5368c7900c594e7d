/*
 * Supplies Base64-encoded X.509 RSA public keys in the form encryptByPublicKey expects, choosing
 * the debug or release key through ApiConstants.isDebug.
 */
package me.taltalor.app.module_commlib.utils.crypto;

import me.taltalor.app.baselib.net.api.ApiConstants;

/**
 * RSA公钥
 */

public final class RsaKeys {

    public static String getPublicKey() {
        // The flag is read on every call, so the returned key follows its current value.
        if (ApiConstants.isDebug) {
            return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCeSpeNN7olqHUXQpmIkZIeC0eHpd9oI2w/N+QqBOlnQ8h5eLqDzRLUW3OLeZah2/Yqmt2fhogUMXFBewBghYWKKdNiuMV1cXoQsyQYoqnSTxMSxw0ENXhi7/R+z+g4QGJ7bemC1UNj8jdKjBIPF6msKCfiK8ynfNrrIr4lPkWirwIDAQAB";
        } else {
            return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMJj3HEpXgrGic5FQJP939weFEKwJOREdXbO+I/rPHAsP2u7H6WPDHRdSS+5tsRx1omXzF1bIXrj3rYquQi4B2LO8HFqHrUvHGDao8FWKCeoSRKf0ie3o/ZehyllC2wqHe/onXfEaNcMidH/GviOojbH9qlf8DH5E0sBP5m8zfQwIDAQAB";
        }
    }

    public static String getAltPublicKey() {
        // Only the debug build has a real alternate key.
        if (ApiConstants.isDebug) {
            return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnFvHgwBkIxSp6vRCnpv2YNlcAsPgJOfSSlhPAiSPyEZj6aXb7s0U1qawqiG8pYqkv62KRa5H1LmxqzO8aBRD2oVTOzB1vxxPPa29sdmFVUlNaGythQD5DQoLIpCuIjGpBEFkVcvn1SogYEqqXI7mW4bjCXYW3oo4JsoKYokaXoQIDAQAB";
        } else {
            return "";
        }
    }
}
