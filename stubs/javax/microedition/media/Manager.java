/*
 * Stand-in for the phone's media layer (MMAPI Manager), ahead of MicroEmulator's own on the
 * classpath: it takes WAV sounds whatever the case of their content type and hands them to
 * WavPlayer, which plays on no sound device. Not part of the game's jar.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (!type.equalsIgnoreCase("audio/x-wav") && !type.equalsIgnoreCase("audio/wav")) {
            throw new MediaException("Unsupported content type: " + type);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = stream.read(buffer); n != -1; n = stream.read(buffer)) {
            data.write(buffer, 0, n);
        }
        byte[] sound = data.toByteArray();
        if (sound.length < 12 || !new String(sound, 0, 4, "ISO-8859-1").equals("RIFF")
                || !new String(sound, 8, 4, "ISO-8859-1").equals("WAVE")) {
            throw new MediaException("Not RIFF/WAVE data");
        }
        return new WavPlayer(sound.length);
    }
}
