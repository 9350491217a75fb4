// Stand-in for the Mixin host part of Fabric Loader (not Fabric itself): lets the real Mixin read
// configs from the mod class loader. It transforms no class, so mixins are not applied.
package net.fabricmc.loader.impl.launch;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Serves Mixin its resources through the launcher but returns null for the class and bytecode
 * providers, where Fabric Loader's own Mixin service returns itself for both.
 */
public final class LaunchMixinService extends MixinServiceAbstract {
    private final IContainerHandle container = new ContainerHandleVirtual("autoeat-launch");

    @Override
    public String getName() {
        return "Launch stand-in";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public MixinEnvironment.Phase getInitialPhase() {
        return MixinEnvironment.Phase.PREINIT;
    }

    @Override
    public IClassProvider getClassProvider() {
        return null;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return null;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return this.container;
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        FabricLauncherBase launcher = FabricLauncherBase.getLauncher();
        return launcher == null ? null : launcher.getResourceAsStream(name);
    }
}
