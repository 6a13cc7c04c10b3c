// Stands in for the Audience Network SDK's error converter: an internal error becomes its message.
package com.facebook.ads;

import unnamed.AdErrorInfo;

final class h {

    static String a(AdErrorInfo error) {
        return error.message;
    }
}
