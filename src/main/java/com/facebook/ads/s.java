/*
 * Holds its context and string, plus fields that t updates: d on load, e and c on dismissal, and
 * listener f.
 */
package com.facebook.ads;

import android.content.Context;

import unnamed.AdAdapter;

public class s implements a {

    private static final String h = "s";
    public final Context a;

    public final String b;

    public w f;
    public boolean d;
    public boolean e;
    public AdAdapter c;
    public String g;

    public s(Context context, String b) {
        this.a = context;
        this.b = b;
    }
}
