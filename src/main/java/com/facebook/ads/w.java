/*
 * Adds c and d to i; t calls c on impressions and d on dismissal.
 */
package com.facebook.ads;

public interface w extends com.facebook.ads.i {
    void c();
    void d();
}
