/*
 * Adds nothing to JsonBase; only the inherited status and message come back.
 */
package com.dorrevio.xwpatient.json;

public class DeleteImgJson extends JsonBase {
}
