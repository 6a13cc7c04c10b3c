// Stands in for the Audience Network SDK's AdListener.
package com.facebook.ads;

public interface i {
    void a();

    void a(s ad);

    void a(String error);

    void b();
}
