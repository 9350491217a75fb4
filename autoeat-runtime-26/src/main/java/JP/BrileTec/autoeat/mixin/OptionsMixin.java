/*
 * Adds the mod's key mappings to the keyMappings array when the Options constructor finishes, then
 * asks AutomaticallyeatClient to apply the bindings saved for them.
 */
package JP.BrileTec.autoeat.mixin;

import JP.BrileTec.autoeat.client.AutomaticallyeatClient;

import java.io.File;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Once the options have loaded, the mod's key mappings join the controls list and take their
 * saved bindings from options.txt.
 */
@Mixin(Options.class)
public abstract class OptionsMixin {
    @Shadow
    @Final
    @Mutable
    public KeyMapping[] keyMappings;

    /**
     * At TAIL the constructor's own setup of the array has already run.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void automaticallyeat$registerKeyMappings(Minecraft minecraft, File optionsFile, CallbackInfo callbackInfo) {
        // The array is replaced with appendTo's result, and appending comes before restoring, as
        // in the 1.21 runtime.
        this.keyMappings = AutomaticallyeatClient.appendTo(this.keyMappings);
        AutomaticallyeatClient.restoreSavedBindings(minecraft);
    }
}
