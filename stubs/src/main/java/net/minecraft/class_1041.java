// Stand-in for Minecraft's Window (class_1041): only what this project calls.
package net.minecraft;

import java.util.Optional;

public class class_1041 {
    private int width = 1920;
    private int height = 1080;
    private double scaleFactor = 1.0;
    private int scaledWidth = 1920;
    private int scaledHeight = 1080;
    private boolean fullscreen;
    private Optional<class_319> videoMode = Optional.empty();

    public void method_4475() {  // applyVideoMode: no monitor in the stand-in, so the size stays
    }

    public int method_4476(int guiScale, boolean forceUnicodeFont) {  // calculateScaleFactor
        int i = 1;
        while (i != guiScale && i < width && i < height && width / (i + 1) >= 320 && height / (i + 1) >= 240) i++;
        if (forceUnicodeFont && i % 2 != 0) i++;
        return i;
    }

    /** The game sets the scale factor from the GUI scale option when the window or the option changes. */
    void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
        int w = (int) (width / scaleFactor);
        this.scaledWidth = width / scaleFactor > w ? w + 1 : w;
        int h = (int) (height / scaleFactor);
        this.scaledHeight = height / scaleFactor > h ? h + 1 : h;
    }

    public int method_4480() { return width; }  // getWidth
    public int method_4486() { return scaledWidth; }  // getScaledWidth
    public long method_4490() { return 1L; }  // getHandle: no window is made, but GLFW is never initialised here, so its calls return before reading the handle
    public double method_4495() { return scaleFactor; }  // getScaleFactor
    public boolean method_4498() { return fullscreen; }  // isFullscreen
    public int method_4502() { return scaledHeight; }  // getScaledHeight
    public void method_4505(Optional<class_319> videoMode) { this.videoMode = videoMode; }  // setVideoMode
    public int method_4507() { return height; }  // getHeight
    public Optional<class_319> method_4511() { return videoMode; }  // getVideoMode
    public class_313 method_20831() { return null; }  // getMonitor: the stand-in has no monitor

    public void method_36813(int width, int height) {  // setWindowedSize
        this.width = width;
        this.height = height;
        setScaleFactor(scaleFactor);
    }
}
