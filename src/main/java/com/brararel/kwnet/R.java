package com.brararel.kwnet;

public final class R {
    private R() {
    }
}
