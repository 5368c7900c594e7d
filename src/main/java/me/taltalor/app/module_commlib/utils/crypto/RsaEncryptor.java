/*
 * Encrypts bytes with an RSA public key supplied as Base64 X.509 text. It splits the input into
 * chunks, encrypts each chunk on its own with PKCS#1 padding, and joins the cipher blocks in
 * order. The Base64 decoding comes from the inherited helper.
 */
package me.taltalor.app.module_commlib.utils.crypto;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密
 */

public class RsaEncryptor extends Base64Util{
    /**
     * PKCS#1 v1.5 padding uses 11 bytes, so with a 1024-bit key each plaintext chunk is limited to
     * 128 − 11 = 117 bytes.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * 使用公钥对字节数组进行加密
     *
     * @param data          要加密的字节数组
     * @param base64Key     密钥
     * @return byte[]       加密后的字节数组
     */
    public static byte[] encryptByPublicKey(byte[] data, String base64Key) throws Exception {
        //对公钥解码
        byte[] publicKeyBytes = decodeBase64(base64Key);
        //实例化密钥工厂
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        //转换公钥
        X509EncodedKeySpec x509eks = new X509EncodedKeySpec(publicKeyBytes);
        //产生公钥
        PublicKey publicKey = keyFactory.generatePublic(x509eks);
        //数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int length = data.length;
        /*
         * 如果要加密的数据长度大于最大加密数据长度时，进行分段加密
         */

        ByteArrayOutputStream wr = new ByteArrayOutputStream();
        byte[] split;
        int offSet = 0;
        int bufLength;
        int i = 0;
        //剩余待加密的数据长度大于0
        while ((length - offSet) > 0) {
            // Example: 300 bytes are encrypted as chunks 0–116, 117–233 and 234–299 (66 bytes),
            // producing three cipher blocks. Empty input skips the loop and returns an empty
            // array.
            if ((length - offSet) > MAX_ENCRYPT_BLOCK) {
                split = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);//取117个字节加密
                bufLength = split.length;
            } else {
                split = cipher.doFinal(data, offSet, length - offSet);//剩余部分直接加密
                bufLength = split.length;
            }
            wr.write(split, 0, bufLength);
            i++;
            // Recomputing the offset from the chunk counter keeps every chunk start at a multiple
            // of 117.
            offSet = i * MAX_ENCRYPT_BLOCK;//每次偏移117个字节
        }
        byte[] encryptedData = wr.toByteArray();
        wr.close();
        return encryptedData;
    }
}
