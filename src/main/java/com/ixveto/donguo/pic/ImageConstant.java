/*
 * Two fixed dimension constants, WIDTH and HEIGHT, each set to three.
 */
package com.ixveto.donguo.pic;

public class ImageConstant {
    public final static int WIDTH = 3;
    public final static int HEIGHT = 3;
}
