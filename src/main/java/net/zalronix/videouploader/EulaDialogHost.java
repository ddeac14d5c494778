/*
 * Empty marker interface that EulaAcceptListener tests its activity against.
 */
package net.zalronix.videouploader;

interface EulaDialogHost {

}
