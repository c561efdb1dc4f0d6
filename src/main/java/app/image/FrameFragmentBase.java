/*
 * Adds nothing to FrameBase; it only gives that type a second name.
 */
package app.image;

public class FrameFragmentBase extends FrameBase {
}
