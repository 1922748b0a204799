package com.garnevo;

public final class R {
    private R() {}
}
