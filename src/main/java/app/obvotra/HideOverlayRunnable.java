package app.obvotra;

/**
 * Hides the loading bar and leaves the city select screen.
 */
public final class HideOverlayRunnable implements Runnable {
    public final CitySelectFragment overlay;

    public HideOverlayRunnable(CitySelectFragment citySelectFragment) {
        this.overlay = citySelectFragment;
    }

    @Override
    public final void run() {
        CitySelectFragment citySelectFragment = this.overlay;
        // 4 is View.INVISIBLE.
        citySelectFragment.getPrgLoading().setVisibility(4);
        citySelectFragment.navigateBack();
    }
}
