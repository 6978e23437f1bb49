package com.zenvalio.tom.pkmsys;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
