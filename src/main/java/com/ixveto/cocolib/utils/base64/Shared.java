/*
 * Holds a 64-character table and a padding character for this package's classes.
 */
package com.ixveto.cocolib.utils.base64;

class Shared {
    static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static char pad = '=';
}
