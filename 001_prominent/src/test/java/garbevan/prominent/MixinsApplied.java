package garbevan.prominent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.Map;
import net.fabricmc.loader.launch.MixinLauncher;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/**
 * Runs every test (and its before/after methods) as the game runs the mods: the test class is loaded
 * again through the stand-in launcher with both mods' mixin configs (and Better Combat's stand-in one)
 * applied, and the method is called there.
 */
public class MixinsApplied implements InvocationInterceptor {
    private static final String[] CONFIGS = {"prominent.mixins.json", "prominent_settings.mixins.json", "bettercombat.mixins.json"};
    private final Map<Object, Object> instances = new IdentityHashMap<>();

    private void runApplied(Invocation<?> invocation, ReflectiveInvocationContext<Method> context, ExtensionContext extension) throws Throwable {
        invocation.skip();
        Method method = context.getExecutable();
        Method applied = MixinLauncher.load(method.getDeclaringClass().getName(), CONFIGS)
                .getDeclaredMethod(method.getName(), method.getParameterTypes());
        applied.setAccessible(true);
        Object target = null;
        if (context.getTarget().isPresent()) {
            target = instances.computeIfAbsent(context.getTarget().get(), k -> {
                try {
                    var constructor = MixinLauncher.load(extension.getRequiredTestClass().getName(), CONFIGS).getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return constructor.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        try {
            applied.invoke(target, context.getArguments().toArray());
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context, ExtensionContext extension) throws Throwable {
        runApplied(invocation, context, extension);
    }

    @Override
    public void interceptBeforeAllMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context, ExtensionContext extension) throws Throwable {
        runApplied(invocation, context, extension);
    }

    @Override
    public void interceptBeforeEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context, ExtensionContext extension) throws Throwable {
        runApplied(invocation, context, extension);
    }

    @Override
    public void interceptAfterEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context, ExtensionContext extension) throws Throwable {
        runApplied(invocation, context, extension);
    }
}
