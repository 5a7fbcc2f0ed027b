/*
 * Produces signature bytes by passing the string, access key and signing time to SecManager, then
 * decoding the hex text it returns into raw bytes.
 */
package com.ke.infrastructure.app.signature.signer;

import com.ke.infrastructure.app.signature.exception.InvalidParameterException;
import com.ke.infrastructure.app.signature.exception.UnSupportedException;
import com.ke.securitylib.SecManager;

import org.apache.commons.lang.StringUtils;

public class Signer implements com.ke.infrastructure.app.signature.Signer {
    
    @Override
    public byte[] sign(String strToSign, String ak, Long signingTimeMillis) {
        if (StringUtils.isEmpty(strToSign)) {
            throw new InvalidParameterException("String to sign can not be null or empty.");
        }
        try {
            // A null signingTimeMillis, or any error raised by SecManager or by the hex decoding,
            // is rethrown as UnSupportedException carrying only the message.
            return hexToBytes(SecManager.sign(strToSign, ak, signingTimeMillis.toString()).toLowerCase());
        } catch (Throwable e) {
            throw new UnSupportedException(e.getMessage());
        }
    }
    
    /**
     * Decodes two hex characters per byte, so "0aff" gives {10, -1}; because the length is halved,
     * an odd final character is not read.
     */
    private static byte[] hexToBytes(String s) {
        if (s == null) {
            return null;
        } else if (s.length() == 0) {
            return new byte[]{};
        } else {
            byte[] bytes = new byte[s.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }
    }
}
