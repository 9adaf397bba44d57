package com.nokia.wtk.util;

public class CRC16 {
}
