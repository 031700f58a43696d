/*
 * Wraps a MediaCodec.CryptoInfo that describes how an input buffer's data is encrypted.
 */
package crypto;

import android.media.MediaCodec;

public class CryptoData {
    public MediaCodec.CryptoInfo cryptoInfo;

    public CryptoData(MediaCodec.CryptoInfo cryptoInfo) {
        this.cryptoInfo = cryptoInfo;
    }
}
