package JP.BrileTec.autoeat;

/**
 * The common initializer the bootstrap runs; everything the mod does happens on the client.
 */
public class Automaticallyeat {
    /**
     * Left empty: the settings file is loaded by the client initializer instead.
     */
    public void onInitialize() {
    }
}
