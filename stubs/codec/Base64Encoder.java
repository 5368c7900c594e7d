// Stand-in for the codec Base64 helper (package served by no registry): encodes with the platform's Base64.
package codec;

import android.util.Base64;

public class Base64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
