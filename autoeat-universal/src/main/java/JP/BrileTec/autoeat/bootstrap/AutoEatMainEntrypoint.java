/*
 * Runs the reflectively loaded common initializer once Fabric starts the mod, after the runtime
 * has been configured.
 */
package JP.BrileTec.autoeat.bootstrap;

import net.fabricmc.api.ModInitializer;

public final class AutoEatMainEntrypoint implements ModInitializer {
    @Override
    public void onInitialize() {
        AutoEatRuntime.invokeNoArg(
                "JP.BrileTec.autoeat.Automaticallyeat",
                "onInitialize"
        );
    }
}
