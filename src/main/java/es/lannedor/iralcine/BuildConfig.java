package es.lannedor.iralcine;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
