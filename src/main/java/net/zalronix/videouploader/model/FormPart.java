/*
 * Name and value of one plain form field, read directly by MultipartUploadEntity when it builds
 * the request header.
 */
package net.zalronix.videouploader.model;

public final class FormPart {
	String name;
	String value;

    public FormPart(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
