package com.garbebex.lib.sharkeynet;

public final class R {}
