/*
 * Prepares the version-specific runtime jar and the mixin configs before the game launches.
 */
package JP.BrileTec.autoeat.bootstrap;

import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

public final class AutoEatPreLaunch implements PreLaunchEntrypoint {
    @Override
    public void onPreLaunch() {
        AutoEatRuntime.ensureConfigured();
    }
}
