/*
 * Hooks the end of the class_315 constructor to replace the shadowed field_1839 array with the
 * array AutomaticallyeatClient.appendTo returns, then has AutomaticallyeatClient restore the saved
 * bindings.
 */
package JP.BrileTec.autoeat.mixin;

import JP.BrileTec.autoeat.client.AutomaticallyeatClient;

import java.io.File;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;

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
@Environment(EnvType.CLIENT)
@Mixin(class_315.class)
public abstract class OptionsMixin {
    @Shadow
    @Final
    @Mutable
    public class_304[] field_1839;

    /**
     * TAIL places the hook after the constructor's own body, so the mod's entries are added last.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void automaticallyeat$registerKeyMappings(class_310 minecraft, File optionsFile, CallbackInfo callbackInfo) {
        // Appending comes before restoring, the same order the test client builder repeats by
        // hand.
        this.field_1839 = AutomaticallyeatClient.appendTo(this.field_1839);
        AutomaticallyeatClient.restoreSavedBindings(minecraft);
    }
}
