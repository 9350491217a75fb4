/*
 * Picks a runtime variant from the installed Minecraft version. It copies the matching bundled jar
 * into a per-variant cache folder in the game directory, adds that jar to the launcher's class
 * path, and registers the mixin configs. ensureConfigured does this once under a class-wide lock,
 * and invokeNoArg repeats the call first, so the work happens whichever entrypoint runs first.
 * invokeNoArg then instantiates classes from the added jar and calls a no-argument method on each.
 */
package JP.BrileTec.autoeat.bootstrap;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.FabricLauncherBase;

import org.spongepowered.asm.mixin.Mixins;

final class AutoEatRuntime {
    private static final String MOD_ID = "autoeat";
    private static final String DISPLAY_NAME = "Auto Eat";
    private static final String RUNTIME_ROOT = "META-INF/autoeat/runtime";
    private static final String RUNTIME_JAR_NAME = "autoeat-runtime.jar";
    private static final String[] MIXIN_CONFIGS = {
            "automaticallyeat.mixins.json",
            "automaticallyeat.client.mixins.json"
    };

    /**
     * Set only after the jar is added and the mixins are registered, so a failed attempt leaves it
     * false and the next call runs every step again.
     */
    private static boolean configured;
    /**
     * Assigned before any extraction, and addBundledJar reads it, so it must be set before that
     * method runs.
     */
    private static RuntimeVariant selectedVariant;

    private AutoEatRuntime() {
    }

    static synchronized void ensureConfigured() {
        if (configured) {
            return;
        }

        // If no minecraft container is present, the result is an empty string, which select
        // rejects as unsupported.
        String minecraftVersion = FabricLoader.getInstance()
                .getModContainer("minecraft")
                .map(container -> container.getMetadata().getVersion().getFriendlyString())
                .orElse("");
        // An unsupported version throws here, before any file is touched, and the IOException
        // handler below does not catch it.
        selectedVariant = RuntimeVariant.select(minecraftVersion);

        try {
            // Each variant gets its own folder, for example 1.21.4 gives <game
            // dir>/.fabric/autoeat-universal/mc-1_21, so jars with the same file name for
            // different variants stay apart.
            Path cacheDir = FabricLoader.getInstance()
                    .getGameDir()
                    .resolve(".fabric")
                    .resolve("autoeat-universal")
                    .resolve(selectedVariant.cacheKey());
            Files.createDirectories(cacheDir);

            addBundledJar(cacheDir);
            for (String mixinConfig : MIXIN_CONFIGS) {
                Mixins.addConfiguration(mixinConfig);
            }

            configured = true;
            System.out.println("[" + DISPLAY_NAME + "] Selected runtime " + selectedVariant.directory()
                    + " for Minecraft " + minecraftVersion + ".");
        } catch (IOException exception) {
            throw new IllegalStateException(
                    "Failed to prepare " + DISPLAY_NAME + " runtime for " + minecraftVersion + ".",
                    exception
            );
        }
    }

    /**
     * Needs a no-argument constructor and a public no-argument method. The new instance is
     * returned so the caller can keep it. Unchecked exceptions thrown by the constructor or the
     * method are rethrown as they are, and checked ones are wrapped as "entrypoint failed". Lookup
     * and access problems become "entrypoint not found".
     */
    static Object invokeNoArg(String className, String methodName) {
        // Ensures the runtime jar is on the class path before Class.forName resolves a class that
        // lives in it.
        ensureConfigured();

        try {
            Class<?> type = Class.forName(className);
            Object instance = type.getDeclaredConstructor().newInstance();
            Method method = type.getMethod(methodName);
            method.invoke(instance);
            return instance;
        } catch (InvocationTargetException exception) {
            Throwable cause = exception.getCause();
            if (cause instanceof RuntimeException runtimeException) {
                throw runtimeException;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(
                    DISPLAY_NAME + " runtime entrypoint failed: " + className + "#" + methodName,
                    cause
            );
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(
                    DISPLAY_NAME + " runtime entrypoint not found: " + className + "#" + methodName,
                    exception
            );
        }
    }

    private static void addBundledJar(Path cacheDir) throws IOException {
        Path runtimeJar = extractRuntimeJar(selectedVariant.directory(), cacheDir);
        FabricLauncherBase.getLauncher().addToClassPath(runtimeJar);
    }

    /**
     * The jar is copied on every configuration with REPLACE_EXISTING, so the cached file is
     * overwritten with the bundled one rather than reused.
     */
    private static Path extractRuntimeJar(String directory, Path cacheDir) throws IOException {
        String resourceName = resolveRuntimeResource(directory);
        Path output = cacheDir.resolve(RUNTIME_JAR_NAME);
        try (var input = AutoEatRuntime.class.getClassLoader().getResourceAsStream(resourceName)) {
            if (input == null) {
                throw new IOException("Missing bundled runtime jar: " + resourceName);
            }
            Files.copy(input, output, StandardCopyOption.REPLACE_EXISTING);
        }
        return output;
    }

    /**
     * Prefers <root>/<dir>/autoeat-runtime.jar. Otherwise it takes the first scanned candidate, so
     * if only b.jar and a.jar exist, the result is <root>/<dir>/a.jar.
     */
    private static String resolveRuntimeResource(String directory) throws IOException {
        String runtimeDirectory = RUNTIME_ROOT + "/" + directory;
        String stableResource = runtimeDirectory + "/" + RUNTIME_JAR_NAME;

        if (resourceExists(stableResource)) {
            return stableResource;
        }

        List<String> candidates = listRuntimeJarResources(runtimeDirectory);
        if (!candidates.isEmpty()) {
            return candidates.get(0);
        }

        throw new IOException(
                "Missing bundled runtime jar under " + runtimeDirectory
                        + " (expected " + stableResource + " or any *.jar)."
        );
    }

    /**
     * Opens and immediately closes the stream purely to test whether the mod's class loader can
     * find the resource.
     */
    private static boolean resourceExists(String resourceName) throws IOException {
        try (var input = AutoEatRuntime.class.getClassLoader().getResourceAsStream(resourceName)) {
            return input != null;
        }
    }

    /**
     * Candidates come from this class's own code source and from every class-path location of the
     * runtime directory. The same entry may appear twice, so distinct removes duplicates. The sort
     * puts names ending in /autoeat-runtime.jar first (false orders before true), then the rest
     * alphabetically.
     */
    private static List<String> listRuntimeJarResources(String runtimeDirectory) throws IOException {
        List<String> candidates = new ArrayList<>();

        scanRuntimeLocation(
                AutoEatRuntime.class.getProtectionDomain().getCodeSource().getLocation(),
                runtimeDirectory,
                candidates
        );

        Enumeration<URL> resources = AutoEatRuntime.class.getClassLoader().getResources(runtimeDirectory);
        while (resources.hasMoreElements()) {
            scanRuntimeLocation(resources.nextElement(), runtimeDirectory, candidates);
        }

        return candidates.stream()
                .distinct()
                .sorted(Comparator
                        .comparing((String name) -> !name.endsWith("/" + RUNTIME_JAR_NAME))
                        .thenComparing(Comparator.naturalOrder()))
                .toList();
    }

    /**
     * A file: location is treated as a jar file or an exploded directory. A jar: location is
     * reduced to its outer jar. Any other protocol contributes nothing.
     */
    private static void scanRuntimeLocation(URL location, String runtimeDirectory, List<String> candidates)
            throws IOException {
        if (location == null) {
            return;
        }

        try {
            if ("file".equals(location.getProtocol())) {
                Path path = Path.of(location.toURI());
                if (Files.isRegularFile(path)) {
                    scanRuntimeJarFile(path, runtimeDirectory, candidates);
                } else {
                    // A directory here may be a class-path root or, when it comes from
                    // getResources, the runtime directory itself, and resolveRuntimeDirectory
                    // accepts both.
                    scanRuntimeDirectory(resolveRuntimeDirectory(path, runtimeDirectory), runtimeDirectory, candidates);
                }
                return;
            }

            if ("jar".equals(location.getProtocol())) {
                // A jar URL looks like "jar:<jar url>!/<entry>"; keep only the outer jar's URL.
                String spec = location.getFile();
                int separator = spec.indexOf("!/");
                // A jar URL without "!/" is skipped.
                if (separator >= 0) {
                    URL jarUrl = new URL(spec.substring(0, separator));
                    scanRuntimeJarFile(Path.of(jarUrl.toURI()), runtimeDirectory, candidates);
                }
            }
        } catch (URISyntaxException | IllegalArgumentException exception) {
            // URI conversion failures are reported as IOException, so they travel with the other
            // lookup errors.
            throw new IOException("Failed to inspect bundled runtime resources at " + location + ".", exception);
        }
    }

    /**
     * Backslashes are turned into slashes so the suffix test works on Windows paths. A path such
     * as .../META-INF/autoeat/runtime/1_21 is returned unchanged, and a root such as
     * .../resources/main has the runtime directory appended.
     */
    private static Path resolveRuntimeDirectory(Path path, String runtimeDirectory) {
        String normalizedPath = path.toAbsolutePath().normalize().toString().replace('\\', '/');
        if (normalizedPath.endsWith(runtimeDirectory)) {
            return path;
        }

        return path.resolve(runtimeDirectory);
    }

    private static void scanRuntimeDirectory(Path directory, String runtimeDirectory, List<String> candidates)
            throws IOException {
        // A missing directory is not an error and adds no candidates.
        if (!Files.isDirectory(directory)) {
            return;
        }

        try (var stream = Files.list(directory)) {
            stream.filter(Files::isRegularFile)
                    .map(file -> file.getFileName().toString())
                    .filter(name -> name.endsWith(".jar"))
                    .map(name -> runtimeDirectory + "/" + name)
                    .forEach(candidates::add);
        }
    }

    private static void scanRuntimeJarFile(Path jarPath, String runtimeDirectory, List<String> candidates)
            throws IOException {
        if (!Files.isRegularFile(jarPath)) {
            return;
        }

        // The trailing slash stops a sibling folder such as 1_21x from matching 1_21. Entries in
        // nested subfolders still match, since only the prefix is checked.
        String prefix = runtimeDirectory + "/";
        try (JarFile jar = new JarFile(jarPath.toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                if (!entry.isDirectory()
                        && name.startsWith(prefix)
                        && name.endsWith(".jar")) {
                    candidates.add(name);
                }
            }
        }
    }

    /**
     * directory names the bundled folder under the runtime root, and cacheKey names the cache
     * folder in the game directory.
     */
    private record RuntimeVariant(String directory, String cacheKey) {
        private static RuntimeVariant select(String minecraftVersion) {
            // Matching ignores case. Exactly "1.21" or anything starting with "1.21." maps to
            // 1_21, for example "1.21.4", while "1.210" matches no branch and is rejected.
            String normalized = minecraftVersion == null ? "" : minecraftVersion.toLowerCase(Locale.ROOT);
            if (normalized.equals("1.21") || normalized.startsWith("1.21.")) {
                return new RuntimeVariant("1_21", "mc-1_21");
            }
            if (normalized.startsWith("26.2")) {
                return new RuntimeVariant("26_2", "mc-26_2");
            }
            if (normalized.startsWith("26.1")) {
                return new RuntimeVariant("26_1", "mc-26_1");
            }
            // An empty or unrecognized version stops loading here, and the message reports the
            // value that was found.
            throw new IllegalStateException(MOD_ID + " supports Minecraft 1.21.x, 26.1.x, and 26.2.x, "
                    + "but found " + minecraftVersion + ".");
        }
    }
}
