package it.synoto.smarttaf;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
