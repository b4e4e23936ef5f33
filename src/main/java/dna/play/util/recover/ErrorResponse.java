/*
 * JSON error body; toString serializes the public reason code and description, the two fields the
 * client sees.
 */
package dna.play.util.recover;

import play.libs.Json;

/**
 * Body of every error response.
 */
public class ErrorResponse {

    public final int reasonCode;
    public final String description;

    public ErrorResponse(int reasonCode, String description) {
        this.reasonCode = reasonCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return Json.toJson(this).toString();
    }
}
