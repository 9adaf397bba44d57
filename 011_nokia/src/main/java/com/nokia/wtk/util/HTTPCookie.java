package com.nokia.wtk.util;

public interface HTTPCookie {
}
