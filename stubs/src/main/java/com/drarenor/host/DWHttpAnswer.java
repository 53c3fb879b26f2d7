// Part of the host stand-in: an answer to a platform path that the host serves besides the services.
package com.drarenor.host;

public record DWHttpAnswer(int status, String contentType, String body) {
}
