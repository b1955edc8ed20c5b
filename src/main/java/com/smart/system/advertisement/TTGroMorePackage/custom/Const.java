package com.smart.system.advertisement.TTGroMorePackage.custom;

/** Codes the mediation adapters report to GroMore. */
public final class Const {

    /** The adapter's network returned no ad. */
    public static final int LOAD_ERROR = -1;

    private Const() {
    }
}
