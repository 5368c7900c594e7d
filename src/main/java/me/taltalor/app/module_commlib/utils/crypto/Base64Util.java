package me.taltalor.app.module_commlib.utils.crypto;

import android.util.Base64;

public class Base64Util {

    public Base64Util() {
    }

    /**
     * BASE64 解码
     *
     * @param data 编码后的字符串
     * @return 解码后的byte
     * @throws Exception
     */
    public static byte[] decodeBase64(String data) throws Exception {
        // DEFAULT accepts input with line breaks. Malformed Base64 throws
        // IllegalArgumentException.
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * BASE64 编码
     *
     * @param data 要编码的字节数组
     * @return 编码后的字符串
     */
    public static String encodeBase64(byte[] data) {
        // NO_WRAP yields one line with no trailing newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
