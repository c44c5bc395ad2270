package com.calvefen.endpoint;

/**
 * Hosts the SDK talks to. Each host is read from a system property and defaults to localhost.
 */
public enum Endpoint {
    DIF("calvefen.endpoint.dif");

    private final String property;

    Endpoint(String property) {
        this.property = property;
    }

    @Override
    public String toString() {
        // Read on every call, so a property set later takes effect; an unset one gives
        // "localhost".
        return System.getProperty(property, "localhost");
    }
}
