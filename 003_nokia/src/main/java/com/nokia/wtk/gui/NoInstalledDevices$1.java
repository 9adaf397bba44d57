package com.nokia.wtk.gui;
