/*
 * Keeps the client-side auto-eat settings in mutable static fields and persists them as
 * pretty-printed JSON in automaticallyeat.json under the platform config directory. save copies
 * every field into a ConfigData snapshot and serializes it, while load parses the file back into
 * ConfigData and copies its values over the statics. ConfigData repeats the static defaults, so
 * keys absent from the file fall back to the same values the fields start with. When the file is
 * missing, or until load has run, the fields keep their initial values.
 */
package JP.BrileTec.autoeat.config;

import JP.BrileTec.autoeat.platform.PlatformPaths;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class AutomaticallyEatConfig {

    /**
     * Resolved once during class initialization, so the path is fixed for the lifetime of the
     * class.
     */
    private static final Path CONFIG_FILE =
        PlatformPaths.configDir().resolve("automaticallyeat.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static double targetHunger = 20;
    public static double minHunger = 13;
    public static boolean enabled = true;
    public static boolean allowOffhand = true;
    public static boolean scanInventory = true;
    public static boolean eatWhileWalking = false;
    public static boolean eatInGui = true;
    public static boolean allowHunger = true;
    public static boolean allowPoison = false;
    public static boolean allowChorus = false;
    public static int swapSlot = 8;

    @Environment(EnvType.CLIENT)
    public enum SortMode {
        SATURATION,  // デフォルト
        HUNGER,
        TOTAL
    }

    public static SortMode sortMode = SortMode.SATURATION;
    /**
     * Shared by reference: save hands this same list to Gson, and load replaces it with the parsed
     * list instead of copying into it.
     */
    public static List<String> blackList = new ArrayList<>();

    public static void save() {
        // Creates the file or truncates an existing one. On an IOException the error is only
        // printed and the in-memory settings are left as they are.
        try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
            ConfigData data = new ConfigData();
            data.targetHunger = targetHunger;
            data.minHunger = minHunger;
            data.enabled = enabled;
            data.allowOffhand = allowOffhand;
            data.scanInventory = scanInventory;
            data.eatWhileWalking = eatWhileWalking;
            data.eatInGui = eatInGui;
            data.allowHunger = allowHunger;
            data.allowPoison = allowPoison;
            data.allowChorus = allowChorus;
            data.swapSlot = swapSlot;
            data.sortMode = sortMode;
            data.blackList = blackList;
            GSON.toJson(data, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void load() {
        // On a first run there is no file yet, so the static defaults stay in force and nothing is
        // written here.
        if (!Files.exists(CONFIG_FILE)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            // Gson builds ConfigData with its field initializers first, so a file containing only
            // {"enabled": false} still yields targetHunger 20 and minHunger 13. An empty file
            // parses to null, which the check below skips.
            ConfigData data = GSON.fromJson(reader, ConfigData.class);
            if (data != null) {
                targetHunger = data.targetHunger;
                minHunger = data.minHunger;
                enabled = data.enabled;
                allowOffhand = data.allowOffhand;
                scanInventory = data.scanInventory;
                eatWhileWalking = data.eatWhileWalking;
                eatInGui = data.eatInGui;
                allowHunger = data.allowHunger;
                allowPoison = data.allowPoison;
                allowChorus = data.allowChorus;
                swapSlot = data.swapSlot;
                sortMode = data.sortMode;
                // An explicit null list in the JSON would otherwise replace the current blacklist
                // with null.
                if (data.blackList != null) {
                    blackList = data.blackList;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Environment(EnvType.CLIENT)
    private static class ConfigData {
        double targetHunger = 20;
        double minHunger = 13;
        boolean enabled = true;
        boolean allowOffhand = true;
        boolean scanInventory = true;
        boolean eatWhileWalking = false;
        boolean eatInGui = true;
        boolean allowHunger = true;
        boolean allowPoison = false;
        boolean allowChorus = false;
        int swapSlot = 8;
        SortMode sortMode = SortMode.SATURATION;
        List<String> blackList = new ArrayList<>();
    }
}
