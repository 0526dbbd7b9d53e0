/*
 * Stand-in player of the media stand-in (see Manager), also its VolumeControl: it keeps its
 * state and level, and start() prints one line with the sound's size and level instead of
 * sending anything to a device. Members the game does not call are left as plain as compiles.
 */
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

public class WavPlayer implements Player, VolumeControl {

    private final int size;
    private int state = UNREALIZED;
    private int level = 100;

    WavPlayer(int size) {
        this.size = size;
    }

    public void prefetch() {
        state = PREFETCHED;
    }

    public void start() {
        state = STARTED;
        System.out.println("WavPlayer: " + size + " bytes at level " + level);
    }

    public void stop() {
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public long setMediaTime(long now) {
        return now;
    }

    public int getState() {
        return state;
    }

    public Control getControl(String controlType) {
        return "VolumeControl".equals(controlType) ? this : null;
    }

    public int setLevel(int level) {
        this.level = level;
        return level;
    }

    public int getLevel() {
        return level;
    }

    public void realize() {
    }

    public void deallocate() {
    }

    public void close() {
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return null;
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener playerListener) {
    }

    public void removePlayerListener(PlayerListener playerListener) {
    }

    public Control[] getControls() {
        return null;
    }

    public void setMute(boolean mute) {
    }

    public boolean isMuted() {
        return false;
    }
}
