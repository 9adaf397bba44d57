package com.nokia.wtk.device.protocol.xrpc;
