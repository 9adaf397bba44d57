package com.nokia.wtk.util;

public class BASE32 {
}
