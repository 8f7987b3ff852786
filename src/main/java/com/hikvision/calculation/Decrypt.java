/*
 * Pairs content and challenge strings, set only at construction; Magic.decipheringContent takes
 * it.
 */
package com.hikvision.calculation;

public class Decrypt {
    private String content;
    private String challenge;

    public Decrypt(String content, String challenge) {
        this.content = content;
        this.challenge = challenge;
    }
}
