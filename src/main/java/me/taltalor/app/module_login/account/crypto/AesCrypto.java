/*
 * Encrypts and decrypts text with AES in CBC mode and PKCS5 padding, using a key and IV held as
 * class string constants, and carries the ciphertext as Base64 text. encrypt() turns UTF-8 text
 * into cipher bytes and then Base64; decrypt() reverses these steps. encrypt() lets every
 * exception reach the caller, while decrypt() catches any failure and returns null instead.
 * AccountManager uses both for the encodeRequest bodies it sends and for the data field of server
 * replies.
 */
package me.taltalor.app.module_login.account.crypto;

import codec.Base64Decoder;
import codec.Base64Encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    //秘钥
    private static String KEY = "AES_KEY_16_BYTES";
    /**
     * AES/CBC needs an IV of exactly 16 bytes, and IvParameterSpec takes the bytes of this string
     * as the IV.
     */
    private static String IV = "IV_PLACEHOLDER16";
    private static String SAMPLE_REQUEST = "{\"countryCode\":\"86\",\"email\":\"test@mail.example\",\"phoneNumber\":\"5550100123\",\"deviceInfoBo\":{\"deviceId\":\"TestDevice2\",\"deviceModel\":\"MI 4LTE\",\"deviceOs\":\"ios\",\"appType\":\"getInsta\",\"appId\":\"sampleapp.example\",\"appVersion\":\"1\",\"language\":\"zh\",\"adId\":\"23\",\"wifiName\":\"WiFi-E2\",\"regionalFormat\":\"澳大利亚西部标准时间\",\"regional\":\"Australia/Perth\",\"carrierCode\":\"SMS\",\"pushToken\":\"dsidsdsds\",\"apps\":[\"com.android.contacts\",\"com.android.contacts\",\"com.android.camera\",\"com.miui.gallery\",\"com.android.mms\",\"com.android.settings\",\"com.android.email\",\"com.miui.notes\",\"com.android.thememanager\",\"com.miui.weather2\",\"com.xiaomi.scanner\",\"com.android.browser\",\"com.android.calendar\",\"com.android.fileexplorer\",\"com.android.deskclock\",\"com.miui.calculator\",\"com.mipay.wallet\",\"com.xiaomi.market\",\"com.evernote\",\"com.qihoo.appstore\",\"com.daimajia.gold\",\"com.douban.movie\",\"com.android.vending\",\"com.android.chrome\",\"com.android36kr.app\"]}}";
    private static String CIPHERTEXT_1 = "pdMGphz2bF+qrgUxtwaX5dcHE7tiXCRyqO9CP0MPEc0ry8tFoWUj7UZ0QjAb1ZIsS24N9LbQK0xvF6ZcqPX2OfxVfjUGzLnuExqK38E8dAAwcKlo7Vkkkm/CAbmMB+5H6Dfm3R4t/fejfThLCUkJIAgs2my+5gMWIoBLtaOrr7kpH+cJtmDHZZXU/Xi12HScWMarEdSkg8JH/eoPHj/I5QT9BmWCFYyQD5ucDiRHRxlGGoNHFsIkGakfSIFT3qyW/DGIi67yxpzg9vA1Xz6Rsikdru0MC65K+9O2ADX8Kbd36kUToCAgxBpEP5mTFUw2oXS3gPofSO+W/O7y+gG73KTR3whqRtImFu1MD2xV/XJ/91zykxzQHUA3e40JNeDgSfSj2/0N/+yEroSX6PFG5ajEM8I7RflVvO7V09mv3GaVmrRgxbyQw9fH2fR7VsUxjwIcUL1yUBo6xLtqTuKI4OzXiQGZcsBbFHTjLJ1KXrj2vcrQ8+GKUdbIidPFaxWm";
    private static String CIPHERTEXT_2 = "VHbDvUXdAprubaHt+r3wCsMtIzfzs+cHV0x9O2P/0Psv1+vdo/plviULWIrOdGNaWHuXk0goTetWAdm/nF31IB0cS+NUkHTDd9OE2ylNmVetFHYRUOM5bU7ISgwaxMPmv8PpvMVTSgNcnc7JgbAWg8RmA9+7QB6K4JSuXijQa7K1UbKinWWapY92GjrLuz/tZtV0+gcMg60DTey5ESfcexht05MeR40kMk2/2I4OmTQraby3HVgJV9azrgdWZrx8aFSAtACITM4XrZRXXIGZkCLDSUdWXsU2DQdnLgw1AfvtFLdHUCcFJ4nGATu2lpKwUW5Wjnx0BNo/oJ9JSDoqTY/yDAvs/Ip7XgD1K8OI/N/CTBY/gNgMKrkQIvTRN/fSggzjcBzgAbv2Rm5BDsStegQDF+UWDuH2ISktg9BTTy/IPMW0VZTKWRjN0RfLMkS9m3oB+4QnvWhzpgQ5sHli2imlSp/ilD2pLKNjyB/SBoB8zJFijNg+qVmmc0TFz2GdfZkVM8fRrzr6KklGvuhffjUemxkByXJywxhEXtOWtiOzaz73fyKvUXhkgHC8PkKXuDgyZqacWZxWwTSvj5RLT/rBbH1O5GUpU40fGa6bA1jACA94tVHehieyT79UgXY3JIooT5jqmIt6eXYFcRZTe7BaaFIEs93S/18wTgBfEVJ6rCeKq3XP0kNiEqCBWTFyld1Ym1VEXOgVny+7uRwpjYtVzMpcjWimnmYdJsMtUwgqao5G104KbX0vbdsnlfrLhXqpxbKdv4Pk1OpBG5kQHLnJjLUfimGm2EktUYttjMtZOpn9/4aSpazsJrMn3CP1miCDqTNkCw6nRog/GZRKS32Qer27hQLFWfuzruLB4P4S3RCSvig0gfDDavCqqkPWnKXwYnmAIuCNyNbmNWq8daHwl+vkBe9FjnFQOyE2vBW4mkU5SXFt19Q/wX8ryB0/GX4wRkiwv7So4OwpLZmcsjhdOlONY2MDC8TfmzQXM4nt4jW2CBuYTHUgDryNpxaoEGrXliR3Srm02dRcQNV2xMnQBBIVjEiitZSqsgVExBj9zF2md25EqqTpxxUYxvQ68RCb6xBHV0TYkAHUao58DDGiJMKgqifvaEdcA94R5Ot0iAt5S1p/uOFphf8ssjL7MPhPyi87QRuyHlCmK0aolLAjKq9YRtIUnEi9siUrhvVAtehGoJJD7DZtdkwoUm5z/MK1aonQXXaY6THH8NqZpg==";
    private static String CIPHERTEXT_3 = "cJrKFFzGvXDZ8+AUfTKZtJ0XNshMFVtrV2+01ZF6dZDAVS79DfHeOu2/8hpT3ivUFCg/Ajxf2I75zXEBwdB7/SjXgt0gNskW+wwW+p/0J9kKgPC1vJ076hyTttvl0Cx4u8wbDprNghhJRSHSUeLRjRmMxrkKKVcZ7tTpm0zT3oZOb/SMv/mS/cs4eBfskz52eX5bIuQbkU1EUyf0wVIQdLawTFvxXD9Tt4UL8NW/yoxxNQA+jg1MmJYT3hF34BuvsfkzG45L8XSWXV519/JxfWEVHA0oa2zIDpxf9B1L9zY3/dH+NDpy9EeuNNSiD3YeSVxDGwmeEgTfNBjwfotqLAOTnWvH6SFGdUipkAmhgdvvmWHSbBVr7XcQr75Bw9kH5lpTtk+SXdUKpI3IJKs31gHOw5Rd6xplkyraGAhFy90+DeookKgG9RR1jllj/ntEp6jHnV5lwuf73senUHiIumoWlF43zlupqyB53r82iOkdoem2deg0T+6ciODu8BWl";

    /**
     * PKCS5 padding always adds 1 to 16 bytes up to a multiple of 16, e.g. 20 bytes of UTF-8
     * become 32 bytes of ciphertext and 44 Base64 characters, and exactly 16 bytes also become 32.
     */
    public static String encrypt(String cleartext) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key bytes are taken in the platform default charset here but as ASCII in decrypt;
        // both sides must yield the same 16, 24 or 32 bytes for the round trip to work.
        byte[] rawKey = (KEY).getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        // A fresh Cipher is created and initialized on every call, so no cipher state is shared
        // between calls.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(IV.getBytes()));
        byte[] result = cipher.doFinal(cleartext.getBytes("utf-8"));
        return (new Base64Encoder()).encode(result);
    }

    /**
     * The same key and IV must be used as in encrypt, or the padding check in doFinal fails.
     */
    public static String decrypt(String encryptedData) throws Exception {

        try {

            byte[] rawKey = (KEY).getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher dcipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            dcipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(IV.getBytes()));
            // Base64 text is decoded first; the decrypted bytes are then checked and stripped of
            // their PKCS5 padding by doFinal.
            byte[] result = dcipher.doFinal((new Base64Decoder()).decode(encryptedData));
            return new String(result, "utf-8");
        } catch (Exception e) {
            // Invalid Base64, a wrong key or corrupted data all end up here and come back as null
            // rather than as an exception.
            return null;
        }
    }
}
