// Stand-in for SimpleGuiAPI, the screen library, on Minecraft 1.21.x (not the library): what Save, Reset and Cancel run.
package JP.BrileTec.simpleguiapi.api;

public record SimpleGuiCallbacks(Runnable save, Runnable reset, Runnable close) {
    public static SimpleGuiCallbacks of(Runnable save, Runnable reset, Runnable close) {
        return new SimpleGuiCallbacks(save, reset, close);
    }
}
