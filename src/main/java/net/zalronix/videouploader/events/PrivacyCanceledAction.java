package net.zalronix.videouploader.events;

/**
 * The privacy picker was closed without a choice. Carries no data.
 */
public final class PrivacyCanceledAction {
}
