package com.dorrevio.xwpatient.json;

/**
 * Holds no fields; any response body maps onto an empty instance.
 */
public class AutonymAttestationResultJson {
}
