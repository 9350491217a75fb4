/*
 * Forwards Fabric's client initialization to a class that AutoEatRuntime loads by reflection, and
 * keeps the instance it creates. Each later client tick is passed to that instance's
 * onEndClientTick. Exceptions thrown by the target are unwrapped, so its own unchecked errors
 * propagate unchanged.
 */
package JP.BrileTec.autoeat.bootstrap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.fabricmc.api.ClientModInitializer;

public final class AutoEatClientEntrypoint implements ClientModInitializer {
    /**
     * Stays null until onInitializeClient returns, so any tick that arrives before then is
     * skipped.
     */
    private static Object client;

    @Override
    public void onInitializeClient() {
        client = AutoEatRuntime.invokeNoArg(
                "JP.BrileTec.autoeat.client.AutomaticallyeatClient",
                "onInitializeClient"
        );
    }

    public static void tick(Object minecraft) {
        Object currentClient = client;
        if (currentClient != null) {
            invokeClientTick(currentClient, minecraft);
        }
    }

    private static void invokeClientTick(Object client, Object minecraft) {
        try {
            // The lookup uses the argument's runtime class as the exact parameter type, so a
            // method declared with a supertype is not found and ends in the not-found exception.
            Method method = client.getClass().getMethod("onEndClientTick", minecraft.getClass());
            method.invoke(client, minecraft);
        } catch (InvocationTargetException exception) {
            Throwable cause = exception.getCause();
            if (cause instanceof RuntimeException runtimeException) {
                throw runtimeException;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException("Auto Eat client tick failed.", cause);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Auto Eat client tick entrypoint not found.", exception);
        }
    }
}
