package com.nokia.wap.gw.seha.message;

/* package */ class PooledBuffer$1 {
}
