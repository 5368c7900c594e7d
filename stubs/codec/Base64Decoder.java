// Stand-in for the codec Base64 helper (package served by no registry): decodes with the platform's Base64.
package codec;

import android.util.Base64;

public class Base64Decoder {

    public byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
