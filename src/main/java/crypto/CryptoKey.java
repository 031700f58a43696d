/*
 * Bundles a key's SIV parameters, its secret key bytes and an id requirement, which is held as a
 * nullable Integer.
 */
package crypto;

import bytes.SecretBytes;
import siv.SivParameters;

public class CryptoKey {
    public final SivParameters parameters;
    public final SecretBytes keyBytes;
    public final Integer idRequirement;

    public CryptoKey(SivParameters parameters, SecretBytes keyBytes, Integer idRequirement) {
        this.parameters = parameters;
        this.keyBytes = keyBytes;
        this.idRequirement = idRequirement;
    }
}
