package beauty.xxx.eyelens.make.up;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
