// Stand-in for the outside runtime library candle.kjr: the client's sound player (its presence enables the mute action, which mutes it).
package candle.kjr.util;

public final class SoundManager {
    private static final SoundManager MANAGER = new SoundManager();
    private volatile boolean muted;
    private SoundManager() {}

    /** Muted, the alert sounds are not played. */
    public void setMuted(boolean muted) { this.muted = muted; }
    public boolean isMuted() { return muted; }

    public static SoundManager getManager() { return MANAGER; }
}
