/*
 * Checks that RsaEncryptor splits input longer than one RSA block into chunks. 250 bytes under a
 * 1024-bit key become three 128-byte ciphertext blocks. Decrypting each block on its own with the
 * private key and joining the output gives back the input.
 */
package me.taltalor.app.module_commlib.utils.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataCryptoTest {

    @Test
    public void longReceiptIsEncryptedBlockByBlockAndDecryptsWhole() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        byte[] data = new byte[250];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }

        // The public key is passed as Base64 of its encoded form, and the ciphertext is
        // Base64-encoded into a receipt string and decoded back.
        String receipt = Base64Util.encodeBase64(
                RsaEncryptor.encryptByPublicKey(data, Base64Util.encodeBase64(pair.getPublic().getEncoded())));
        byte[] encrypted = Base64Util.decodeBase64(receipt);
        // A 1024-bit key gives 128-byte blocks, and PKCS#1 v1.5 padding leaves at most 117 data
        // bytes in each, so 250 bytes need three blocks.
        assertEquals(3 * 128, encrypted.length);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 128-byte block was encrypted independently, so each one is decrypted separately.
        for (int off = 0; off < encrypted.length; off += 128) {
            plain.write(cipher.doFinal(Arrays.copyOfRange(encrypted, off, off + 128)));
        }
        assertArrayEquals(data, plain.toByteArray());
    }
}
