package garbevan.prominent.client.verify;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.fabricmc.loader.launch.Host;
import org.junit.jupiter.api.Test;

class LicenseVerifierTest {
    @Test
    void clientStartRefusesTheLicenceAndStillStarts() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        Host host = new Host();
        try {
            host.start();
        } finally {
            System.setErr(err);
        }

        assertFalse(LicenseVerifier.isAuthorized());
        assertTrue(captured.toString().contains("[LicenseVerifier] subscription token invalid"));
        assertTrue(host.clientCommands.getRoot().getChild("cursor") != null, "the rest of the client start ran");
    }
}
