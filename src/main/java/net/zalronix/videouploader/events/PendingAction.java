/*
 * Declares an empty final class; an instance carries nothing beyond its type.
 */
package net.zalronix.videouploader.events;

public final class PendingAction {
}
