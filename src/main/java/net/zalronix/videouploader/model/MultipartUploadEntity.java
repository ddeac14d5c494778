/*
 * Streams one file as a multipart form-data HTTP body without holding the file in memory. The
 * constructor builds the header bytes (one section per FormPart, then the file section's headers)
 * and the closing footer once; writeTo then sends header, file content and footer in that order.
 * During the copy, progress is reported to the dispatcher after every chunk, and a true reply
 * stops the upload with an exception. The entity can be written only once, because the input
 * stream is consumed.
 */
package net.zalronix.videouploader.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.zalronix.videouploader.services.ActivityLifecycleDispatcher;

import org.apache.http.entity.AbstractHttpEntity;

public final class MultipartUploadEntity extends AbstractHttpEntity {

	private final InputStream content;
	private long contentSize;
	private final String boundary;
	private final String contentType;
	private final String fileName;
	private boolean written = false;
	private ActivityLifecycleDispatcher progressListener;
	private byte[] headerBytes;
	private byte[] footerBytes;
	private final FormPart[] parts;

    /**
     * contentSize must match the number of bytes the stream will supply, since getContentLength
     * and the copy loop both rely on it.
     */
    public MultipartUploadEntity(InputStream content, long contentSize,
            String boundary, String contentType, String fileName, ActivityLifecycleDispatcher listener, FormPart... parts) {
        this.content = content;
        this.contentSize = contentSize;
        this.boundary = boundary;
        this.contentType = contentType;
        this.fileName = fileName;
        this.progressListener = listener;
        this.parts = parts;

        this.buildHeaders();
    }

	@Override
	public final InputStream getContent() {
		return this.content;
	}

	public final long getContentLength() {
		// Total body length: header plus declared file size plus footer, all fixed at
		// construction.
		return this.headerBytes.length + this.contentSize + this.footerBytes.length;
	}

	public final boolean isRepeatable() {
		return false;
	}

	public final boolean isStreaming() {
		// Becomes false once writeTo has completed.
		return !written;
	}

    /**
     * A null stream or any failure while writing, including an abort from the listener, leaves the
     * method as the original exception via sneakyThrow; written stays false in that case.
     */
    public final void writeTo(OutputStream out) {
        try {
            if (out == null) {
                throw new IOException("Cannot write to the output stream");
            }

            out.write(this.headerBytes);
            this.writeContent(out);
            out.write(this.footerBytes);
            out.flush();

            this.written = true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void writeContent(OutputStream outstream)
	        throws IOException {

		final byte[] buffer = new byte[2048];
        // Copies at most contentSize bytes; with a size of zero the loop never runs and no
        // progress is reported.
        long count = this.contentSize;
        long transferred = 0;

        while (count > 0) {
            // Reading no more than the bytes still owed keeps the body from running past the
            // declared content length.
            int read = content.read(buffer, 0, (int) Math.min(buffer.length,
                    count));
            // An early end of stream ends the copy with fewer bytes than declared.
            if (read == -1) {
                break;
            }
            outstream.write(buffer, 0, read);
            transferred += read;
            count -= read;

            // Percentage of the declared size sent so far, for example 2048 of 4096 bytes gives
            // 50.
            int progress = (int) (((float) transferred / this.contentSize) * 100);
            // the listener can abort the upload after a progress report
            if (progressListener.dispatchProgress(progress)) {
                progressListener.uploadAborted();
                // The empty IOException unwinds through writeTo, so the footer is never written.
                throw new IOException();
            }
        }
	}

    private void buildHeaders() {
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < this.parts.length; i++) {
            FormPart part = this.parts[i];

            // Each form field becomes a boundary line, a Content-Disposition line with its name, a
            // blank line, and its value.
            sb.append(String.format("--%s\r\n"
                    + "Content-Disposition: form-data; name=\"%s\"\r\n" + "\r\n"
                    + "%s\r\n", this.boundary, part.name,
                    part.value));
        }

		// The file section follows the fields; its blank line after Content-type marks where the
		// raw file bytes begin.
		sb.append(String.format("--%s\r\n"
				+ "Content-Disposition: form-data; filename=\"%s\"\r\n",
				this.boundary, this.fileName));
		sb.append(String.format("Content-type: %s\r\n\r\n", this.contentType));
		// Both header and footer are encoded with the platform default charset.
		this.headerBytes = sb.toString().getBytes();

		// The footer ends the file bytes with CRLF and the closing boundary marked by two trailing
		// dashes.
		this.footerBytes = String.format("\r\n--%s--\r\n", this.boundary)
				.getBytes();
	}

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
