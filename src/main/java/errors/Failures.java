/*
 * Signals a parse failure as a checked GeneralSecurityException carrying the message.
 */
package errors;

import java.security.GeneralSecurityException;

public final class Failures {
    public static void parseError(String msg) throws GeneralSecurityException {
        throw new GeneralSecurityException(msg);
    }
}
