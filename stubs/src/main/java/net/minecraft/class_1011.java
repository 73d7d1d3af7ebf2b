// Stand-in for Minecraft's NativeImage (class_1011): only what this project calls.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    public int method_4307() { return image.getWidth(); }  // getWidth

    public static class_1011 method_4309(InputStream stream) throws IOException {  // read: a PNG
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Not a PNG image");
        return new class_1011(image);
    }

    public int method_4315(int x, int y) {  // getColor: ABGR, as the game's native image stores it
        int argb = image.getRGB(x, y);
        return (argb & 0xFF00FF00) | ((argb & 0xFF) << 16) | ((argb >> 16) & 0xFF);
    }

    public int method_4323() { return image.getHeight(); }  // getHeight

    @Override
    public void close() { }
}
