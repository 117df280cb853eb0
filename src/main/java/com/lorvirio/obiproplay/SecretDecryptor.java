package com.lorvirio.obiproplay;

import java.security.GeneralSecurityException;

/**
 * Stands for the decoder of the values the code keeps hidden (the signing key, a settings URL).
 * They are not decoded in this build: every call is refused, and the callers go on without them.
 */
public final class SecretDecryptor {
    public static String decrypt(String encoded, byte[] key) throws GeneralSecurityException {
        throw new GeneralSecurityException("hidden value is not decoded");
    }
}
