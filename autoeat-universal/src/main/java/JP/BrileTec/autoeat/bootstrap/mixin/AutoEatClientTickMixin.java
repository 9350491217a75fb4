/*
 * Injects at the end of Minecraft's tick method, so each client tick hands the game instance to
 * AutoEatClientEntrypoint, which ignores ticks until the client runtime is initialized.
 */
package JP.BrileTec.autoeat.bootstrap.mixin;

import JP.BrileTec.autoeat.bootstrap.AutoEatClientEntrypoint;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class AutoEatClientTickMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void autoeat$afterClientTick(CallbackInfo callbackInfo) {
        AutoEatClientEntrypoint.tick(this);
    }
}
