package io.valuesfeng.picker.engine;

/**
 * Stand-in for the picker library's Glide image engine (io.valuesfeng.picker.engine). The picker
 * stand-in hands on to the system picker, which draws its own thumbnails, so the engine only
 * names the choice made by the app.
 */
public class GlideEngine {
}
