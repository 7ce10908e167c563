// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAVideoEntity (not served): a parsed animation. The
// stand-in does not decode SVGA files; an entity only carries its source name and a nominal length
// (FPS frames per second, FRAMES frames, i.e. one second).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String source;
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(String source) {
        // Fixed 20 fps, 20 frames; SVGAPlayer reads both from the decoded file.
        this(source, 20, 20);
    }

    public SVGAVideoEntity(String source, int fps, int frames) {
        this.source = source;
        this.fps = fps;
        this.frames = frames;
    }

    public String getSource() {
        return source;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
