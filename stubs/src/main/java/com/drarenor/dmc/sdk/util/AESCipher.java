// Stand-in for the DMC SDK's cipher utility (the DMC SDK is not available).
package com.drarenor.dmc.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class AESCipher {

    private AESCipher() {
    }

    /** The SHA-256 hash of the UTF-8 text as lower-case hex. */
    public static String getSHA256StrJava(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
