/*
 * Stand-in for the Tencent MTA statistics SDK (not available here): only the members the app calls.
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
