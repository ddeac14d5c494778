/*
 * Declares an empty, final public class with no constants or members.
 */
package net.zalronix.videouploader;

public final class UploaderConstants
{
}
