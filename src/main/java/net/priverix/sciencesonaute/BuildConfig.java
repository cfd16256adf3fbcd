package net.priverix.sciencesonaute;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
