// Stand-in for SuperVideoPlayer (com.android.tedcoder.wkvideoplayer): written from the app's calls.
package com.android.tedcoder.wkvideoplayer.view;

/**
 * Holds the player's page type: EXPAND is full screen, SHRINK is the inline size.
 */
public class MediaController {

    public enum PageType { EXPAND, SHRINK }
}
