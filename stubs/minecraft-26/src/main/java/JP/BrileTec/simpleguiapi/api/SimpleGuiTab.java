// Stand-in for SimpleGuiAPI, the screen library, on Minecraft 26.x (not the library): a tab; the all-tab shows every row.
package JP.BrileTec.simpleguiapi.api;

public record SimpleGuiTab(String id, String translationKey, boolean showsAll) {
    public static SimpleGuiTab of(String id, String translationKey) {
        return new SimpleGuiTab(id, translationKey, false);
    }

    public static SimpleGuiTab allTab(String id, String translationKey) {
        return new SimpleGuiTab(id, translationKey, true);
    }
}
