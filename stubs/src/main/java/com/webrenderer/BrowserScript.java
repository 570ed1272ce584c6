/*
 * Part of the stand-in for WebRenderer's browser canvas: carries out the engine's own command
 * that the program loads as a script.
 */
package com.webrenderer;

/**
 * Carries out the engine's own "save" (Save Page As, loaded as javascript:save). Any other script
 * runs in the page.
 */
final class BrowserScript {
    private BrowserScript() {
    }

    /** Carries out the script when it is the engine's save; false leaves it to the page. */
    static boolean run(WebViewCanvas canvas, String script) {
        if (!script.trim().equals("save")) {
            return false;
        }
        canvas.savePage();
        return true;
    }
}
