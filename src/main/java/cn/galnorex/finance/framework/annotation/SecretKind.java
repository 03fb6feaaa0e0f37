package cn.galnorex.finance.framework.annotation;

/**
 * How a request body or parameter is encrypted before it is sent.
 */
public enum SecretKind {
    NONEED, RSA, AES
}
