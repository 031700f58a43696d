/*
 * Parses a serialized AES-SIV key into a CryptoKey, throwing GeneralSecurityException on failure.
 */
package keys;

import crypto.CryptoKey;

import java.security.GeneralSecurityException;

public interface KeyParser {
    CryptoKey parseAesSivKey(SerializedKey key) throws GeneralSecurityException;
}
