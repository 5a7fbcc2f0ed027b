// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served): settings of the screen adapter.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean mCustomFragment;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Lets fragments carry their own adaptation; recorded only.
     */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        // This is only stored, unlike AndroidAutoSize, which then adapts fragments implementing
        // CustomAdapt.
        mCustomFragment = customFragment;
        return this;
    }
}
