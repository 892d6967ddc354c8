// Stand-in for the toast library's BlackToastStyle (com.hjq.toast), not the real library.
package com.hjq.toast.style;

/**
 * Marker for the black toast look; the stand-in shows the system toast.
 */
public class BlackToastStyle {
}
