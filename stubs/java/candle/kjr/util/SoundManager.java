// Stand-in for the outside runtime library candle.kjr: the client's sound player (its presence enables the mute action).
package candle.kjr.util;

public final class SoundManager {
    private static final SoundManager MANAGER = new SoundManager();
    private SoundManager() {}

    public static SoundManager getManager() { return MANAGER; }
}
