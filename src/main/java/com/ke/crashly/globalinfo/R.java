package com.ke.crashly.globalinfo;

public final class R {
}
